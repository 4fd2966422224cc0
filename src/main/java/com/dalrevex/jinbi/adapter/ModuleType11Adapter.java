/*
 * Shows a list of gifts as cards. setGifts copies the given gifts into the adapter's own list and
 * refreshes, onCreateViewHolder inflates one card layout per row, and onBindViewHolder fills a
 * card from one Gift, styles the price texts with spans and opens the gift's detail screen on tap.
 * The texts come from string resources formatted with the gift's values, so the two span helpers
 * depend on the shape those resources produce.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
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

public class ModuleType11Adapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * Adapter-owned list; setGifts copies the caller's items into it, so later changes to the
     * caller's list do not reach the adapter.
     */
    private List<Gift> gifts;

    public ModuleType11Adapter(Activity activity) {
        this.activity = activity;
        gifts = new ArrayList<>();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_gift_img)
        ImageView ivImage;
        @BindView(R.id.tv_gift_name)
        TextView tvGiftName;
        @BindView(R.id.tv_gift_price)
        TextView tvGiftPrice;
        @BindView(R.id.tv_original_price)
        TextView tvOriginalPrice;
        @BindView(R.id.tv_remain_count)
        TextView tvRemainCount;
        @BindView(R.id.tv_sold_count)
        TextView tvSoldCount;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Sets the part between the first full-width colon and the first space to 32 pixels and bold.
     * For example, with the colon at index 2 and the space at 6, characters 3 to 5 are styled. The
     * text must contain a space after that colon, or the span range is invalid.
     */
    private SpannableString formatPriceSpan(String text) {
        SpannableString spannableString = new SpannableString(text);

        int from = text.indexOf("\uff1a") + 1;
        int to = text.indexOf(" ");
        spannableString.setSpan(new AbsoluteSizeSpan(32), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Strikes through everything after the first full-width colon; with no colon, indexOf gives
     * -1, so from becomes 0 and the whole text is struck.
     */
    private SpannableString formatStrikethroughPrice(String text) {
        SpannableString spannableString = new SpannableString(text);

        int from = text.indexOf("\uff1a") + 1;
        int to = text.length();
        spannableString.setSpan(new StrikethroughSpan(), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Replaces the current list, so a rebind of the row shows the gifts once.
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes parent for layout params but attachToRoot false, because the RecyclerView
        // attaches the row itself.
        return new ModuleType11Adapter.ViewHolder(LayoutInflater.from(activity).inflate(
                R.layout.layout_module_11_gift_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, int position) {
        final Gift gift = gifts.get(position);
        // A null entry is skipped, so the row keeps the views and click listener from its previous
        // bind.
        if (gift != null) {
            final ModuleType11Adapter.ViewHolder holder = (ModuleType11Adapter.ViewHolder) mHolder;
            // Loads through the application context, so the request is not tied to the activity;
            // SOURCE caches the downloaded original on disk.
            Glide.with(activity.getApplicationContext())
                    .load(gift.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.ivImage);

            holder.tvGiftName.setText(gift.getGiftName());

            // The price resource takes the money and the returned gold as its two format
            // arguments; its result must fit formatPriceSpan's colon-then-space shape.
            String giftPrice = activity.getResources().getString(R.string.module_type_11_gift_price_text,
                    gift.getMoney(), gift.getReturnGold());
            holder.tvGiftPrice.setText(formatPriceSpan(giftPrice));

            // The original-price line is formatted from gift.getTitle(), and only the text after
            // its full-width colon is struck through.
            String originalPrice = activity.getResources().getString(R.string.module_type_11_gift_original_price_text,
                    gift.getTitle());
            holder.tvOriginalPrice.setText(formatStrikethroughPrice(originalPrice));

            String remainCount = activity.getResources().getString(R.string.module_type_11_gift_remain_count_text,
                    gift.getRemainCount());
            holder.tvRemainCount.setText(remainCount);

            String soldCount = activity.getResources().getString(R.string.module_type_11_gift_sold_count_text,
                    gift.getSoldCount());
            holder.tvSoldCount.setText(soldCount);

            // A new listener is set on every bind so that a recycled row opens the gift it now
            // shows; the gift is captured as a final local.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, GiftDetailActivity.class);
                    // The id is sent as a String extra under gift_id, so the detail screen must
                    // read it as a String.
                    intent.putExtra("gift_id", String.valueOf(gift.getGiftId()));
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Ids equal positions, so an item's id changes if the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
