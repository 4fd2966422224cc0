/*
 * Shrinks a photo to bounded dimensions and re-encodes it as JPEG. compressImage reads the source
 * bytes and EXIF rotation, decodes only the bounds to learn the original size, and asks
 * calculateTargetSize for the output size. It then decodes the full bitmap and passes everything
 * to scaleAndSaveBitmap, which scales, rotates, writes the file and recycles both bitmaps.
 * Exceptions and OutOfMemoryError are printed and turn into a null result.
 */
package com.dalrevex.jinbi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @name 图片压缩
 */
public class ImageCompressUtil {

    public enum Quality {
        QUALITY_ORIGINAL,  //不压缩质量
        QUALITY_90,    // 高质量
        QUALITY_80, QUALITY_70, QUALITY_60
    }

    /**
     * compressImage always encodes with this quality.
     */
    private static Quality defaultQuality = Quality.QUALITY_90;

    private static int toJpegQuality(Quality quality) {
        int result = 100;
        switch (quality) {
            case QUALITY_ORIGINAL:
                result = 100;
                break;
            case QUALITY_90:
                result = 90;
                break;
            // QUALITY_80, QUALITY_70 and QUALITY_60 fall through to the same case, so all three
            // encode at 80.
            case QUALITY_80:

            case QUALITY_70:

            case QUALITY_60:
                result = 80;
                break;

        }
        return result;
    }

    private static File scaleAndSaveBitmap(String dest, int targetWidth, int targetHeight, Quality quality,
                                           Bitmap bitmap, int width, int height, int degree) throws IOException {
        Matrix matrix = new Matrix();
        // Each axis is scaled separately. For example, 1440x1080 with a target of 720x540 scales
        // by 0.5 on both axes.
        matrix.postScale((float) targetWidth / width, (float) targetHeight / height);
        Bitmap compressedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        // Rotation runs after scaling, so only the smaller bitmap is rotated. rotateBitmap
        // recycles the scaled bitmap when it returns a new one.
        if (degree > 0) compressedBitmap = ImageOrientationUtil.rotateBitmap(compressedBitmap, degree);
        File tempFile = new File(dest);
        File parentFile = tempFile.getParentFile();
        // Missing parent directories and the file itself are created before the stream opens.
        if (!parentFile.exists()) parentFile.mkdirs();
        if (!tempFile.exists()) tempFile.createNewFile();
        FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
        int jpegQuality = toJpegQuality(quality);
        boolean compress = compressedBitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, fileOutputStream);
        if (compress) {
            fileOutputStream.flush();
            fileOutputStream.close();
        }
        // Both bitmaps are recycled here, so the caller must not use the bitmap it passed in after
        // this call.
        if (!bitmap.isRecycled()) bitmap.recycle();
        if (!compressedBitmap.isRecycled()) compressedBitmap.recycle();
        return tempFile;
    }

    public static File compressImage(String src, String dest) {
        try {
            // The whole file is read into memory, and the full decode below works from these
            // bytes.
            FileInputStream fis = new FileInputStream(src);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            fis.close();
            byte[] data = baos.toByteArray();
            int degree = ImageOrientationUtil.getExifRotation(new File(src));

            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(src, options);
            int width = options.outWidth;
            int height = options.outHeight;

            int[] targetSize = calculateTargetSize(width, height);
            int targetWidth = targetSize[0];
            int targetHeight = targetSize[1];

            // No inSampleSize is set, so the full decode has the size the bounds pass reported.
            // scaleAndSaveBitmap relies on this when it reads 0..width by 0..height from the
            // bitmap.
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPurgeable = true;
            // Gives the decoder a 12 KB scratch buffer.
            options.inTempStorage = new byte[12 * 1024];
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            return scaleAndSaveBitmap(dest, targetWidth, targetHeight, defaultQuality, bitmap, width, height, degree);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The size rule depends on orientation. Very wide landscapes are limited by height, other
     * landscapes and portraits are limited to 720 wide, and squares become 720x720. Smaller images
     * keep their size. Truncating casts drop any fraction.
     */
    public static int[] calculateTargetSize(int width, int height) {
        int[] targetSize = new int[2];
        int targetWidth;
        int targetHeight;

        final double ratio = (double) width / height;

        if (width > height) {
            // width / height is integer division. Example: 4200x1400 gives 3, and its height of at
            // least 1280 maps it to 3840x1280.
            if (width / height > 2.5) { //非常宽的长方形
                if (height >= 1280) {
                    targetHeight = 1280;
                    targetWidth = (int) (targetHeight * ratio);
                } else { //保持原有大小
                    targetWidth = width;
                    targetHeight = height;
                }
            } else {
                // Example: 1440x1080 has ratio 1.333, so it becomes 720x540.
                if (width >= 720) {
                    targetWidth = 720;
                    targetHeight = (int) (targetWidth / ratio);
                } else { //保持原有大小
                    targetWidth = width;
                    targetHeight = height;
                }
            }
        } else {
            if (height > width) {
                // Example: 1080x1920 has ratio 0.5625, so it becomes 720x1280.
                if (width >= 720) {
                    targetWidth = 720;
                    targetHeight = (int) (targetWidth / ratio);
                } else { //保持原有大小
                    targetWidth = width;
                    targetHeight = height;
                }
            } else {
                if (width >= 720) {
                    targetWidth = 720;
                    targetHeight = 720;
                } else { //保持原有大小
                    targetWidth = width;
                    targetHeight = height;
                }
            }
        }

        targetSize[0] = targetWidth;
        targetSize[1] = targetHeight;
        return targetSize;
    }
}
