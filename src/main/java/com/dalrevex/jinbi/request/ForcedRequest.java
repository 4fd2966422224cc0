/*
 * BaseRequest whose execute() calls sendRequest() and whose showLoading() returns false in place
 * of the inherited value.
 */
package com.dalrevex.jinbi.request;

import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.BaseRequest;

public class ForcedRequest extends BaseRequest {


    public ForcedRequest(ActionCallback callback, String api) {
        super(callback, api);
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
