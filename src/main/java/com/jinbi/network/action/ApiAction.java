package com.jinbi.network.action;

/**
 * What a callback learns about the request that answered.
 */
public interface ApiAction {
    /** The API name (or the full URL) the request was built with. */
    String getActionName();

    boolean isShowLoading();

    /** True when the reply is not in the API envelope and goes to the callback whole. */
    boolean isRawResponse();
}
