/*
 * Callback that receives a platform and its share parameters so the implementer can change the
 * parameters before they are used.
 */
package com.dalrevex.jinbi.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * 自定义分享参数
 */
public interface ShareParamsCustomizer {
    void customize(Platform platform, Platform.ShareParams params);
}
