/*
 * Connects a share-theme configuration to the hook methods of its base class. Every override reads
 * one field of the held config, or calls one method on it, when it is invoked. Later changes to
 * that config object therefore show through, and a null config would fail on the first hook call.
 */
package com.dalrevex.jinbi.onekeyshare;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareConfigHelper extends com.mob.tools.a_2 {

    private OnekeyShareThemeImpl config;

    public ShareConfigHelper(OnekeyShareThemeImpl config) {
        this.config = config;
    }

    @Override
    protected final boolean g() {
        return config.directShare;
    }

    @Override
    protected final ShareParamsCustomizer f() {
        return config.paramsCustomizer;
    }

    @Override
    protected final ArrayList<ShareItem> c() {
        return config.shareItems;
    }

    /**
     * Passes the platform to the config, which decides whether it is enabled.
     */
    @Override
    protected final boolean c(Platform platform) {
        return config.isPlatformEnabled(platform);
    }

    /**
     * Returns null when the config reports no parameters for this platform. buildShareParams is
     * called only after hasShareParams returns true.
     */
    @Override
    protected final Platform.ShareParams b(Platform platform) {
        return config.hasShareParams(platform) ? config.buildShareParams(platform) : null;
    }

    @Override
    protected final PlatformActionListener e() {
        return config.actionListener;
    }

    @Override
    protected final HashMap<String, String> d() {
        return config.extraData;
    }

    @Override
    protected final boolean a() {
        return config.silent;
    }

    @Override
    protected final boolean b() {
        return config.editEnabled;
    }

    /**
     * Hands the platform to the config's handler and returns nothing to the caller.
     */
    @Override
    protected final void a(Platform platform) {
        config.handlePlatform(platform);
    }
}
