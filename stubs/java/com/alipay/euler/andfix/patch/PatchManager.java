package com.alipay.euler.andfix.patch;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for AndFix's PatchManager (hot patches rewrite methods in the running VM, which cannot
 * be done here). It keeps the app version it is given; there are never patches to load.
 */
public class PatchManager {
    private final Context context;
    private String appVersion;

    public PatchManager(Context context) {
        this.context = context;
    }

    public void init(String appVersion) {
        this.appVersion = appVersion;
    }

    public void loadPatch() {
        Log.i("PatchManager", "no patches for " + appVersion);
    }
}
