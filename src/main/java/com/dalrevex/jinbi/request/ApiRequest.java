/*
 * Binds a callback to an api string; execute() sends it via sendRequest with BaseRequest's default
 * loading.
 */
package com.dalrevex.jinbi.request;

import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.BaseRequest;

public class ApiRequest extends BaseRequest {


    public ApiRequest(ActionCallback callback, String api) {
        super(callback, api);
    }

    public void execute()
    {
        sendRequest();
    }

}
