/*
 * Sends its request through the inherited sendRequest on execute, keeping the BaseRequest default
 * for the indicator.
 */
package com.dalrevex.jinbi.request;

import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.BaseRequest;

public class SavePicAction extends BaseRequest {
    public SavePicAction(ActionCallback callback, String api) {
        super(callback, api);
    }

    public void execute() {
        sendRequest();
    }
}
