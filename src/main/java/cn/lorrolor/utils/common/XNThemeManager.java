package cn.lorrolor.utils.common;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import cn.lorrolor.utils.base.GlobalUtilFactory;

/** Drawables and colours of the chat screens, from the SDK's resources. */
public class XNThemeManager {

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(GlobalUtilFactory.appContext, resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(GlobalUtilFactory.appContext, resId);
    }
}
