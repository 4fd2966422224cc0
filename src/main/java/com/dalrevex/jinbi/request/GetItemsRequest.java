/*
 * Calling execute sends this request through sendRequest; the showLoading override of false means
 * no loading indicator is shown.
 */
package com.dalrevex.jinbi.request;

import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.BaseRequest;

public class GetItemsRequest extends BaseRequest {
    public GetItemsRequest(ActionCallback callback, String api) {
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
