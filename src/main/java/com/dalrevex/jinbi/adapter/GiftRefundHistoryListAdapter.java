/*
 * Lists the gifts of one refund bill and serves as the nested adapter inside each refund history
 * row. addGifts appends and notifies the list. getView fills in the name, the image loaded through
 * Glide, the refunded count and a price line, and shows a query button only when the gift has
 * refunded units. Pressing the button opens ReturnApplicationActivity with the gift's order, gift
 * and return ids, and the result comes back to the calling activity under request code 1.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.dalrevex.jinbi.model.RefundGiftHistoryModel;

import java.util.ArrayList;
import java.util.List;

public class GiftRefundHistoryListAdapter extends BaseAdapter {

    private List<RefundGiftHistoryModel.GiftList> gifts;
    /**
     * Glide is given the application context, so image requests follow the app's lifecycle rather
     * than this activity's; inflation and string lookups use the activity.
     */
    private Context context;
    private Activity activity;

    public GiftRefundHistoryListAdapter(Activity activity) {
        context = activity.getApplicationContext();
        gifts = new ArrayList<>();
        this.activity = activity;
    }

    public void addGifts(List<RefundGiftHistoryModel.GiftList> newGifts) {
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
        // Declared final so the click listener below can read this row's gift.
        final RefundGiftHistoryModel.GiftList gift = gifts.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_gift_refund_history_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        if (gift != null) {
            holder.tvGiftName.setText(gift.getGiftName());
            Glide.with(context)
                    .load(gift.getPic())
                    .placeholder(R.mipmap.icon_product_default)
                    .into(holder.ivGift);
            holder.tvItemNumber.setText(activity.getResources()
                    .getString(R.string.item_have_refund_count, gift.getReturnGiftNum()));
            // Gold is an int and money a float, and the float is compared exactly against zero.
            // For example, gold 20 with money 0 picks the gold-only text, and gold 0 with money
            // 9.9 picks the money-only text.
            int price = gift.getGiftGold();
            float money = gift.getGiftMoney();
            // Chooses the price text by which amounts are positive: both, money only, or gold
            // only. When both are zero or either is negative, the price text is cleared.
            if (price > 0 && money > 0)
                holder.tvItemPrice.setText(activity.getResources()
                        .getString(R.string.item_price_text, price, money));
            else  if (price == 0 && money > 0)
                holder.tvItemPrice.setText(activity.getResources()
                        .getString(R.string.item_price_text_of_money, money));
            else if (price > 0 && money == 0)
                holder.tvItemPrice.setText(activity.getResources()
                        .getString(R.string.item_price_text_of_gold, price));
            else
                holder.tvItemPrice.setText("");
            // The query button is hidden when the refunded count is zero, so the return screen
            // opens only for gifts with at least one refunded unit.
            if (gift.getReturnGiftNum() == 0)  holder.btnQuerry.setVisibility(View.GONE);
            else holder.btnQuerry.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on every bind, so a recycled row's button opens the gift it
        // shows now rather than the one it was first inflated for.
        holder.btnQuerry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ReturnApplicationActivity.class);
                // String concatenation turns each id into its text form, so these extras are
                // strings rather than numbers.
                intent.putExtra("orderid", "" + gift.getOrderID());
                intent.putExtra("giftId", "" + gift.getGiftID());
                intent.putExtra("returnId", "" + gift.getReturnId());
                // The result comes back to the activity's onActivityResult with request code 1.
                activity.startActivityForResult(intent, 1);
            }
        });

        return convertView;
    }

    public class ViewHolder {
        @BindView(R.id.iv_item_image)
        ImageView ivGift;
        @BindView(R.id.tv_item_name)
        TextView tvGiftName;
        @BindView(R.id.tv_item_price)
        TextView tvItemPrice;
        @BindView(R.id.tv_item_number)
        TextView tvItemNumber;
        @BindView(R.id.btn_query)
        Button btnQuerry;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
