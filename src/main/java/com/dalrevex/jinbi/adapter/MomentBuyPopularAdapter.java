/*
 * Supplies an AdapterView with rows for popular gifts from past sales, reusing the buy-now row
 * layout. Every button is shown disabled with an ended text, and the remain field shows the
 * overall seller number instead of stock. As in the past list, addGifts appends and redraws while
 * clear only empties, so clear then addGifts replaces the content. No click handling is attached
 * to any row.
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
import android.widget.Button;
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

public class MomentBuyPopularAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Application context handed to Glide, so image loads follow the application's lifecycle
     * rather than the activity's.
     */
    private Context context;
    private List<GiftLimitGrabPastModel> gifts;

    public MomentBuyPopularAdapter(Activity activity){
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
        // start is one past the first full-width colon, or 0 when there is none; for example, with
        // the colon at index 4 of a 9-character string, the spans cover indexes 5 to 8.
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
     * No redraw here; the widget sees the change at the next notifyDataSetChanged, such as the one
     * in addGifts.
     */
    public void clear(){
        gifts.clear();
    }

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
        // Position is the id, so ids are not kept when clear and addGifts reload the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftLimitGrabPastModel gift = gifts.get(position);
        ViewHolder holder;
        if (convertView == null){
            // Same layout as the buy-now list, which is why the holder binds the buy-now ids.
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_limit_grab_now, parent, false);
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
            // Disabled and retitled on every bind, so a row is never left enabled whatever it
            // showed before; the button gets no click listener here.
            holder.btnBuy.setEnabled(false);
            holder.btnBuy.setText(activity.getResources().getString(R.string.limit_grab_haved_over));
            holder.tvName.setText(gift.getGiftName());
            holder.tvPrice.setText(
                    highlightAfterColon(activity.getResources().getString(R.string.limit_grab_price, gift.getGold())));
            // Formats the overall seller number into the limit_grab_steal_number string, where the
            // buy-now list shows stock.
            holder.tvRemain.setText(
                    activity.getResources().getString(R.string.limit_grab_steal_number, gift.getOverallSellerNum()));
        }
        return convertView;
    }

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
}
