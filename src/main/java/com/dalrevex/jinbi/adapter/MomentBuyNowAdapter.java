/*
 * Supplies an AdapterView with rows for gifts in the current limited sale, each with a picture,
 * name, price in gold, remaining stock and a buy button. setGifts replaces the whole list and
 * triggers a redraw, and getView then binds one gift into a recycled or newly inflated row. Taps
 * on the button or picture pass the gift id to the listener from setOnGiftClickListener. The
 * saleStarted flag, true by default, decides which button state each row gets; setSaleStarted only
 * stores it, so rows change at the next redraw.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.GiftLimitGrabModel;

import java.util.ArrayList;
import java.util.List;

public class MomentBuyNowAdapter extends BaseAdapter {
    private Activity activity;
    private List<GiftLimitGrabModel> gifts;
    private GiftClickListener giftClickListener;
    private boolean saleStarted = true;

    public MomentBuyNowAdapter(Activity activity){
        super();
        this.activity = activity;
        gifts = new ArrayList<>();
    }

    /**
     * 对关键字高亮
     */
    public SpannableString highlightAfterColon(String string){
        // start is one past the first full-width colon, so everything after it is styled; without
        // a colon indexOf gives -1, start becomes 0 and the whole string is styled. Example: in a
        // 6-character string with the colon at index 2, the spans cover indexes 3 to 5.
        SpannableString spannableString = new SpannableString(string);
        int start = string.indexOf("：") + 1;
        int end = string.length();
        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.limit_grab_tab)),
                start ,end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.2f),
                start ,end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // INCLUSIVE_EXCLUSIVE means text inserted at start would also turn bold, unlike under the
        // color and size spans.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                start ,end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    public void setOnGiftClickListener(GiftClickListener giftClickListener){
        this.giftClickListener = giftClickListener;
    }

    /**
     * Copies the items into the adapter's own list, so later edits to the caller's list do not
     * show until the next setGifts.
     */
    public void setGifts(List<GiftLimitGrabModel> gifts) {
        this.gifts.clear();
        this.gifts.addAll(gifts);
        this.notifyDataSetChanged();
    }

    public void setSaleStarted(boolean saleStarted) {
        this.saleStarted = saleStarted;
    }

    public boolean isSaleStarted() {
        return saleStarted;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever setGifts changes the order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GiftLimitGrabModel gift = gifts.get(position);
        ViewHolder holder;
        // A recycled row already carries its holder as a tag, so views are looked up only when a
        // row is first inflated.
        if (convertView == null){
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_limit_grab_now, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (gift != null){
            Glide.with(activity.getApplicationContext())
                    .load(gift.getGiftPic())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.icon_product_default)
                    .into(holder.ivPhoto);
            holder.tvName.setText(gift.getGiftName());
            holder.tvPrice.setText(
                    highlightAfterColon(activity.getResources().getString(R.string.limit_grab_price, gift.getGold())));
            holder.tvRemain.setText(
                    activity.getResources().getString(R.string.limit_grab_remain_number, gift.getStock()));
            // A fresh listener on each bind replaces the one a recycled row held, so a tap reports
            // the gift now shown. With no adapter listener set, taps do nothing.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MomentBuyNowAdapter.this.giftClickListener != null){
                        MomentBuyNowAdapter.this.giftClickListener.onGiftClick(gift.getGiftId());
                    }
                }
            };
            holder.btnBuy.setOnClickListener(onClickListener);
            holder.ivPhoto.setOnClickListener(onClickListener);
            // Example: buyAble 1 with stock 3 gives an enabled buy button; stock 0 or below gives
            // the sold-out text whatever buyAble is; buyAble 0 with stock 3 gives the other
            // disabled text.
            if (saleStarted){
                // Set on every started-sale row because a recycled row may still carry the
                // not-started background.
                holder.btnBuy.setBackgroundResource(R.drawable.selector_limit_grab_button);
                // 可以购买并且有数量
                if (gift.getBuyAble() == 1 && gift.getStock() > 0){
                    holder.btnBuy.setText(R.string.limit_grab_buy_immediately);
                    // Re-enabling is needed because an earlier bind may have disabled this
                    // recycled row; returning here skips the disabling below.
                    holder.btnBuy.setEnabled(true);
                    holder.ivPhoto.setEnabled(true);
                    return convertView;
                } else {
                    if (gift.getStock() == 0 || gift.getStock() < 0){
                        holder.btnBuy.setText(R.string.limit_grab_steal_light);
                    } else if(gift.getBuyAble() == 0){
                        holder.btnBuy.setText(R.string.limit_grab_steal_haved);
                    } else {
                        return convertView;
                    }
                }
            } else {
                holder.btnBuy.setText(R.string.limit_grab_stay_tuned);
                holder.btnBuy.setBackgroundResource(R.drawable.limit_grab_button_future);
            }
            // Shared by the not-started, sold-out and not-buyable cases; disabled views no longer
            // deliver clicks.
            holder.btnBuy.setEnabled(false);
            holder.ivPhoto.setEnabled(false);
        }
        return convertView;
    }

    /**
     * Its fields are filled by ButterKnife.bind through
     * MomentBuyNowAdapter$ViewHolder_ViewBinding, and the holder lives in the row's tag.
     */
    public class ViewHolder{
        @BindView(R.id.iv_limit_grab_now_photo)
        ImageView ivPhoto;

        @BindView(R.id.tv_limit_grab_name_now)
        TextView tvName;

        @BindView(R.id.tv_limit_grab_price_now)
        TextView tvPrice;

        @BindView(R.id.tv_limit_grab_remain_number)
        TextView tvRemain;

        @BindView(R.id.btn_limit_grab_buy)
        Button btnBuy;
        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    public interface GiftClickListener{
        void onGiftClick(int giftId);
    }
}
