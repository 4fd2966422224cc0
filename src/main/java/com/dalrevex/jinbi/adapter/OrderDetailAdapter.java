/*
 * Shows one row per OrderModel of an OrderDetailModel. setOrderDetail stores the detail and copies
 * its order list into the adapter's own list. getView then mixes each row's OrderModel with fields
 * of the whole detail: code, status and creation time. Each row nests an OrderDetailItemAdapter
 * for its gifts and, when tracking applies, a delivery section that opens DeliveryDetailActivity.
 * getView reads orderDetail with no null check, so setOrderDetail must run before any row is
 * drawn.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.DeliveryDetailActivity;
import com.dalrevex.jinbi.model.GiftModel;
import com.dalrevex.jinbi.model.OrderDetailModel;
import com.dalrevex.jinbi.util.StringUtil;
import com.dalrevex.jinbi.view.LockableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单明细
 */

public class OrderDetailAdapter extends BaseAdapter {

    private Activity activity;

    private OrderDetailModel orderDetail;

    private List<OrderDetailModel.OrderModel> orderList;

    /**
     * Overwritten for every row getView draws; each click handler captures its own final copy, so
     * drawing a later row does not change handlers already set.
     */
    private String deliveryNo;

    public OrderDetailAdapter(Activity activity) {
        this.activity = activity;
        orderList = new ArrayList<>();
    }

    /**
     * When the detail has no order list, the rows already shown stay and no refresh is posted;
     * otherwise the list is replaced as a whole, so repeated calls never duplicate rows.
     */
    private void bindOrderList(){
        if (orderDetail.getOrderList() != null) {
            orderList.clear();
            orderList.addAll(orderDetail.getOrderList());
            notifyDataSetChanged();
        }
    }

    public void setOrderDetail(OrderDetailModel orderDetail){
        this.orderDetail = orderDetail;
        bindOrderList();
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        OrderDetailModel.OrderModel orderModel = orderList.get(position);

        // Rows are inflated only when there is no recycled view; a recycled one carries its holder
        // in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_order_detail_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Highlights in black everything after the first full-width colon '：'. For a text "No：42"
        // the colon is at 2, so the span runs from 3 to 5. With no such colon, indexOf gives -1,
        // and the span starts at 0 and covers the whole text.
        String orderCode = activity.getResources().getString(R.string.order_code_text, orderDetail.getOrderCode());
        holder.tvOrderCode.setText(StringUtil.highlightText(orderCode, orderCode.indexOf("：") + 1, orderCode.length(), Color.BLACK, 0));
        //订单状态
        if (!orderDetail.isMultiOrder()){
            // A return request takes precedence. Otherwise payStatus 0 shows the unpaid text
            // unless orderStatus is 4; for example, payStatus 0 with orderStatus 4 falls through
            // to the name from the model.
            if (orderDetail.isApplyReturn() == 1) {
                holder.tvOrderStatus.setText(R.string.return_gift_already);
            } else {
                if (orderDetail.getPayStatus() == 0 && orderDetail.getOrderStatus() != 4) {
                    holder.tvOrderStatus.setText(R.string.not_pay_status_text);
                } else {
                    holder.tvOrderStatus.setText(orderDetail.getOrderStatusName());
                }
            }
        }

        String createTimeText = activity.getResources().getString(R.string.order_create_time_text, orderDetail.getCreateTime());
        holder.tvOrderTime.setText(StringUtil.highlightText(createTimeText, createTimeText.indexOf("：") + 1, createTimeText.length(), Color.BLACK, 0));

        // A fresh nested adapter is built on every bind and given the whole detail, which it needs
        // to decide each gift's evaluate button.
        List<GiftModel> giftList = orderModel.getGiftList();
        if (giftList != null) {
            OrderDetailItemAdapter giftAdapter = new OrderDetailItemAdapter(activity, orderDetail);
            holder.giftListView.setAdapter(giftAdapter);
            giftAdapter.addGifts(giftList);
        }

        // An empty bill code marks the row as this kind of bill, and the order code then replaces
        // the EMS code as the tracking number.
        final boolean isJdBill = TextUtils.isEmpty(orderModel.getBillCode());
        deliveryNo = orderModel.getEmsOrderCode();

        if (isJdBill) {
            deliveryNo = orderDetail.getOrderCode();
        }

        //物流信息
        if (!TextUtils.isEmpty(deliveryNo) && (orderDetail.getOrderStatus() == 1 || orderDetail.getOrderStatus() == 2)) {
            holder.deliveryLayout.setVisibility(View.VISIBLE);
            String deliveryNumber = activity.getResources().getString(R.string.delivery_number, deliveryNo);
            holder.tvDeliveryNumber.setText(StringUtil.highlightText(deliveryNumber, deliveryNumber.indexOf("：") + 1, deliveryNumber.length(), Color.BLACK, 0));
            // 每一行使用自己的物流单号
            final String itemDeliveryNo = deliveryNo;
            holder.btCheckLogistical.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, DeliveryDetailActivity.class);
                    // The flag lets DeliveryDetailActivity tell which of the two numbers it
                    // received.
                    intent.putExtra("is_jd_bill", isJdBill);
                    intent.putExtra("delivery_no", itemDeliveryNo);
                    activity.startActivity(intent);
                }
            });
            holder.tvOtherDelivery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, DeliveryDetailActivity.class);
                    // Same tracking number as the button above, but sent with "is_check_baidu" set
                    // to true instead of the bill flag.
                    intent.putExtra("is_check_baidu", true);
                    intent.putExtra("delivery_no", itemDeliveryNo);
                    activity.startActivity(intent);
                }
            });
        } else {
            holder.deliveryLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class ViewHolder {
        @BindView(R.id.tv_order_code)
        TextView tvOrderCode;
        @BindView(R.id.tv_order_status)
        TextView tvOrderStatus;
        @BindView(R.id.tv_create_order_time)
        TextView tvOrderTime;
        @BindView(R.id.lv_gift)
        LockableListView giftListView;
        @BindView(R.id.delivery_layout)
        RelativeLayout deliveryLayout;
        @BindView(R.id.btn_check_logistical)
        Button btCheckLogistical;
        @BindView(R.id.tv_delivery_number)
        TextView tvDeliveryNumber;
        @BindView(R.id.tv_other_delivery)
        TextView tvOtherDelivery;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
