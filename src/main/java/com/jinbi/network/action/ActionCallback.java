package com.jinbi.network.action;

/**
 * Receives the life of a request on the main thread: start, the reply text (or the downloaded
 * bytes with progress), or a transport failure.
 */
public interface ActionCallback {
    void onStart(ApiAction action);

    void onSuccess(ApiAction action, String responseString);

    void onDownloadSuccess(ApiAction action, byte[] responseData);

    void onFailure();

    void onProgress(ApiAction action, long currentSize, long totalSize);
}
