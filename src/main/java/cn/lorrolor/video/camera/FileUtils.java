package cn.lorrolor.video.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Files of the pictures taken on the camera screen. */
public class FileUtils {

    /** A new file path for a picture taken, in the picture folder. */
    public static String getUploadPhotoFile(Context context) {
        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        File dir = globalUtil != null ? new File(globalUtil.picdir) : context.getFilesDir();
        dir.mkdirs();
        return new File(dir, "photo" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /**
     * Saves the camera's JPEG turned by the device's orientation, in quarter turns (0 to 3, -1 when
     * not known), and mirrored for the front camera.
     */
    public static void savePhoto(String path, byte[] data, boolean front, int orientation) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        int degrees = Math.max(0, orientation) * 90;
        matrix.postRotate(front ? (360 - degrees) % 360 : degrees);
        if (front) {
            matrix.postScale(-1, 1);
        }
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        try (OutputStream out = new FileOutputStream(path)) {
            upright.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
