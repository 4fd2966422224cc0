/*
 * Screen helpers: dp/px conversion that prefers DensityAdapter's scale once it has been
 * set, a second-precision timestamp string, a pause request to music players, and a cached screen
 * size.
 */
package com.lorrolor.nttools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.DisplayMetrics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenUtils {
    private static int[] screenSize = new int[]{0, 0};

    public static int dpToPx(Context mContext, float dpValue) {
        float density;
        // scale is 0 until adaptDensity runs. After that, the scale replaces the real
        // density, e.g. 10 dp at scale 3 is 30 px.
        if (DensityAdapter.scale == 0) {
            final float scale = mContext.getResources().getDisplayMetrics().density;
            density = scale;
        } else {
            density = DensityAdapter.scale;
        }
        // The cast truncates, e.g. 1.5 dp at density 3 gives 4.
        return (int) (dpValue * density);
    }

    /**
     * 当前时间的毫秒值，精确到秒
     */
    public static String currentTimeString() throws ParseException {
        Date d = new Date();
        long unixTimeStamp;
        // Formatting and parsing back drops the milliseconds, e.g. a time of ...456789 ms becomes
        // ...456000.
        String dateInString = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(d);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = sdf.parse(dateInString);
        unixTimeStamp = date.getTime();
        return unixTimeStamp + "";
    }

    /**
     * 控制音乐暂停
     *
     * @param context
     */
    public static void pauseMusic(Context context) {
        Context appContext = context.getApplicationContext();
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null)
            return;
        if (audioManager.isMusicActive()) {
            // Asks for transient audio focus with no listener, then broadcasts a pause command to
            // music services that listen for that action.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "pause");
            appContext.sendBroadcast(intent);
        }
    }


    public static int dpToPxRounded(Context mContext, float dpValue) {
        final float density;
        if (DensityAdapter.scale == 0) {
            final float scale = mContext.getResources().getDisplayMetrics().density;
            density = scale;
        } else {
            density = DensityAdapter.scale;
        }

        // Rounds to the nearest pixel, unlike dpToPx, e.g. 3.5 dp at density 3 gives 11.
        return Math.round(dpValue * density);
    }

    public static int[] getScreenSize(Context mContext) {
        // Measured once from the first caller, which must be an Activity. The same static array is
        // returned every time, so a caller writing into it alters the cache, and later size
        // changes such as rotation are not picked up.
        if (screenSize[0] == 0 && screenSize[1] == 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenSize[0] = displayMetrics.widthPixels;
            screenSize[1] = displayMetrics.heightPixels;
        }
        return screenSize;
    }

    public static int pxToDp(Context mContext, float pxValue) {
        float density;
        if (DensityAdapter.scale == 0) {
            final float scale = mContext.getResources().getDisplayMetrics().density;
            density = scale;
        } else {
            density = DensityAdapter.scale;
        }
        // Divides by the same density choice as dpToPx and truncates, e.g. 100 px at scale 3 gives
        // 33.
        return (int) (pxValue / density);

    }


}
