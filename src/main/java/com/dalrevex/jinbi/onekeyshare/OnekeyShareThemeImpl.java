/*
 * Base class for share themes. ShareBuilder fills shareParamsMap and disableSSO, then calls
 * showPlatformPage, which a subclass implements to let the user choose a platform. The chosen
 * platform goes to handlePlatform, which builds ShareParams from the shared map, lets an optional
 * customizer adjust them for that platform, and shares.
 */
package com.dalrevex.jinbi.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分享页面主题：持有一次分享的参数与设置，由主题显示平台列表
 */
public abstract class OnekeyShareThemeImpl {
    protected HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();
    protected boolean disableSSO;
    protected boolean directShare;
    protected boolean silent;
    protected boolean editEnabled;
    protected ShareParamsCustomizer paramsCustomizer;
    protected ArrayList<ShareItem> shareItems;
    protected PlatformActionListener actionListener;
    protected HashMap<String, String> extraData;

    protected abstract void showPlatformPage(Context context);

    /**
     * With SSO disabled the platform's web page signs in, so every platform is offered; otherwise
     * only those whose app is installed.
     */
    protected boolean isPlatformEnabled(Platform platform) {
        return disableSSO || platform.isClientValid();
    }

    /**
     * Returns true at the first non-null parameter value; an empty map, or one holding only nulls,
     * gives false.
     */
    protected boolean hasShareParams(Platform platform) {
        for (Object value : shareParamsMap.values()) {
            if (value != null) return true;
        }
        return false;
    }

    protected Platform.ShareParams buildShareParams(Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams(shareParamsMap);
        if (paramsCustomizer != null) paramsCustomizer.customize(platform, params);
        return params;
    }

    /**
     * Shares to the platform the user picked.
     */
    protected void handlePlatform(Platform platform) {
        // The SSO setting and the listener are applied before share, so the sign-in path and the
        // result callbacks both cover this share call.
        platform.SSOSetting(disableSSO);
        platform.setPlatformActionListener(actionListener);
        platform.share(buildShareParams(platform));
    }
}
