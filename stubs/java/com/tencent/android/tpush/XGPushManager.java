package com.tencent.android.tpush;

import android.app.Activity;

/**
 * Stand-in for the XG push SDK's activity hooks. No device push service runs here, so a screen
 * is never opened by a notification and the hooks report no tapped notification.
 */
public class XGPushManager {
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }

    public static void onActivityStoped(Activity activity) {
    }
}
