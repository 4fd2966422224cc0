/*
 * Overrides only showLoading, to false; with no execute method of its own, it is sent through
 * members inherited from BaseRequest.
 */
package com.dalrevex.jinbi.request;

import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.BaseRequest;

public class GiftAttrStockRequest extends BaseRequest {
    public GiftAttrStockRequest(ActionCallback callback, String api) {
        super(callback, api);
    }

    @Override
    public boolean showLoading() {
        return false;
    }
}
