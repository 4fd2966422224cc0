/*
 * Shows a list of Gift entries in a RecyclerView, each row with an image, a name, a description
 * and a gold price whose leading part is enlarged. setGifts replaces the adapter's own list and
 * refreshes the view. onCreateViewHolder inflates a row, and the nested ViewHolder binds its views
 * through ButterKnife. onBindViewHolder fills the row and makes a tap open GiftDetailActivity with
 * the gift's id. All inflation, resources and navigation use the Activity passed to the
 * constructor.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.GiftDetailActivity;
import com.dalrevex.jinbi.model.module.data.Gift;

import java.util.ArrayList;
import java.util.List;

/**
 * BabyBirthdayGiftAdapter
 * 宝贝生日活动
 */
public class BabyBirthdayGiftAdapter extends RecyclerView.Adapter{

    private Activity activity;
    private List<Gift> gifts;

    /**
     * The list starts empty, so the view shows no rows until setGifts is called.
     */
    public BabyBirthdayGiftAdapter(Activity activity){
        this.activity = activity;
        gifts = new ArrayList<>();
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * do not reach the view until setGifts runs again; the argument must not be null.
     */
    public void setGifts(List<Gift> gifts){
        this.gifts.clear();
        this.gifts.addAll(gifts);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_module_baby_birthday_gift_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so an item's id changes when items before it are added or
        // removed.
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Gift gift = gifts.get(position);
        // A null entry is skipped and the row is not rebound.
        if (gift != null){
            ViewHolder h = (ViewHolder) holder;

            // Loading with the application context keeps the image request from being tied to the
            // activity's lifecycle.
            Glide.with(activity.getApplicationContext())
                    .load(gift.getImageUrl())
                    .into(h.ivImage);

            h.tvGiftName.setText(gift.getGiftName());
            h.tvGiftMark.setText(gift.getDescription());
            h.tvGold.setText(buildPriceSpan(
                    activity.getResources().
                            getString(R.string.gift_item_price_gold, gift.getGold())));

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

    /**
     * Sets the text before the first "金" to a size of 38 pixels. For example, if the formatted
     * price is "120金", indexOf gives 3 and characters 0 to 2 get the larger size.
     */
    private SpannableString buildPriceSpan(String p){
        SpannableString spannableString = new SpannableString(p);

        int posJ = p.indexOf("金");
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(38);
        spannableString.setSpan(span , 0 , posJ,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_gift_img)
        ImageView ivImage;
        @BindView(R.id.tv_gift_name)
        TextView tvGiftName;
        @BindView(R.id.tv_mark)
        TextView tvGiftMark;
        @BindView(R.id.tv_gold)
        TextView tvGold;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

}
