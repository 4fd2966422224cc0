/*
 * Lists the gifts of an order for refunding, one row per gift with photo, name, price and a count
 * line. The count line shows the ordered quantity, and also the returned quantity when any units
 * were returned. addGifts appends and notifies the list, and getView reuses rows through the
 * tagged holder and styles the count with styleText. A detail button, hidden once the returned
 * count equals the ordered count, opens ReturnApplicationActivity for the gift with return id "0",
 * and the result comes back under request code 1.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.ReturnApplicationActivity;
import com.dalrevex.jinbi.model.GiftRefundModel;

import java.util.ArrayList;
import java.util.List;

public class GiftRefundSingleAdapter extends BaseAdapter {

    private Activity activity;
    private List<GiftRefundModel.GiftRefundSingleModel> gifts;
    private Context context;

    public GiftRefundSingleAdapter(Activity activity) {
        this.activity = activity;
        context = activity.getApplicationContext();
        gifts = new ArrayList<>();
    }

    /**
     * Colors numbers in a count line with the progress bar center color. With type 0, or any type
     * other than 1, the text is colored from after the first full-width colon to the end. With
     * type 1, two ranges are colored: from after the first colon up to the "(", and from after the
     * second colon up to the last character. For "A：5 B：2(x)" the colons are at 1 and 5, "(" is at
     * 7 and the length is 10, so the spans cover 2–7 ("5 B：2") and 6–9 ("2(x"). With no colon,
     * coloring starts at 0.
     */
    private SpannableString styleText(String originalText, int type) {
        SpannableString spannableString = new SpannableString(originalText);

        if (originalText.length() > 0) {
            int i = originalText.indexOf("：");
            int index = i + 1;
            int end;

            switch (type) {
                case 1:
                    // The second search starts just past the first colon, so it finds the next
                    // colon rather than the same one.
                    int j = originalText.indexOf("：", index); // returned number
                    int k = j + 1;
                    // countEnd is one short of the text length, so the final character stays
                    // uncolored.
                    int countEnd = originalText.length() - 1;
                    end = originalText.indexOf("(");
                    spannableString.setSpan(
                            new ForegroundColorSpan(
                                    activity.getResources().getColor(R.color.color_progress_bar_center)),
                            k,
                            countEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    break;
                default:
                    end = originalText.length();
                    break;
            }

            spannableString.setSpan(
                    new ForegroundColorSpan(
                            activity.getResources().getColor(R.color.color_progress_bar_center)
                    ),
                    index,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    public void addGifts(List<GiftRefundModel.GiftRefundSingleModel> newGifts) {
        gifts.addAll(newGifts);
        notifyDataSetChanged();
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
        // Declared final so the detail button's listener reads this row's gift.
        final GiftRefundModel.GiftRefundSingleModel gift = gifts.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_single_gift_refund_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        if (gift != null) {
            Glide.with(context)
                    .load(gift.getPic())
                    .placeholder(R.mipmap.icon_product_default)
                    .into(holder.ivSinglePhoto);
            // A nonzero returned count selects the two-number string and the two-span styling.
            // Otherwise only the ordered count is shown, styled from the first colon to the end.
            if (gift.getReturnGiftNum() != 0) {// have returned
                holder.tvGiftNumber.setText(styleText(activity.getResources()
                        .getString(R.string.item_count_text, gift.getOrderGiftNum(), gift.getReturnGiftNum()), 1));
            } else {
                holder.tvGiftNumber.setText(styleText(activity.getResources()
                        .getString(R.string.item_refund_count, gift.getOrderGiftNum()), 0));
            }
            holder.tvSingleName.setText(gift.getOrderGiftName());

            // Gold and money both positive give the combined string, and money alone or gold alone
            // give the single-unit string. Anything else, meaning both zero or either one
            // negative, leaves the price blank. For example, gold 0 with money 5.5 shows the
            // money-only text.
            int price = gift.getGiftGold();
            float money = gift.getGiftMioney();
            if (price > 0 && money > 0)
                holder.tvSinglePrice.setText(activity.getResources()
                        .getString(R.string.item_price_text, price, money));
            else if (price == 0 && money > 0)
                holder.tvSinglePrice.setText(activity.getResources()
                        .getString(R.string.item_price_text_of_money, money));
            else if (price > 0 && money == 0)
                holder.tvSinglePrice.setText(activity.getResources()
                        .getString(R.string.item_price_text_of_gold, price));
            else holder.tvSinglePrice.setText("");

            // Exact equality hides the button. Any other pair of counts shows it, including more
            // returned than ordered.
            if (gift.getReturnGiftNum() == gift.getOrderGiftNum()) holder.btnDetail.setVisibility(View.GONE);
            else  holder.btnDetail.setVisibility(View.VISIBLE);

            // The listener is set on every bind inside the null check, so a reused row's button
            // points at the gift it shows now.
            holder.btnDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, ReturnApplicationActivity.class);
                    intent.putExtra("orderid", "" + gift.getOrderId());
                    intent.putExtra("giftId", "" + gift.getOrderGiftId());
                    // The return id is always "0" here, whereas the history list sends the gift's
                    // own return id.
                    intent.putExtra("returnId", "0");
                    activity.startActivityForResult(intent, 1);
                }
            });
        }

        return convertView;
    }

    public class ViewHolder {
        @BindView(R.id.iv_single_gift_photo)
        ImageView ivSinglePhoto;
        @BindView(R.id.tv_single_gift_name)
        TextView tvSingleName;
        @BindView(R.id.tv_single_price)
        TextView tvSinglePrice;
        @BindView(R.id.tv_gift_number)
        TextView tvGiftNumber;
        @BindView(R.id.btn_detail)
        Button btnDetail;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
