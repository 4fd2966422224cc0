/*
 * Shows refund bills in a list, one row per bill with order code, status text, refund time and a
 * nested list of that bill's gifts. Callers feed bills through clear and addBills, and each call
 * notifies the list so it redraws. getView inflates a row or reuses one, reaches its views through
 * the holder stored as the row's tag, and fills them. The order code and refund time lines are
 * colored by highlightValue, and each bound row builds its own GiftRefundHistoryListAdapter for
 * the nested list.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.GiftModel;
import com.dalrevex.jinbi.model.RefundGiftHistoryModel;
import com.dalrevex.jinbi.view.LockableListView;

import java.util.ArrayList;
import java.util.List;

public class GiftRefundHistoryAdapter extends BaseAdapter {

    private List<RefundGiftHistoryModel.ReturnBillList> bills;
    private Activity activity;
    private List<GiftModel> gifts;

    public GiftRefundHistoryAdapter(Activity activity) {
        this.activity = activity;
        bills = new ArrayList<>();
        gifts = new ArrayList<>();
    }

    /**
     * Colors the part of the text after the first full-width colon black and leaves the label
     * before it in the default color. For "Code：A12" the colon is at 4, so characters from 5 to
     * the end turn black. If there is no colon, indexOf gives -1, start becomes 0 and the whole
     * string turns black. Empty text gets no span.
     */
    private SpannableString highlightValue(String originalValue) {
        SpannableString spannableString = new SpannableString(originalValue);

        if (originalValue.length() > 0) {
            int i = originalValue.indexOf("：");
            int start = i + 1;
            int end = spannableString.length();

            spannableString.setSpan(
                    new ForegroundColorSpan(Color.BLACK),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        return spannableString;
    }

    public void clear() {
        bills.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so further pages add to the earlier ones; call clear first to
     * start over. A null list throws from addAll.
     */
    public void addBills(List<RefundGiftHistoryModel.ReturnBillList> newBills) {
        bills.addAll(newBills);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bills.size();
    }

    @Override
    public Object getItem(int position) {
        return bills.get(position);
    }

    /**
     * The id is only the position, so it names a slot rather than a bill, and the same ids come
     * back after clear.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RefundGiftHistoryModel.ReturnBillList model = bills.get(position);

        List<RefundGiftHistoryModel.GiftList> gifts = model.getGiftList();

        ViewHolder holder;

        // The holder is stored as the row's tag when the row is inflated, so a recycled
        // convertView returns its bound views without new id lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_refund_gift_history_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        if (model != null) {
            holder.tvOrderCode.setText(highlightValue(activity.getResources()
                    .getString(R.string.order_code_text, model.getOrderCode())));
            holder.tvOrderSchedule.setText(model.getOrderStatusIntro());
            holder.tvOrderCreateTime.setText(highlightValue(activity.getResources()
                    .getString(R.string.order_refund_time_text, model.getCreateTimeStr())));
            // A fresh inner adapter is built per bind. When the list is empty or null, the
            // inner adapter is cleared so a recycled row shows no gifts.
            if (gifts != null && gifts.size() > 0) {
                GiftRefundHistoryListAdapter giftRefundHistoryListAdapter =
                        new GiftRefundHistoryListAdapter(activity);
                giftRefundHistoryListAdapter.addGifts(gifts);
                holder.lvReturnGift.setAdapter(giftRefundHistoryListAdapter);
            } else {
                holder.lvReturnGift.setAdapter(null);
            }
        }

        return convertView;
    }

    public class ViewHolder {
        @BindView(R.id.tv_order_code)
        TextView tvOrderCode;
        @BindView(R.id.tv_order_schedule)
        TextView tvOrderSchedule;
        @BindView(R.id.tv_order_create_time)
        TextView tvOrderCreateTime;
        @BindView(R.id.lv_refund_gift_history)
        LockableListView lvReturnGift;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
