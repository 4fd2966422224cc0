/*
 * Binds a callback to a url with showLoading false and no execute() method; it also exposes the
 * static string orderConfirmPaystatus.
 */
package com.dalrevex.jinbi.request;

import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.BaseRequest;

public class WxPayQueryRequest extends BaseRequest {

    public WxPayQueryRequest(ActionCallback callback, String url) {
        super(callback, url);
    }

    public static String orderConfirmPaystatus = "order_confirm_paystatus";

    @Override
    public boolean showLoading() {
        return false;
    }
}
