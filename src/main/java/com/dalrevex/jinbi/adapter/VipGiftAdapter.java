/*
 * Shows gifts in a RecyclerView as cards built from layout_vip_item. Each card holds an image, a
 * name, a description, the current and old price text, and a gold-return block and global badge
 * that appear only when the gift calls for them. setGiftList replaces the data and triggers a full
 * rebind. onCreateViewHolder inflates the same layout for every view type, and onBindViewHolder
 * fills a card and wires its tap to open GiftDetailActivity for that gift.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.GiftDetailActivity;
import com.dalrevex.jinbi.model.module.data.Gift;
import com.dalrevex.jinbi.util.AppUtil;
import com.dalrevex.jinbi.view.SquareImageView;

import java.util.ArrayList;
import java.util.List;

public class VipGiftAdapter extends RecyclerView.Adapter {

    private List<Gift> gifts;
    private Activity activity;
    /**
     * Images load through the application context, so Glide ties those requests to the app's
     * lifetime rather than to this activity's.
     */
    private Context appContext;

    public VipGiftAdapter(Activity activity) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        gifts = new ArrayList<>();
    }

    public void setGiftList(List<Gift> items) {
        gifts.clear();
        gifts.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Gift gift = gifts.get(position);
        // Only non-null entries are bound. The cast is sound because onCreateViewHolder creates no
        // other holder type.
        if (gift != null) {
            ViewHolder giftHolder = (ViewHolder) holder;
            Glide.with(appContext).load(gift.getImageUrl()).crossFade().into(giftHolder.ivGift);
            // The block is shown only for a positive return amount; zero or a negative value hides
            // it and frees its space.
            giftHolder.layoutBackGold.setVisibility(gift.getReturnGold() > 0 ? View.VISIBLE : View.GONE);
            giftHolder.ivGlobal.setVisibility(gift.isCrossBorder() ? View.VISIBLE : View.GONE);
            giftHolder.tvGiftDesc.setText(gift.getDescription());
            giftHolder.tvGiftName.setText(gift.getGiftName());
            // The price string resource is formatted with getMoney(), while the old-price line is
            // formatted with getTitle() and then passed through AppUtil.formatText.
            giftHolder.tvGiftPrice.setText(activity.getResources().getString(R.string.vip_gift_price_text, gift.getMoney()));
            giftHolder.tvGiftPriceOld.setText(AppUtil.formatText(activity.getResources().getString(R.string.vip_gift_price_old_text, gift.getTitle())));
            // A new listener is set on every bind, so a recycled card opens the gift it now shows.
            // The id travels as a string extra under "gift_id".
            giftHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, GiftDetailActivity.class);
                    intent.putExtra("gift_id", String.valueOf(gift.getGiftId()));
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_vip_item, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_gift)
        SquareImageView ivGift;
        @BindView(R.id.layout_back_gold)
        LinearLayout layoutBackGold;
        @BindView(R.id.iv_global)
        ImageView ivGlobal;
        @BindView(R.id.tv_gift_desc)
        TextView tvGiftDesc;
        @BindView(R.id.tv_gift_name)
        TextView tvGiftName;
        @BindView(R.id.tv_price)
        TextView tvGiftPrice;
        @BindView(R.id.tv_price_old)
        TextView tvGiftPriceOld;
        @BindView(R.id.iv_gold_return)
        ImageView ivGoldReturn;
        @BindView(R.id.iv_cross_border)
        ImageView ivCrossBorder;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
