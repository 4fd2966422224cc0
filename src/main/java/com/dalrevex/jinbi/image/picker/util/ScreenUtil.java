/*
 * Thin wrappers that give the picker the screen size in pixels and convert dp to pixels. Width and
 * dp conversion delegate to AppUtil; height is read directly from the activity's display metrics.
 */
package com.dalrevex.jinbi.image.picker.util;

import android.app.Activity;
import android.content.Context;

import com.dalrevex.jinbi.util.AppUtil;

/**
 * Screen size and dp conversion for the picker's popup and views.
 */
public class ScreenUtil {

    public static int getScreenWidth(Activity activity) {
        return AppUtil.getScreenWidth(activity);
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        return AppUtil.dp2px(context, dp);
    }
}
