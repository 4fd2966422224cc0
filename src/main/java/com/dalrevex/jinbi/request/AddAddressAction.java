/*
 * Request action that hands its callback and URL to BaseRequest, returns false from showLoading
 * and sends when execute() is called.
 */
package com.dalrevex.jinbi.request;

import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.BaseRequest;

public class AddAddressAction extends BaseRequest {
    public AddAddressAction(ActionCallback callback, String url) {
        super(callback, url);
    }

    public void execute() {
        sendRequest();
    }

    @Override
    public boolean showLoading() {
        return false;
    }
}
