/*
 * Binds a callback to a url, sent by execute(); showLoading always returns true, so the indicator
 * shows whatever BaseRequest's default is.
 */
package com.dalrevex.jinbi.request;

import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.BaseRequest;

public class MallChannelRequest extends BaseRequest {
    public MallChannelRequest(ActionCallback callback, String url) {
        super(callback, url);
    }

    @Override
    public boolean showLoading() {
        return true;
    }

    public void execute() {
        sendRequest();
    }
}
