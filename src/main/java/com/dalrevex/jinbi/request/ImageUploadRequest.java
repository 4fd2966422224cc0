/*
 * Sends a callback's url through sendDirectRequest instead of sendRequest and answers false to
 * needsEncryption; loading follows BaseRequest's default.
 */
package com.dalrevex.jinbi.request;

import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.BaseRequest;

public class ImageUploadRequest extends BaseRequest {
    @Override
    public boolean needsEncryption() {
        return false;
    }

    public ImageUploadRequest(ActionCallback callback, String url) {
        super(callback, url);
    }

    public void execute() {
        sendDirectRequest();
    }
}
