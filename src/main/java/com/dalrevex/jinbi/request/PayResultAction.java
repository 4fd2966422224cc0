/*
 * Request action that passes its callback and URL to BaseRequest, returns false from showLoading
 * and returns true from needsLogin.
 */
package com.dalrevex.jinbi.request;

import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.BaseRequest;

public class PayResultAction extends BaseRequest {
    public PayResultAction(ActionCallback callback, String url) {
        super(callback, url);
    }

    @Override
    public boolean showLoading() {
        return false;
    }

    @Override
    public boolean needsLogin() {
        return true;
    }
}
