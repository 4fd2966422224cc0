/*
 * Lists gift return bills. Each row shows the order code and creation time with the value after
 * the colon in black, the progress text, and a nested list of the bill's returned gifts fed
 * through a GiftRefundSingleAdapter. Bills are appended in batches or cleared, and each change
 * triggers a redraw. getView recycles rows through a ViewHolder kept in the view's tag.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.GiftRefundModel;
import com.dalrevex.jinbi.view.LockableListView;

import java.util.ArrayList;
import java.util.List;

public class GiftRefundAdapter extends BaseAdapter {

    private Activity activity;
    private List<GiftRefundModel.ReturnBillListModel> returnBills;
    /**
     * This field holds only the adapter made by the latest getView call; each row's nested list
     * keeps its own instance.
     */
    private GiftRefundSingleAdapter singleAdapter;

    public GiftRefundAdapter(Activity activity) {
        this.activity = activity;
        returnBills = new ArrayList<>();
    }

    private SpannableString highlightValue(String source) {
        SpannableString spannable = new SpannableString(source);
        // Empty text is returned without a span. Otherwise the black span starts right after the
        // first full-width colon, so for "Code：123" it covers "123". With no colon, indexOf gives
        // -1 and the whole text is colored.
        if (source.length() > 0) {
            spannable.setSpan(new ForegroundColorSpan(Color.BLACK), source.indexOf("：") + 1, spannable.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public void clear() {
        returnBills.clear();
        notifyDataSetChanged();
    }

    public void addReturnBills(List<GiftRefundModel.ReturnBillListModel> returnBills) {
        this.returnBills.addAll(returnBills);
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        return returnBills.size();
    }

    @Override public Object getItem(int position) {
        return returnBills.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final GiftRefundModel.ReturnBillListModel returnBill = returnBills.get(position);
        List<GiftRefundModel.GiftRefundSingleModel> gifts = returnBill.getGiftList();
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_gift_refund_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (returnBill != null) {
            // A new nested adapter on every bind means a recycled row starts from an empty gift
            // list instead of the previous bill's gifts.
            singleAdapter = new GiftRefundSingleAdapter(activity);
            holder.tvOrderCode.setText(highlightValue(activity.getResources().getString(R.string.order_code_text, returnBill.getOrderCode())));
            holder.tvOrderCreateTime.setText(highlightValue(activity.getResources().getString(R.string.order_create_time_text, returnBill.getCreateTimeStr())));
            holder.tvOrderSchedule.setText(returnBill.getOrderStatusIntro());
            holder.lvReturnGift.setAdapter(singleAdapter);
            // A null or empty gift list leaves the nested list attached to an adapter with nothing
            // added.
            if (gifts != null && gifts.size() > 0) {
                singleAdapter.addGifts(gifts);
            }
        }
        return convertView;
    }

    public class ViewHolder {
        @BindView(R.id.tv_order_code) TextView tvOrderCode;
        @BindView(R.id.tv_order_schedule) TextView tvOrderSchedule;
        @BindView(R.id.tv_order_create_time) TextView tvOrderCreateTime;
        @BindView(R.id.lv_return_gift) LockableListView lvReturnGift;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
