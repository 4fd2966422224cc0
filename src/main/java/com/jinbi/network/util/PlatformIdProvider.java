package com.jinbi.network.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The id this device is known by on the web login (the Android id).
 */
public class PlatformIdProvider {
    public static String getPlatformId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "android" : id;
    }
}
