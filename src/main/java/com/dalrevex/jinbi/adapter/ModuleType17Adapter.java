/*
 * Lays out gifts for a three-column grid, padding the list with blank Gift objects so its length
 * is a multiple of three. setGifts copies the given gifts, records how many are real in giftCount,
 * then pads the list and refreshes. onBindViewHolder shows the picture, name and price of every
 * entry but makes only the real ones open GiftDetailActivity. The click check compares positions
 * against giftCount, so giftCount and the padded list have to be updated together.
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

/**
 * 三列
 */
public class ModuleType17Adapter extends RecyclerView.Adapter {
                            private Activity     activity;
    /**
     * Row width of the grid; fillToColumns pads the list to a multiple of this value.
     */
    private int  columns    = 3;
                            private List<Gift>   gifts;
    /**
     * Number of real gifts from the last setGifts; positions from here to the end hold padding.
     */
    private int  giftCount;

    public ModuleType17Adapter(Activity act) {
        this.activity = act;
        this.gifts = new ArrayList<>();
    }

    // 补充空商品，使最后一行填满
    private void fillToColumns() {
        if(gifts!=null) {
            // Rows needed, rounded up: 7 gifts give 7 / 3 = 2, plus one for the remainder, so 3
            // rows; 6 gifts give exactly 2.
            int rows = (gifts.size() % columns) > 0 ? gifts.size() / columns + 1 : gifts.size() / columns;
            // Blank slots still to add: 3 rows * 3 - 7 = 2. This is zero when the size already
            // divides evenly, an empty list included.
            int count = rows * columns - gifts.size();
            if(count>0) {
                for(int i=0;i<count;i++) {
                    gifts.add(new Gift());
                }
            }
        }
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts.clear();
        this.gifts.addAll(gifts);
        // Read before fillToColumns grows the list, so it counts only the caller's gifts.
        giftCount = this.gifts.size();
        fillToColumns();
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
        // Padding gifts are non-null, so they are bound like real ones, with whatever their
        // defaults give; only real gifts are clickable.
        final Gift gift = gifts.get(i);
        if (gift != null) {
            ViewHolder _holder = (ViewHolder) holder;
            Glide.with(activity.getApplicationContext()).load(gift.getImageUrl())
                 .asBitmap()
                 .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                 .into(_holder.ivGift);
            _holder.tvGiftName.setText(gift.getGiftName());
            _holder.tvPrice.setText(gift.getGiftPriceString(activity));
            // Real gifts occupy positions 0 to giftCount - 1, so with 7 gifts positions 7 and 8
            // get no listener. Clearing it stops a recycled holder from keeping a real gift's
            // click.
            if (i < giftCount) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, GiftDetailActivity.class);
                        intent.putExtra("gift_id", String.valueOf(gift.getGiftId()));
                        activity.startActivity(intent);
                    }
                });
            } else {
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup _parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_module_17_gift_item, null));
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_gift)
        ImageView ivGift;
        @BindView(R.id.tv_gift_name)
        TextView  tvGiftName;
        @BindView(R.id.tv_gold)
        TextView  tvPrice;

        public ViewHolder(View _view) {
            super(_view);
            ButterKnife.bind(this, _view);
        }
    }
}
