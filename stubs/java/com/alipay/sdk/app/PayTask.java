package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask. The served AAR (com.alipay.sdk:alipaysdk-android 15.8.40)
 * cannot pay here: under Robolectric it refuses every call as a repeat (its clock starts at zero),
 * and otherwise it reports the device to Alipay's gateway on the internet before it pays, which no
 * run may call. No payment service answers, so the payment's result is unknown ("6004"): the app
 * then asks the shop server, which still has the order unpaid.
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6004");
        result.put("memo", "支付结果未知，请查询订单状态");
        result.put("result", "");
        return result;
    }
}
