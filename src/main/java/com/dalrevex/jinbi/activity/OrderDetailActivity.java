/*
 * Shows one order, found by the id in the launching intent, and offers payment and recommended
 * gifts. initData attaches the adapters and sends order_info_v2. When that reply arrives,
 * onSuccess fills the header, address, pay button and price views, and only then asks
 * gift_topsale_v2 for recommendations. The pay button sends order_prepayid_get, and a non-empty
 * prepay id in its reply opens PayMoneyActivity with the gifts of every sub-order. All three
 * replies come through the one onSuccess callback, told apart by action name, and the parsed order
 * is kept in orderDetail for the pay step.
 */
package com.dalrevex.jinbi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.BaseRequest;
import com.tencent.android.tpush.XGPushManager;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.adapter.DiscoveryAdapter;
import com.dalrevex.jinbi.adapter.OrderDetailAdapter;
import com.dalrevex.jinbi.model.DiscoveryModel;
import com.dalrevex.jinbi.model.OrderDetailModel;
import com.dalrevex.jinbi.request.TopSaleRequest;
import com.dalrevex.jinbi.util.StringUtil;
import com.dalrevex.jinbi.view.LockableGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {
    @BindView(R.id.header_layout)
    LinearLayout headerLayout;
    @BindView(R.id.tv_order_code)
    TextView tvOrderCode;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.lv_order)
    ListView orderListView;
    @BindView(R.id.shipping_address_layout)
    LinearLayout addressLayout;
    @BindView(R.id.tv_receiver_mobile)
    TextView tvReceiver;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.pay_button_layout)
    LinearLayout payBtnLayout;
    @BindView(R.id.price_layout)
    LinearLayout priceLayout;
    @BindView(R.id.tv_item_count)
    TextView tvCount;
    @BindView(R.id.tv_order_price)
    TextView tvOrderPrice;
    @BindView(R.id.recommend_layout)
    LinearLayout recommendLayout;
    @BindView(R.id.gv_recommend_gift)
    LockableGridView gvRecommend;
    private OrderDetailAdapter orderAdapter;
    private DiscoveryAdapter.TopSaleAdapter topSaleAdapter;
    /**
     * Read once in initData; onNewIntent only swaps the stored intent and does not re-read this
     * field.
     */
    private String orderId;
    /**
     * Null until the order_info_v2 reply parses; startPayActivity reads its sub-order list, so a
     * prepay reply that comes before it opens nothing.
     */
    private OrderDetailModel orderDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected int getTitleResId() {
        return R.string.order_detail_title;
    }

    @Override
    protected void initData() {
        // Sent as orderId to order_info_v2 and as orderid to order_prepayid_get, then parsed with
        // Integer.parseInt in the pay reply, so it must hold a decimal integer or that parse
        // throws.
        orderId = getIntent().getStringExtra("order_id");

        orderAdapter = new OrderDetailAdapter(this);
        topSaleAdapter = new DiscoveryAdapter.TopSaleAdapter(this);
        gvRecommend.setAdapter(topSaleAdapter);
        gvRecommend.setOnItemClickListener(itemClickListener);
        orderListView.setAdapter(orderAdapter);

        // initToolbar sends the order_info_v2 request; it runs after the adapters are attached
        // because onSuccess hands the parsed order straight to orderAdapter.
        initToolbar();
    }

    @Override
    public void finish() {
        // Each call to finish, including the one made after the pay screen opens, reports
        // RESULT_OK to the caller.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    private void bindHeader(OrderDetailModel detail) {
        // The header is made visible only for multi-orders; otherwise it keeps the visibility set
        // in the layout.
        if (detail.isMultiOrder()) {
            String orderCode = getResources().getString(R.string.order_code_text, detail.getOrderCode());
            // Highlights only the part after the full-width colon: for a 6-character string with
            // the colon at index 2, the span runs from 3 to 6. With no colon, indexOf is -1 and
            // the span starts at 0.
            tvOrderCode.setText(StringUtil.highlightText(orderCode, orderCode.indexOf("：") + 1,
                    orderCode.length(), Color.BLACK, 0));
            // isApplyReturn yields an int here; only the value 1 replaces the server's status name
            // with the fixed returned text.
            if (detail.isApplyReturn() == 1) {
                tvOrderStatus.setText(R.string.return_gift_already);
            } else {
                tvOrderStatus.setText(detail.getOrderStatusName());
            }
            headerLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindOrderDetail(OrderDetailModel detail) {
        tvReceiver.setText(getResources().getString(R.string.order_receiver_mobile_text,
                detail.getUserName(), detail.getMobile()));
        // The parts are joined with no separator, and any null or empty part is skipped, so
        // province, city and street come out as one run of text.
        String address = "";
        if (!TextUtils.isEmpty(detail.getProvinceName())) {
            address += detail.getProvinceName();
        }
        if (!TextUtils.isEmpty(detail.getCityName())) {
            address += detail.getCityName();
        }
        if (!TextUtils.isEmpty(detail.getAreaName())) {
            address += detail.getAreaName();
        }
        if (!TextUtils.isEmpty(detail.getVillageName())) {
            address += detail.getVillageName();
        }
        if (!TextUtils.isEmpty(detail.getAddress())) {
            address += detail.getAddress();
        }
        // The assembled address is shown only when the city name is non-empty; a province or
        // street on its own leaves the layout hidden.
        if (!TextUtils.isEmpty(detail.getCityName())) {
            tvAddress.setText(address);
            addressLayout.setVisibility(View.VISIBLE);
        }

        // 未支付且未取消的订单显示支付按钮
        if(detail.getPayStatus() == 0 && detail.getOrderStatus() != 4) {
            payBtnLayout.setVisibility(View.VISIBLE);
        }

        String price = "";
        float money = detail.getTotalMoney();
        int gold = detail.getOrderGold();
        // Picks the string by which amounts are positive. Gold 50 with money 9.9 uses the combined
        // text, gold 50 with money 0 the gold text, and gold 0 with money 9.9 the money text. With
        // both at zero, or either negative, price stays empty and the highlight span is 0 to 0.
        if (gold > 0 && money > 0) {
            price = getResources().getString(R.string.order_price_text, gold, money);
        } else if (gold > 0 && money == 0) {
            price = getResources().getString(R.string.order_price_gold_text, gold);
        } else if (gold == 0 && money > 0) {
            price = getResources().getString(R.string.order_price_money_text, money);
        }
        tvOrderPrice.setText(StringUtil.highlightText(price, price.indexOf("：") + 1,
                price.length(), Color.RED, 16, true));
        tvCount.setText(getResources().getString(R.string.order_item_count_text,
                detail.getGiftNum()));
        // The price area is shown for every parsed order, even when price is empty.
        priceLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.pay_button)
    public void getPrepayId() {
        // The reply is handled in onSuccess under this same action name, where a non-empty
        // prepayid leads to startPayActivity.
        PrepayIdRequest request = new PrepayIdRequest(this, "order_prepayid_get");
        request.addParam("orderid", orderId);
        request.execute();
    }

    /**
     * The order argument carries only the payment ids, while orderDetail supplies the gifts, so
     * nothing happens until the order_info_v2 reply has parsed and holds an order list.
     */
    private void startPayActivity(OrderDetailModel order) {
        if (orderDetail != null && orderDetail.getOrderList() != null) {
            // Flattens the gifts of every sub-order into one list, keeping their order; a
            // sub-order with a null gift list adds nothing.
            ArrayList giftList = new ArrayList<>();
            for (OrderDetailModel.OrderModel ord : orderDetail.getOrderList()) {
                if (ord.getGiftList() != null) {
                    giftList.addAll(ord.getGiftList());
                }
            }
            ArrayList gifts = new ArrayList<>();
            gifts.addAll(giftList);
            order.setGifts(gifts);

            Intent intent = new Intent(this, PayMoneyActivity.class);
            intent.putExtra("order", order);
            startActivity(intent);
            // This goes through the overridden finish, so the caller gets RESULT_OK while the pay
            // screen opens.
            finish();
        }
    }

    private void initToolbar() {
        OrderInfoRequest request = new OrderInfoRequest(this, "order_info_v2");
        request.addParam("orderId", orderId);
        request.execute();
    }

    /**
     * Called only from the order_info_v2 reply, so recommendations load after the order itself;
     * the count asks for three gifts.
     */
    private void requestTopSale() {
        TopSaleRequest request = new TopSaleRequest(this, "gift_topsale_v2");
        request.addParam("count", "3");
        request.execute();
    }

    /**
     * Opens gift details for a tapped recommendation and passes its numeric id as a string; a null
     * item at that position does nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            DiscoveryModel.TopSaleModel.TopSale gift =
                    (DiscoveryModel.TopSaleModel.TopSale) topSaleAdapter.getItem(position);
            if (gift != null) {
                Intent intent = new Intent(OrderDetailActivity.this, GiftDetailActivity.class);
                intent.putExtra("gift_id", String.valueOf(gift.getId()));
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // 信鸽推送统计数据
        XGPushManager.onActivityStarted(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 信鸽推送统计数据
        XGPushManager.onActivityStoped(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current when this instance is reused; the order already shown does not
        // change.
        this.setIntent(intent);
    }

    @Override
    public void onSuccess(String action, JSONObject result) {
        // Each reply is matched by the action string it was sent with; the three checks are
        // separate ifs, and a given action matches only one of them.
        if ("order_info_v2".equals(action)) {
            //获取订单详情
            orderDetail = new Gson().fromJson(result.toString(), OrderDetailModel.class);
            // The views and adapter are filled only from a parsed order; the recommendation
            // request below runs either way.
            if (orderDetail != null) {
                bindHeader(orderDetail);
                bindOrderDetail(orderDetail);
                orderAdapter.setOrderDetail(orderDetail);
            }
            //获取推荐礼品
            requestTopSale();
        }

        if ("gift_topsale_v2".equals(action)) {
            DiscoveryModel.TopSaleModel topSales =
                    new Gson().fromJson(result.toString(), DiscoveryModel.TopSaleModel.class);
            if (topSales != null) {
                // Recommendations appear only when the reply has a hotGift section; its gift list
                // goes to the grid adapter as it is.
                if (topSales.getHotGift() != null) {
                    List<DiscoveryModel.TopSaleModel.TopSale> sales = topSales.getHotGift().getGiftList();
                    topSaleAdapter.setSales(sales);
                    recommendLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        //支付接口
        if ("order_prepayid_get".equals(action)) {
            // Builds a new order that carries only the payment fields; the gifts are added later
            // in startPayActivity.
            OrderDetailModel order = new OrderDetailModel();
            order.setOrderId(Integer.parseInt(orderId));
            // optString returns an empty string for a missing key, so a reply without prepayid
            // stops at the check below.
            order.setPrepayId(result.optString("prepayid"));
            order.setPartnerId(result.optString("partnerid"));
            order.setTradeNumber(result.optString("parentOrdercode"));
            if (!TextUtils.isEmpty(order.getPrepayId())) {
                startPayActivity(order);
            }
        }
    }

    /**
     * 订单详情接口
     */
    public class OrderInfoRequest extends BaseRequest {

        public OrderInfoRequest(ActionCallback callback, String action) {
            super(callback, action);
        }

        /**
         * Opts this request out of caching through BaseRequest's shouldCache hook; PrepayIdRequest
         * keeps the base behaviour.
         */
        @Override
        public boolean shouldCache() {
            return false;
        }

        public void execute() {
            // The activity passes itself as the callback, so the reply is expected in its
            // onSuccess under the action given here.
            sendRequest();
        }
    }

    /**
     * 获取支付prepayid
     */
    public class PrepayIdRequest extends BaseRequest {

        public PrepayIdRequest(ActionCallback callback, String action) {
            super(callback, action);
        }

        public void execute() {
            // Sends the prepay request; its reply is handled in onSuccess under
            // order_prepayid_get.
            sendRequest();
        }
    }
}
