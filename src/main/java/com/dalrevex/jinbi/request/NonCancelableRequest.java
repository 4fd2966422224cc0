/*
 * Request sent through sendRequest() from execute(). It answers true from isNonCancelable() and
 * false from showLoading(), in place of the base class's answers.
 */
package com.dalrevex.jinbi.request;

import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.BaseRequest;

public class NonCancelableRequest extends BaseRequest {

    public NonCancelableRequest(ActionCallback callback, String api) {
        super(callback, api);
    }

    @Override
    public boolean isNonCancelable() {
        return true;
    }

    @Override
    public boolean showLoading() {
        return false;
    }

    public void execute()
    {
        sendRequest();
    }

}
