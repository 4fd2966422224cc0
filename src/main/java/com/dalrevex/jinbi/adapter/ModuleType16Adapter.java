/*
 * Lists gifts in a RecyclerView, each row showing a Glide-loaded picture, a name, a price text and
 * a line with the remaining and sold counts. setGifts replaces the adapter's own copy of the list
 * and refreshes all rows. onBindViewHolder fills a holder from the gift at that position. Tapping
 * a row opens GiftDetailActivity with the gift's id passed as a string extra under gift_id.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.GiftDetailActivity;
import com.dalrevex.jinbi.model.module.data.Gift;

import java.util.ArrayList;
import java.util.List;

public class ModuleType16Adapter extends RecyclerView.Adapter {
                            private Activity     activity;
                            private List<Gift>   gifts;

    public ModuleType16Adapter(Activity act) {
        this.activity = act;
        this.gifts = new ArrayList<>();
    }

    /**
     * Copies the caller's list rather than keeping it; a null argument makes addAll throw.
     */
    public void setGifts(List<Gift> gifts) {
        this.gifts.clear();
        this.gifts.addAll(gifts);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {
        final Gift gift = gifts.get(i);
        if (gift != null) {
            ViewHolder _holder = (ViewHolder) holder;
            // Glide loads straight into the ImageView, so this request replaces whatever a
            // recycled holder was still loading there.
            Glide.with(activity.getApplicationContext()).load(gift.getImageUrl())
                 .asBitmap()
                 .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                 .into(_holder.ivGift);
            _holder.tvGiftName.setText(gift.getGiftName());
            _holder.tvGold.setText(gift.getGiftPriceString(activity));
            // The count line is only set when something remains; otherwise it is cleared.
            if (gift.getRemainCount() > 0) {
                // The format string receives the remaining count and then the sold count, so 5
                // left and 12 sold are passed as (5, 12).
                _holder.tvCount.setText(activity.getResources().getString(R.string.module_type_16_gift_remain_count_text, gift.getRemainCount(), gift
                        .getSoldCount()));
            } else {
                _holder.tvCount.setText("");
            }
            // A new listener is set on every bind, so a recycled row opens the gift it now shows
            // rather than the one it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, GiftDetailActivity.class);
                    // The id is put as a String extra, so it has to be read back with a String
                    // getter.
                    intent.putExtra("gift_id", String.valueOf(gift.getGiftId()));
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup _parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_module_16_gift_item, _parent, false));
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_gift)
        ImageView ivGift;
        @BindView(R.id.tv_gift_name)
        TextView  tvGiftName;
        @BindView(R.id.tv_gold)
        TextView  tvGold;
        @BindView(R.id.tv_count)
        TextView  tvCount;

        public ViewHolder(View _view) {
            super(_view);
            ButterKnife.bind(this, _view);
        }
    }
}
