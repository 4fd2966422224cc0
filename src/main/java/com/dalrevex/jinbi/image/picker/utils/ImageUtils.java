package com.dalrevex.jinbi.image.picker.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalrevex.jinbi.util.ImageOrientationUtil;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class ImageUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Rotation in degrees from the file's EXIF orientation; 0 without a path.
     */
    public static int getExifRotation(String path) {
        return path == null ? 0 : ImageOrientationUtil.getExifRotation(new File(path));
    }

    /**
     * The file path behind a file:// uri, or the media DATA column of a content:// uri; null when
     * neither gives one.
     */
    public static String getRealPathFromUri(Context context, ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            } finally {
                cursor.close();
            }
        }
        return uri.getPath();
    }
}
