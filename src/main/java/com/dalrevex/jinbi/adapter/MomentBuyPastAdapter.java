/*
 * Supplies an AdapterView with rows for gifts from past limited sales, each showing a picture,
 * name, highlighted price in gold and a time text. addGifts adds to the end and triggers a redraw,
 * while clear only empties the list, so clear followed by addGifts replaces the content with a
 * single redraw. Rows have no buttons and no click handling.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.GiftLimitGrabPastModel;

import java.util.ArrayList;
import java.util.List;

public class MomentBuyPastAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Application context handed to Glide, so image loads follow the application's lifecycle
     * rather than the activity's.
     */
    private Context context;
    private List<GiftLimitGrabPastModel> gifts;

    public MomentBuyPastAdapter(Activity activity){
        super();
        this.activity = activity;
        context = activity.getApplicationContext();
        gifts = new ArrayList<>();
    }

    /**
     * 对关键字高亮
     */
    public SpannableString highlightAfterColon(String string){
        SpannableString spannableString = new SpannableString(string);
        // Same rule as the buy-now list: everything after the first full-width colon is styled, or
        // the whole string when there is none; only the color resource differs.
        int start = string.indexOf("：") + 1;
        int end = string.length();
        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.login_button_text_color)),
                start ,end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.2f),
                start ,end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                start ,end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Does not call notifyDataSetChanged; the widget sees the empty list only at the next redraw,
     * such as the one addGifts triggers.
     */
    public void clear(){
        gifts.clear();
    }

    /**
     * Appends without removing duplicates; a null list throws from addAll before anything changes.
     */
    public void addGifts(List<GiftLimitGrabPastModel> gifts){
        this.gifts.addAll(gifts);
        this.notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftLimitGrabPastModel gift = gifts.get(position);
        ViewHolder holder;
        // Inflates and tags a holder only for new rows; recycled rows reuse the tagged holder.
        if (convertView == null){
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_limit_grab_history, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (gift != null){
            Glide.with(context)
                    .load(gift.getGiftPic())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.icon_product_default)
                    .into(holder.ivPhoto);
            holder.tvName.setText(gift.getGiftName());
            // The price resource is formatted with the gold amount, then styled after its colon.
            holder.tvPrice.setText(
                    highlightAfterColon(activity.getResources().getString(R.string.limit_grab_price, gift.getGold())));
            holder.tvTime.setText(gift.getTime());
        }
        return convertView;
    }

    public class ViewHolder{
        @BindView(R.id.iv_limit_grab_past_photo)
        ImageView ivPhoto;

        @BindView(R.id.tv_limit_grab_name_past)
        TextView tvName;

        @BindView(R.id.tv_limit_grab_price_past)
        TextView tvPrice;

        @BindView(R.id.history_time)
        TextView tvTime;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
