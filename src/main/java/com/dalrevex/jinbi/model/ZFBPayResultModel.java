/*
 * Turns a payment result map of strings into typed fields. resultStatus and memo are copied as
 * they are, and the "result" entry is parsed into a JSONObject that getSign and getAppPayResponse
 * read by key.
 */
package com.dalrevex.jinbi.model;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Explain 支付宝支付结果bean
 */
public class ZFBPayResultModel {
    private JSONObject jsonResult;
    private String memo;
    private String resultStatus;

    public ZFBPayResultModel(Map<String, String> result) {
        // A null map returns early and leaves every field null, jsonResult included.
        if (result == null) {
            return;
        }
        resultStatus = result.get("resultStatus");
        memo = result.get("memo");
        try {
            // If the result string does not parse, the exception is printed and jsonResult stays
            // null, so check getJsonResult before calling getSign or getAppPayResponse.
            jsonResult = new JSONObject(result.get("result"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public String getAppPayResponse() {
        return jsonResult.optString("alipay_trade_app_pay_response");
    }

    public JSONObject getJsonResult() {
        return jsonResult;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getSign() {
        return jsonResult.optString("sign");
    }
}
