package com.dalrevex.jinbi.image.picker.utils;

import android.content.Context;

import java.io.File;

/**
 * New JPEG files for cropped images, in the app's external cache (the internal one when there is
 * no external storage).
 */
public class TempFileFactory {

    public static File createImageFile(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
