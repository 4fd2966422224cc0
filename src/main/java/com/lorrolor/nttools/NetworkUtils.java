package com.lorrolor.nttools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network kind helper. */
public class NetworkUtils {

    /** true when the device is connected through mobile data (not wifi). */
    public static boolean isMobileData(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
