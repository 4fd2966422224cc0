/*
 * Binds a callback to a url with showLoading false; unlike most sibling requests it defines no
 * execute() method.
 */
package com.dalrevex.jinbi.request;

import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.BaseRequest;

public class CommonRequest extends BaseRequest {
    public CommonRequest(ActionCallback callback, String url) {
        super(callback, url);
    }

    @Override
    public boolean showLoading() {
        return false;
    }
}
