package cn.lorrolor.chatoperator.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/** The soft keyboard: its height now, whether it shows, and its last height kept between sessions. */
public class IpUtil {
    private static final String PREFS = "xn_input_method";
    private static final String KEY_HEIGHT = "height";

    /** The keyboard's height in px, 0 when it is closed. */
    public static int getInputMethodHeight(View view) {
        if (view == null) {
            return 0;
        }
        Rect visible = new Rect();
        view.getWindowVisibleDisplayFrame(visible);
        int screen = view.getRootView().getHeight();
        int height = screen - visible.bottom;
        // the navigation bar alone is not a keyboard
        return height > screen / 5 ? height : 0;
    }

    public static boolean isInputMeghodShowing(View view) {
        return getInputMethodHeight(view) > 0;
    }

    public static void saveInputMethodHeight(Context context, int height) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_HEIGHT, height).apply();
    }

    /** The last keyboard height seen, 0 before any. */
    public static int restoreInputMethodHeight(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_HEIGHT, 0);
    }
}
