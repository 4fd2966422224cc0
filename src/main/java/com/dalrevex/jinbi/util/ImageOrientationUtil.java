/*
 * Reads a photo's EXIF orientation as degrees and rotates bitmaps by an angle; ImageCompressUtil
 * uses both to upright scaled photos.
 */
package com.dalrevex.jinbi.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class ImageOrientationUtil {
    /**
     * 根据文件获取对应图片的旋转角度
     *
     * @param imageFile 本地文件
     * @return 旋转角度：以原图为0度
     */
    public static int getExifRotation(File imageFile) {
        // A null file counts as unrotated.
        if (imageFile == null) return 0;
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imageFile.getAbsolutePath());
            // A missing orientation tag defaults to normal, which gives 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations produce non-zero degrees; mirrored or transposed
            // orientations give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL: {
                    degree = 0;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_90: {
                    degree = 90;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180: {
                    degree = 180;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_270: {
                    degree = 270;
                    break;
                }
            }
        } catch (IOException e) {
            // A read failure is printed and the result is 0.
            e.printStackTrace();
        }

        return degree;
    }


    /**
     * 按照一定的角度进行方向矫正操作
     *
     * @param bitmap  bitmap
     * @param degrees 旋转的角度
     * @return 矫正后的bitmap
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap result = null;
        try {
            // Rotating by 90 or 270 swaps width and height in the result.
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            // 内存不足时返回原图
        }
        // If memory runs out, the original bitmap is returned unrotated.
        if (result == null) {
            result = bitmap;
        }
        // 释放原bitmap
        if (bitmap != result) {
            // The source is recycled only when a new bitmap replaced it, so callers must keep just
            // the returned bitmap.
            bitmap.recycle();
        }
        return result;
    }
}
