package com.dalrevex.jinbi.request;

import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.BaseRequest;

public class ActionBo extends BaseRequest {
    /**
     * Defaults to true, unlike UserInfoRequest; call setFlag(false) before execute to hide the
     * loading indicator.
     */
    private boolean flag = true;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public ActionBo(ActionCallback callback, String url) {
        super(callback, url);
    }

    @Override
    public boolean showLoading() {
        return this.flag;
    }

    public void execute() {
        sendRequest();
    }
}
