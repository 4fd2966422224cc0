/*
 * Shows a list of Gift entries in a RecyclerView. Each row has an image, a name, a description, a
 * price, a second text line taken from the gift's title and an optional remind label. setGifts
 * replaces the list and refreshes the view, and setShowRemind decides whether the label appears. A
 * tap on a row opens GiftDetailActivity with the gift's id.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.GiftDetailActivity;
import com.dalrevex.jinbi.model.module.data.Gift;
import com.dalrevex.jinbi.view.SquareImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * CategoryAdapter
 */
public class CategoryAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<Gift> gifts;

    /**
     * Applies to all rows alike; it is false until setShowRemind is called.
     */
    private boolean showRemind = false;

    public CategoryAdapter(Activity activity){
        this.activity = activity;
        gifts = new ArrayList<>();
    }

    /**
     * Copies the entries into the adapter's own list; the argument must not be null.
     */
    public void setGifts(List<Gift> gifts){
        this.gifts.clear();
        this.gifts.addAll(gifts);
        this.notifyDataSetChanged();
    }

    /**
     * Does not refresh, so rows already on screen keep their label state until they are bound
     * again.
     */
    public void setShowRemind(boolean showRemind){
        this.showRemind = showRemind;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_category_gift_item, parent , false));
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Gift gift = gifts.get(position);
        // A null entry is skipped and the row is not rebound.
        if (gift != null){
            ViewHolder h = (ViewHolder) holder;
            // DiskCacheStrategy.ALL caches both the downloaded image and the resized image on
            // disk, and crossFade fades the picture in.
            Glide.with(activity.getApplicationContext())
                    .load(gift.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .into(h.ivGift);

            h.tvGiftName.setText(gift.getGiftName());
            h.tvMark.setText(gift.getDescription());
            h.tvPrice.setText(gift.getGiftPriceString(activity));
            h.tvPriceOld.setText(gift.getTitle());

            h.tvRemind.setVisibility(showRemind ? View.VISIBLE : View.GONE);

            // The listener is set on every bind and captures this row's gift, so a recycled row
            // opens the gift it now shows; the id is sent as a String under "gift_id".
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, GiftDetailActivity.class);
                    intent.putExtra("gift_id", String.valueOf(gift.getGiftId()));
                    activity.startActivity(intent);
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_gift)
        SquareImageView ivGift;
        @BindView(R.id.tv_gift_name)
        TextView tvGiftName;
        @BindView(R.id.tv_mark)
        TextView tvMark;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_remind)
        TextView tvRemind;
        @BindView(R.id.tv_price_old)
        TextView tvPriceOld;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

}
