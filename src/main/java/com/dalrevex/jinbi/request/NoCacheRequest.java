/*
 * Request sent by execute() through sendRequest(), with showLoading() overridden to always return
 * false rather than the base result.
 */
package com.dalrevex.jinbi.request;

import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.BaseRequest;

public class NoCacheRequest extends BaseRequest {
    public NoCacheRequest(ActionCallback callback, String api) {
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
