/*
 * BaseRequest variant whose execute() just calls sendRequest() and whose showLoading() override
 * always answers false.
 */
package com.dalrevex.jinbi.request;

import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.BaseRequest;

public class NoRetryRequest extends BaseRequest {


    public NoRetryRequest(ActionCallback callback, String api) {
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
