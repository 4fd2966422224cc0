/*
 * Binds a callback to a url, sent by execute(); showLoading returns false, so no loading indicator
 * shows, as with ActionBo's setFlag(false).
 */
package com.dalrevex.jinbi.request;

import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.BaseRequest;

public class SignInRequest extends BaseRequest {
    public SignInRequest(ActionCallback callback, String url) {
        super(callback, url);
    }

    @Override
    public boolean showLoading() {
        return false;
    }

    public void execute() {
        sendRequest();
    }
}
