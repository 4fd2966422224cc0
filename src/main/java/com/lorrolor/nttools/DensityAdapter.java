/*
 * Rescales an activity's display metrics so layouts are sized against a 360-pixel design width.
 * The application's original values are kept so restoreDensity can undo the change, and scale is
 * shared with ScreenUtils.
 */
package com.lorrolor.nttools;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

/**
 * 适配不同分辨率
 */
public class DensityAdapter {
    private static float baseScaledDensity;
    private static float baseDensity;
    private static int baseDensityDpi;
    private static int designWidth = 360;//设计基础宽度
    public static float scale;//densityDpi大小的倍数


    /**
     * 恢复density
     */
    public static void restoreDensity(Activity activity) {

        //获得设备屏幕的像素信息
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

        //这里就是sp转px的关键，只要我们能够改变这个scaleDensity的值，那么就能改变系统组件的文本大小了。
        metrics.density = baseDensity;
        // Uses the base values captured by adaptDensity; before that first call they are all zero.
        metrics.scaledDensity = baseScaledDensity;
        metrics.densityDpi = baseDensityDpi;

    }

    /**
     * 适配尺寸
     */
    public static void adaptDensity(Activity activity, Application application) {

        DisplayMetrics metricsApplication = application.getResources().getDisplayMetrics();
        DisplayMetrics metricsActivity = activity.getResources().getDisplayMetrics();

        // Zero marks base values not yet captured, so they are read from the application metrics
        // only once.
        if (baseDensity == 0) {
            baseDensity = metricsApplication.density;
            baseScaledDensity = metricsApplication.scaledDensity;
            baseDensityDpi = metricsApplication.densityDpi;
        }

        // An activity whose density already differs from the base is treated as already adapted
        // and left alone.
        if (metricsActivity.density != baseDensity) {
            return;
        }

        // The width over 360, e.g. 1080 pixels gives 3 and 1000 gives about 2.78.
        scale = (float) (metricsApplication.widthPixels) / designWidth;
        int densityDpi = (int) (160 * scale);
        // Keeps the user's font scale ratio, e.g. a base of 3.3 over 3.0 gives 1.1, and times
        // scale 3 that gives 3.3.
        float scaledDensity = baseScaledDensity / baseDensity * scale;
        float density = scale;

        metricsActivity.densityDpi = densityDpi;
        metricsActivity.density = density;
        metricsActivity.scaledDensity = scaledDensity;
    }
}
