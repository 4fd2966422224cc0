/*
 * Adds nothing beyond a constructor that hands the callback and api to BaseRequest.
 */
package com.dalrevex.jinbi.request;

import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.BaseRequest;

public class ReturnBillInfoAction extends BaseRequest {
    public ReturnBillInfoAction(ActionCallback callback, String api) {
        super(callback, api);
    }
}
