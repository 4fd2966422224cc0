/*
 * Lists gift orders, one card per OrderHistoryModel. Each card shows the order code, status, a
 * nested list of the order's gifts, item count, price in gold and/or money, pay state, and a
 * button to open the detail screen. Orders are appended in batches, removed one at a time or
 * cleared. A single PopupWindow, built once in the constructor, serves every row. Tapping the more
 * icon on an order with status 4 shows the popup under that row and points its delete button at
 * that order, which then notifies the OnOrderDeleteListener.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.OrderDetailActivity;
import com.dalrevex.jinbi.model.GiftModel;
import com.dalrevex.jinbi.model.OrderHistoryModel;
import com.dalrevex.jinbi.util.AppUtil;
import com.dalrevex.jinbi.util.StringUtil;
import com.dalrevex.jinbi.view.LockableListView;

import java.util.ArrayList;
import java.util.List;

public class GiftOrderAdapter extends BaseAdapter {

    private Activity activity;
    private OnOrderDeleteListener deleteListener;

    private PopupWindow morePopup;

    private List<OrderHistoryModel> orders;

    /**
     * This is the button inside the shared popup. Its click listener is replaced each time the
     * popup opens, so it always acts on the row that opened it.
     */
    private Button deleteButton;

    public GiftOrderAdapter(Activity activity) {
        this.orders = new ArrayList<>();
        this.activity = activity;
        initMorePopup();
    }

    private void initMorePopup() {
        morePopup = new PopupWindow();
        View popupView = LayoutInflater.from(activity).inflate(R.layout.layout_gift_order_item_more, null);
        morePopup.setContentView(popupView);
        morePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches are enabled together with a fully transparent background drawable, so
        // that a tap outside the popup dismisses it.
        morePopup.setOutsideTouchable(true);
        morePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        deleteButton = (Button) popupView.findViewById(R.id.btn_delete_order);
    }

    public void clear() {
        orders.clear();
        notifyDataSetChanged();
    }

    public void setOnOrderDeleteListener(OnOrderDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void removeOrder(OrderHistoryModel order) {
        // Removal goes through OrderHistoryModel.equals; without an override, only the same
        // instance passed to the listener is removed.
        orders.remove(order);
        notifyDataSetChanged();
    }

    public void addOrders(List<OrderHistoryModel> orders) {
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        return orders.size();
    }

    @Override public Object getItem(int position) {
        return orders.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View view = convertView;
        final OrderHistoryModel order = orders.get(position);
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.layout_gift_order_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        String orderCodeText = activity.getResources().getString(R.string.order_code_text, order.getOrderCode());
        // Everything after the full-width colon is highlighted in black. If the formatted text has
        // no such colon, indexOf gives -1 and the start index becomes 0.
        holder.tvOrderCode.setText(StringUtil.highlightText(orderCodeText, orderCodeText.indexOf("：") + 1, orderCodeText.length(), Color.BLACK, 0));

        // A return request replaces the status name supplied with the order.
        if (order.getIsApplyReturn() == 1) {
            holder.tvOrderStatus.setText(R.string.return_gift_already);
        } else {
            holder.tvOrderStatus.setText(order.getOrderStatusName());
        }
        // 消失&显示“删除”按钮
        if (order.getOrderStatus() == 4) {
            // Only orders with status 4 show the more icon and so the delete action. Other rows
            // hide it with GONE, which also makes any listener left from a recycled row
            // unreachable.
            holder.ivMore.setVisibility(View.VISIBLE);
            // The row view is captured as final so the click handler can anchor the popup below
            // this row.
            final View itemView = view;
            holder.ivMore.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    // 显示弹出框
                    morePopup.showAsDropDown(itemView, AppUtil.dp2px(activity, 20.0F), AppUtil.dp2px(activity, -30.0F));
                    // The listener is bound here, at tap time, because the popup and its button
                    // are shared; this way the button deletes the order whose icon was tapped
                    // last.
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (deleteListener != null) {
                                deleteListener.onOrderDelete(order);
                            }
                            // The popup closes whether or not a delete listener is set.
                            morePopup.dismiss();
                        }
                    });
                }
            });
        } else {
            holder.ivMore.setVisibility(View.GONE);
        }
        // 礼品详情
        holder.tvItemCount.setText(activity.getResources().getString(R.string.order_item_count_text, order.getGiftNum()));
        List<GiftModel> gifts = order.getGiftInfoList();
        if (gifts != null) {
            // A fresh item adapter is built on every bind, so a recycled row never shows the gifts
            // of its previous order.
            OrderHistoryItemAdapter adapter = new OrderHistoryItemAdapter(activity);
            holder.giftListView.setAdapter(adapter);
            adapter.addGifts(gifts);
            holder.giftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(activity, OrderDetailActivity.class);
                    intent.putExtra("order_id", String.valueOf(order.getOrderId()));
                    activity.startActivity(intent);
                }
            });
        } else {
            // Clearing both the adapter and the click listener stops a recycled row from keeping
            // the previous order's gifts and detail link.
            holder.giftListView.setAdapter(null);
            holder.giftListView.setOnItemClickListener(null);
        }
        // 订单总价
        int orderGold = order.getOrderGold();
        float orderMoney = order.getTotalMoney();
        String orderPriceText = "";
        // The template depends on which amounts are positive. Gold 100 with money 5.0 uses the
        // combined text, gold 0 with money 5.0 the money-only text, and gold 100 with money 0 the
        // gold-only text. When neither is positive, the text stays empty.
        if (orderGold > 0 && orderMoney > 0) {
            orderPriceText = activity.getResources().getString(R.string.order_price_text, orderGold, orderMoney);
        } else if (order.getOrderGold() <= 0 && order.getTotalMoney() > 0) {
            orderPriceText = activity.getResources().getString(R.string.order_price_money_text, orderMoney);
        } else if (order.getOrderGold() > 0 && order.getTotalMoney() <= 0) {
            orderPriceText = activity.getResources().getString(R.string.order_price_gold_text, orderGold);
        }
        // For an empty price text, indexOf gives -1, so both the start and the end passed in are
        // 0.
        holder.tvOrderPrice.setText(StringUtil.highlightText(orderPriceText, orderPriceText.indexOf("：") + 1, orderPriceText.length(), Color.BLACK, 0));
        // A pay status of exactly 1 counts as paid; any other value shows the not-paid text.
        holder.tvPayStatus.setText(order.getPayStatus() == 1 ? R.string.pay_status_text : R.string.not_pay_status_text);

        holder.btnOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, OrderDetailActivity.class);
                intent.putExtra("order_id", order.getOrderId()+"");
                // The detail button, unlike the gift-list tap, starts the screen with request code
                // 17, so the host activity's onActivityResult can tell that result apart.
                activity.startActivityForResult(intent, 17);
            }
        });
        return view;
    }

    public static class ViewHolder {
        @BindView(R.id.tv_order_code) TextView tvOrderCode;
        @BindView(R.id.tv_order_status) TextView tvOrderStatus;
        @BindView(R.id.lv_gift) LockableListView giftListView;
        @BindView(R.id.tv_item_count) TextView tvItemCount;
        @BindView(R.id.tv_order_price) TextView tvOrderPrice;
        @BindView(R.id.tv_pay_status) TextView tvPayStatus;
        @BindView(R.id.iv_more) ImageView ivMore;
        @BindView(R.id.btn_order_detail) Button btnOrderDetail;

        public ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    public interface OnOrderDeleteListener {
        void onOrderDelete(OrderHistoryModel order);
    }
}
