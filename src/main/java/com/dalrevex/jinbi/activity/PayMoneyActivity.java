/*
 * Shows an order's gifts with their total gold and unpaid money, and lets the user pay the order
 * by WeChat Pay or Alipay. The order comes from the starting intent's "order" extra in initData,
 * and every later step reads it, so initData must run first. WeChat Pay hands a signed request to
 * the shared WeChat API, and onNewIntent receives the outcome and asks the server for the trade
 * status. Alipay first fetches an order string from the server, pays on a background thread, and
 * passes the result map to PayResultHandler on the main thread, which starts a server sync or a
 * status query. Every confirmed payment ends in onPaySuccess, which marks the page finished and
 * opens the order detail page.
 */
package com.dalrevex.jinbi.activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.dalrevex.jinbi.App;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.request.ApiRequest;
import com.dalrevex.jinbi.request.WxPayQueryRequest;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.model.OrderDetailModel;
import com.dalrevex.jinbi.model.ZFBPayResultModel;
import com.dalrevex.jinbi.model.db.GiftInfoModel;
import com.dalrevex.jinbi.util.SignUtil;
import com.dalrevex.jinbi.util.StringUtil;
import com.dalrevex.jinbi.view.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMoneyActivity extends BaseActivity {

    @BindView(R.id.iv_pay_icon)
    ImageView ivPayStatus;
    @BindView(R.id.tv_pay_txt)
    TextView tvPayStatus;
    @BindView(R.id.button_wx_pay)
    TextView btPay;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.tv_payed_gold)
    TextView tvPayedGold;
    @BindView(R.id.un_payed_money)
    TextView tvMoney;
    @BindView(R.id.button_zfb_pay)
    Button btZFBPay;

    private GiftAdapter giftAdapter;
    private OrderDetailModel order;
    /**
     * Created as the activity is built, so it handles messages on the main thread; it carries
     * Alipay results back from the worker thread and also runs the delayed returnRunnable.
     */
    private PayResultHandler payHandler = new PayResultHandler();
    /**
     * Order string from the order_alipay_getinfo reply; it is set before the worker thread starts
     * and is read by alipayRunnable.
     */
    private String orderStr;

    /**
     * Runs on the thread started in onSuccess; the map that payV2 returns becomes the message
     * object, so payHandler handles it on the main thread.
     */
    private Runnable alipayRunnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(orderStr)) {
                PayTask alipay = new PayTask(PayMoneyActivity.this);
                Map<String, String> result = alipay.payV2(orderStr, true);
                Message msg = new Message();
                msg.obj = result;
                payHandler.sendMessage(msg);
            } else {
                showToast(R.string.zfb_pay_fail);
            }
        }
    };

    /**
     * Posted 500 ms after a confirmed payment; opens the order detail page with the order id as a
     * string under order_id, using request code 17 so that onActivityResult can close this page.
     */
    private Runnable returnRunnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(String.valueOf(order.getOrderId()))) {
                Intent intent = new Intent(PayMoneyActivity.this, OrderDetailActivity.class);
                intent.putExtra("order_id", String.valueOf(order.getOrderId()));
                startActivityForResult(intent, 17);
            }
        }
    };

    @OnClick(R.id.button_wx_pay)
    public void wxPayButtonClicked() {
        // Falls back to a fixed partner id when the order carries none.
        String partnerId;
        if (TextUtils.isEmpty(order.getPartnerId())) {
            partnerId = "YOUR_WX_PARTNER_ID";
        } else {
            partnerId = order.getPartnerId();
        }
        String nonceString = StringUtil.createNonce();
        // Whole seconds as a string; for example, 12345678 ms becomes "12345".
        String timeString = (System.currentTimeMillis() / 1000) + "";

        // The map repeats the six values set on wxpayReq below, and SignUtil signs this map, so a
        // change to one of those values must be made in both places.
        Map<String, String> signParam = new HashMap<>();
        signParam.put("appid", "YOUR_WX_APP_ID");
        signParam.put("partnerid", partnerId);
        signParam.put("prepayid", order.getPrepayId());
        signParam.put("package", "Sign=WXPay");
        signParam.put("noncestr", nonceString);
        signParam.put("timestamp", timeString);


        PayReq wxpayReq = new PayReq();
        wxpayReq.appId = "YOUR_WX_APP_ID";
        wxpayReq.partnerId = partnerId;
        wxpayReq.prepayId = order.getPrepayId();
        wxpayReq.packageValue = "Sign=WXPay";
        wxpayReq.nonceStr = nonceString;
        wxpayReq.timeStamp = timeString;
        wxpayReq.sign = SignUtil.createSign(signParam);

        // The outcome is not returned here; onNewIntent handles the wx_pay intent that carries a
        // pay_result.
        App.getWxApi().sendReq(wxpayReq);
    }

    @OnClick(R.id.button_zfb_pay)
    public void zfbPayButtonClicked() {
        // Cross-border orders are refused with a toast; for any other order, an Alipay order
        // string is requested, and its reply is handled in onSuccess.
        if (order.isCrossBorderOrder()) {
            showToast(R.string.toast_txt_zfb_pay_unavailable);
        } else {
            ApiRequest action = new ApiRequest(this, "order_alipay_getinfo");
            action.addParam("orderid", String.valueOf(order.getOrderId()));
            action.sendRequest();
        }
    }

    @Override
    protected void initData() {
        initToolbar();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wx_pay;
    }

    @Override
    protected int getTitleResId() {
        return R.string.wx_pay_title;
    }

    private void initToolbar() {
        // Every other method reads order, so this must run before any click or callback; the
        // adapter and both totals are filled from the order's gifts.
        order = (OrderDetailModel) getIntent().getSerializableExtra("order");
        giftAdapter = new GiftAdapter();
        listView.setAdapter(giftAdapter);
        giftAdapter.addGifts(order.getGifts());
        tvPayedGold.setText(getResources().getString(R.string.gift_item_price_gold, getTotalGold()));
        tvMoney.setText(getResources().getString(R.string.no_payed_money_text_value, getTotalMoney()));
    }

    /**
     * Sums gold times quantity over the gifts; for example, 100 gold x 2 plus 50 gold x 1 gives
     * 250, and an empty list gives 0.
     */
    private int getTotalGold() {
        int gold = 0;
        for (GiftInfoModel giftInfoModel : order.getGifts()) {
            gold += giftInfoModel.getGold() * giftInfoModel.getGiftNum();
        }
        return gold;
    }

    /**
     * Same sum for money, kept as a float; 9.9 x 2 plus 5 x 1 gives about 24.8, because float
     * arithmetic may round.
     */
    private float getTotalMoney() {
        float money = 0;
        for (GiftInfoModel giftInfoModel : order.getGifts()) {
            money += giftInfoModel.getMoney() * giftInfoModel.getGiftNum();
        }
        return money;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the detail page opened with code 17 closes this page, and it
        // passes OK on to this page's own caller; the super call runs for every result.
        if (resultCode == RESULT_OK) {
            if (requestCode == 17) {
                setResult(RESULT_OK);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Pressing back asks for confirmation first; only the positive button leaves the page,
        // through exitPage, while cancel just dismisses the dialog.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.dialog_title);
        dialog.setMessage(R.string.dialog_wx_pay_back_pressed);
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitPage();
                    }
                }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        })
                .show();
    }

    private void exitPage() {
        // Calls the base back handling directly, which skips the confirmation dialog in the
        // override above.
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent.
        setIntent(intent);
        String action = intent.getAction();
        if ("wx_pay".equals(action)) {
            // A missing pay_result reads as -1 and counts as a failure; only 0 leads to a server
            // check.
            int result = intent.getIntExtra("pay_result", -1);
            if (result == 0) {
                queryTradeStatus();
            } else {
                showToast(R.string.wx_pay_failed_msg);
            }
        }
    }

    private void queryTradeStatus() {
        showToast(R.string.check_order_status);
        // Without a trade number no query is sent, although the checking toast has already been
        // shown.
        if (!TextUtils.isEmpty(order.getTradeNumber())) {
            WxPayQueryRequest action = new WxPayQueryRequest(this, WxPayQueryRequest.orderConfirmPaystatus);
            action.addParam("out_trade_no", order.getTradeNumber());
            action.sendRequest();
        }
    }

    /**
     * Asks the server for this order's Alipay status; the reply comes back to onSuccess under
     * order_alipay_pay_query.
     */
    private void queryPayStatus() {
        showToast(R.string.check_order_status);
        ApiRequest action = new ApiRequest(this, "order_alipay_pay_query");
        action.addParam("orderId", String.valueOf(order.getOrderId()));
        action.sendRequest();
    }

    @Override
    public void onSuccess(String action, JSONObject json) {
        if (WxPayQueryRequest.orderConfirmPaystatus.equals(action)) {
            int payStatus = json.optInt("hasPay");
            if (payStatus == 1) {
                onPaySuccess();
            } else if (payStatus == 0) {
                showToast(R.string.wx_not_pay_msg);
            }
        } else if ("order_alipay_getinfo".equals(action)) {
            try {
                // json.get throws JSONException when orderStr is absent; the exception is caught
                // and printed, and no payment thread starts.
                orderStr = (String) json.get("orderStr");
                Thread thread = new Thread(alipayRunnable);
                thread.start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("order_alipay_sync_result".equals(action)) {
            // Status 0 means the sync did not confirm payment, so a separate status query follows.
            int payStatus = json.optInt("payStatus");
            if (payStatus == 1) {
                onPaySuccess();
            } else if (payStatus == 0) {
                queryPayStatus();
            }
        } else if ("order_alipay_pay_query".equals(action)) {
            int payStatus = json.optInt("payStatus");
            if (payStatus == 1) {
                onPaySuccess();
            } else if (payStatus == 0) {
                showToast(R.string.wx_not_pay_msg);
            } else if (payStatus == 2) {
                showToast(R.string.zfb_error_result);
            }
        }
    }

    /**
     * Sends the pay response string and its signature from a "9000" result to the server; in the
     * reply, status 1 finishes the payment and status 0 leads on to queryPayStatus.
     */
    private void syncAlipayResult(String appPayResponse, String sign) {
        showToast(R.string.check_order_status);
        ApiRequest action = new ApiRequest(this, "order_alipay_sync_result");
        action.addParam("orderId", String.valueOf(order.getOrderId()));
        action.addParam("mysign", sign);
        action.addParam("signContent", appPayResponse);
        action.sendRequest();
    }

    @Override
    public boolean onSuccessWithDataNull(String action, JSONObject json) {
        // For the sync-result action this returns false without asking the base class; every other
        // action gets the base class's answer.
        return !"order_alipay_sync_result".equals(action) && super.onSuccessWithDataNull(action, json);

    }

    /**
     * Sets both totals to zero, marks every row paid and disables both pay buttons so that no
     * second payment can start, then opens the detail page half a second later through payHandler.
     */
    private void onPaySuccess() {
        showToast(R.string.wx_pay_succeed_msg);
        ivPayStatus.setImageResource(R.mipmap.icon_pay_finish);
        tvPayStatus.setText(R.string.pay_finish_text);
        tvPayedGold.setText(getResources().getString(R.string.gift_item_price_gold, 0));
        tvMoney.setText(getResources().getString(R.string.no_payed_money_text_value, 0F));
        giftAdapter.setFinished(true);
        btPay.setEnabled(false);
        btZFBPay.setEnabled(false);
        payHandler.postDelayed(returnRunnable, 500L);
    }

    private class GiftAdapter extends BaseAdapter {
        /**
         * addGifts appends to what is already here and never clears the list, so the list grows
         * with each call.
         */
        private List<GiftInfoModel> gifts = new ArrayList<>();
        private boolean finished = false;

        public void addGifts(List<GiftInfoModel> gift) {
            gifts.addAll(gift);
            notifyDataSetChanged();
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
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
            GiftInfoModel giftInfoModel = gifts.get(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(PayMoneyActivity.this).inflate(R.layout.layout_wx_pay_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(giftInfoModel.getGiftName());
            if (finished) {
                holder.tvStatus.setText(R.string.pay_finish_text);
            } else {
                holder.tvStatus.setText(R.string.waiting_for_pay_text);
            }
            return convertView;
        }
    }

    /**
     * ButterKnife.bind fills these fields through the PayMoneyActivity$ViewHolder_ViewBinding
     * class.
     */
    public static class ViewHolder {
        @BindView(R.id.tv_gift_name)
        TextView tvName;
        @BindView(R.id.tv_status)
        TextView tvStatus;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Wraps the Alipay result map in ZFBPayResultModel and chooses the next step by its status
     * string.
     */
    private class PayResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            ZFBPayResultModel payResult = new ZFBPayResultModel((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            String resultInfo = payResult.getMemo();
            // Status "9000" goes to the server sync, "8000" or "6004" go straight to a status
            // query, and any other status shows the result memo as a toast.
            if (TextUtils.equals(resultStatus, "9000")) {
                syncAlipayResult(payResult.getAppPayResponse(), payResult.getSign());
            } else {
                if (TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
                    queryPayStatus();
                } else {
                    showToast(resultInfo);
                }
            }
        }
    }
}
