/*
 * Colours the status bar. On Lollipop and later it sets the window's status bar colour directly.
 * On KitKat it makes the bar translucent, adds a coloured view of status-bar height to the decor
 * view, and makes the first content view fit system windows so the content sits below the bar.
 * Older versions are left unchanged. Both paths first darken the colour with blendColor according
 * to alpha.
 */
package com.dalrevex.jinbi.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class StatusBarUtil {

    /**
     * 叠加两个颜色，实现颜色变化
     *
     * @param src   源颜色
     * @param alpha 透明颜色
     */
    private static int blendColor(int src, int alpha) {
        // Alpha 0 keeps the colour and 255 gives black. Example: 0xFF3366 with alpha 36 uses
        // progress 0.8588 and becomes 0xFFDB2C58.
        float progress = 1 - alpha / 255f;
        int srcR = (int) ((src >> 16 & 0xFF) * progress + 0.5);
        int srcG = (int) ((src >> 8 & 0xFF) * progress + 0.5);
        int srcB = (int) ((src & 0xFF) * progress + 0.5);
        // The alpha channel is forced to 0xFF, so the source colour's alpha is ignored.
        return srcB | (0xff000000 | (srcR << 16) | (srcG << 8));
    }

    /**
     * 获取状态栏高度
     */
    private static int getStatusBarHeight(Context context) {
        // Looks up the platform's own status_bar_height dimension by name.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    private static void applyStatusBarPadding(Activity activity) {
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        // This takes the first child of the content frame, so it must run after setContentView.
        ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
        rootView.setFitsSystemWindows(true);
        rootView.setClipToPadding(true);
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity 需要设置的activity
     * @param color    状态栏颜色值
     */
    public static void setStatusBarColor(Activity activity, int color) {
        // The default alpha of 36 darkens the colour by about 14 percent.
        setStatusBarColor(activity, color, 36);
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity 需要设置的activity
     * @param color    状态栏颜色值
     * @param alpha    透明度
     */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The window must draw system bar backgrounds and must not be translucent for
            // setStatusBarColor to take effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(blendColor(color, alpha));
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明状态栏

            View statusBarView = createStatusBarView(activity, color, alpha);
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            // Each KitKat call adds another view to the decor view.
            decorView.addView(statusBarView);
            applyStatusBarPadding(activity);
        }
    }

    /**
     * 生成一个和状态栏等高的占位view
     */
    private static View createStatusBarView(Activity activity, int color, int alpha) {
        // 绘制一个和状态栏一样高的矩形
        View statusBarView = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(blendColor(color, alpha));
        return statusBarView;
    }
}
