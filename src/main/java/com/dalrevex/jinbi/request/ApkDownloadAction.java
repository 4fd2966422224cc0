package com.dalrevex.jinbi.request;

import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.BaseRequest;

/**
 * Action that fetches raw bytes through download() instead of sendRequest().
 */
public class ApkDownloadAction extends BaseRequest
{

    public ApkDownloadAction(ActionCallback callback, String api) {
        super(callback, api);
    }

    /**
     * Result arrives in the callback's onDownloadSuccess as a byte array, not as JSON.
     */
    public void execute()
    {
        download();
    }

}
