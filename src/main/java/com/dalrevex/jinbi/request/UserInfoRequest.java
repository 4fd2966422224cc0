/*
 * Binds a callback to a url, sent by execute(); showLoading reports flag, which starts false, so
 * the loading indicator shows only after setFlag(true).
 */
package com.dalrevex.jinbi.request;

import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.BaseRequest;

public class UserInfoRequest extends BaseRequest {
    /**
     * Must be set before execute(), since showLoading reads it when the request is sent.
     */
    private boolean flag;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public UserInfoRequest(ActionCallback callback, String url) {
        super(callback, url);
    }

    @Override
    public boolean showLoading() {
        return this.flag;
    }

    public void execute() {
        sendRequest();
    }
}
