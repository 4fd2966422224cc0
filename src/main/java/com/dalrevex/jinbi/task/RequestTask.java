/*
 * Turns the loading indicator off and sends its request through the inherited sendRequest each
 * time execute is called.
 */
package com.dalrevex.jinbi.task;

import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.BaseRequest;

public class RequestTask extends BaseRequest {
    public RequestTask(ActionCallback callback, String api) {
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
