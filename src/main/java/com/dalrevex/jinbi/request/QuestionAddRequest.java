/*
 * Binds a callback to a url; execute() sends it via sendRequest and keeps BaseRequest's own
 * showLoading.
 */
package com.dalrevex.jinbi.request;

import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.BaseRequest;

public class QuestionAddRequest extends BaseRequest {
    public QuestionAddRequest(ActionCallback callback, String url) {
        super(callback, url);
    }

    public void execute() {
        sendRequest();
    }
}
