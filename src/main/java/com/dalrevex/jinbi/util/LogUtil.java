package com.dalrevex.jinbi.util;

import android.util.Log;

/**
 * Debug log that the app switches off in release.
 */
public class LogUtil {
    private static boolean debug = true;

    public static void setDebug(boolean debug) {
        LogUtil.debug = debug;
    }

    public static void log(String tag, String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }
}
