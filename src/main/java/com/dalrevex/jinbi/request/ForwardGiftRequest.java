/*
 * Request with no loading indicator, because showLoading returns false; execute forwards straight
 * to the inherited sendRequest.
 */
package com.dalrevex.jinbi.request;

import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.BaseRequest;

public class ForwardGiftRequest extends BaseRequest {
    public ForwardGiftRequest(ActionCallback callback, String api) {
        super(callback, api);
    }

    @Override
    public boolean showLoading() {
        return false;
    }

    public void execute() {
        sendRequest();
    }
}
