/*
 * Request sent through sendRequest() by execute(). Its showLoading() returns super.showLoading(),
 * so loading behaves as in BaseRequest.
 */
package com.dalrevex.jinbi.request;

import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.BaseRequest;

public class SuperCheckRequest extends BaseRequest {
    public SuperCheckRequest(ActionCallback callback, String api) {
        super(callback, api);
    }

    @Override
    public boolean showLoading() {
        return super.showLoading();
    }

    public void execute() {
        sendRequest();
    }
}
