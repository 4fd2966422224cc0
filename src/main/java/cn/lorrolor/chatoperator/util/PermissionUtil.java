package cn.lorrolor.chatoperator.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Runtime permissions of the chat screens. */
public class PermissionUtil {
    /** the missing permissions were asked for */
    public static final int REQUESTED = 1;
    /** a missing permission was refused for good: asked before, and the system no longer asks */
    public static final int DENIED = 2;
    private static final String PREFS = "xn_permissions";

    /**
     * {@link PackageManager#PERMISSION_GRANTED} when all are granted; else asks for the missing ones
     * and answers {@link #REQUESTED}, or {@link #DENIED} when the user refused them for good.
     */
    public static int checkPermission(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        boolean refused = false;
        android.content.SharedPreferences asked = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                if (asked.getBoolean(permission, false)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    refused = true;
                }
            }
        }
        if (missing.isEmpty()) {
            return PackageManager.PERMISSION_GRANTED;
        }
        if (refused) {
            return DENIED;
        }
        android.content.SharedPreferences.Editor editor = asked.edit();
        for (String permission : missing) {
            editor.putBoolean(permission, true);
        }
        editor.apply();
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 0);
        return REQUESTED;
    }
}
