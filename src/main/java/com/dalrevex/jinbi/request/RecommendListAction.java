/*
 * Request action whose execute, refresh and loadMore each call sendRequest the same way, so the
 * URL given at construction alone decides what is fetched; showLoading returns false.
 */
package com.dalrevex.jinbi.request;

import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.BaseRequest;

public class RecommendListAction extends BaseRequest {
    public RecommendListAction(ActionCallback callback, String url) {
        super(callback, url);
    }

    @Override
    public boolean showLoading() {
        return false;
    }

    public void execute() {
        sendRequest();
    }

    public void refresh() {
        sendRequest();
    }

    public void loadMore() {
        sendRequest();
    }
}
