package cn.lorrolor.utils.imageutil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Pictures of messages: scaled copies for sending, saving bitmaps, telling the gallery. */
public class BitmapUtil {
    /** longest side of a picture sent */
    private static final int MAX_SIDE = 1280;

    /**
     * A copy of the picture no larger than 1280 px on its longest side, as JPEG in the picture
     * folder; the original path when it cannot be read.
     */
    public static String compressImage(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        String saved = saveImg(bitmap, new File(path).getName() + "_c");
        bitmap.recycle();
        return saved == null ? path : saved;
    }

    /** Saves the bitmap as JPEG named name.jpg in the picture folder; its path, or null. */
    public static String saveImg(Bitmap bitmap, String name) {
        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        if (bitmap == null || globalUtil == null) {
            return null;
        }
        File file = new File(globalUtil.picdir, name + ".jpg");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Tells the media scanner about a saved picture, so the gallery shows it. */
    public static void scanPhoto(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
