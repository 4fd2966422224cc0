/*
 * Lets the user crop one image file whose path arrives in the "extraPath" intent extra. onCreate
 * turns that path into a file Uri. setupViews then decodes the image, downsampled so neither side
 * exceeds the GL texture limit capped at 4096, rotates it by the angle from
 * ImageUtils.getExifRotation, and gives it to the crop view. setListeners wires the back icon and
 * the done text, so it must run after setupViews has looked the views up. Tapping done writes the
 * cropped bitmap as JPEG to a new file from TempFileFactory and returns that file's path in the
 * "outputPath" extra.
 */
package com.dalrevex.jinbi.image.picker.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.image.picker.utils.ImageUtils;
import com.dalrevex.jinbi.image.picker.utils.TempFileFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageCropActivity extends AppCompatActivity {

    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; it only defers recycling the cropped bitmap.
     */
    private final Handler handler = new Handler();

    private CropImageView cropImageView;
    private Toolbar toolbar;
    private TextView doneText;

    private Uri sourceUri;
    private Uri outputUri;

    /**
     * Reads GL_MAX_TEXTURE_SIZE into a one-element array; if no GL context is current the array
     * can stay 0, which getMaxBitmapSize treats as unknown.
     */
    private int queryMaxTextureSize() {
        final int[] textureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, textureSize, 0);
        return textureSize[0];
    }

    private int getMaxBitmapSize() {
        int maxTextureSize = queryMaxTextureSize();
        if (maxTextureSize == 0) {
            // Unknown maximum texture size; fall back to 2048
            return 2048;
        }
        // Caps the limit at 4096, so a reported 8192 gives 4096 and a reported 2048 stays 2048.
        return Math.min(maxTextureSize, 4096);
    }

    private int calculateInSampleSize(Uri source) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; this stream
        // is closed, and the real decode opens a new one.
        options.inJustDecodeBounds = true;
        InputStream inputStream = null;
        try {
            inputStream = this.getContentResolver().openInputStream(source);
            BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            ImageUtils.closeQuietly(inputStream);
        }
        int maxBitmapSize = getMaxBitmapSize();
        int inSampleSize = 1;
        // Doubles the sample size until both sides fit, keeping it a power of two: 5000x3000 with
        // a limit of 2048 tries 1 (5000), 2 (2500), then 4 (1250x750), and returns 4.
        while ((options.outHeight / inSampleSize) > maxBitmapSize
                || (options.outWidth / inSampleSize) > maxBitmapSize) {
            inSampleSize <<= 1;
        }
        return inSampleSize;
    }

    /**
     * Rotates about the bitmap centre by moving the centre to the origin, rotating, then moving it
     * back. A null bitmap or zero degrees gives the identity matrix. Integer halving drops half a
     * pixel on odd sizes.
     */
    public Matrix createRotateMatrix(Bitmap source, int rotate){
        Matrix mat = new Matrix();
        if (source == null || rotate == 0) {
            return mat;
        }
        mat.preTranslate(-(source.getWidth() / 2), -(source.getHeight() / 2));
        mat.postRotate(rotate);
        mat.postTranslate(source.getWidth() / 2, source.getHeight() / 2);
        return mat;
    }

    /**
     * Writes the crop as JPEG at quality 90 and finishes. On an IO failure no result is set, so the
     * caller receives RESULT_CANCELED.
     */
    private void saveCroppedBitmap(final Bitmap croppedBitmap) {
        OutputStream outputStream = null;
        if (outputUri != null) {
            try {
                outputStream = getContentResolver().openOutputStream(outputUri);
                if (outputStream != null) {
                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
                // outputUri comes from Uri.fromFile, so getPath is a plain file-system path.
                setResult(
                        RESULT_OK,
                        new Intent()
                                .putExtra("outputPath", outputUri.getPath())
                );
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } finally {
                ImageUtils.closeQuietly(outputStream);
            }
        }
        // Recycling is posted to the main looper rather than done inline, so it runs after the
        // current callback returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                croppedBitmap.recycle();
            }
        });
        // Finishes whether or not the write succeeded.
        finish();
    }

    public void setupViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_back);

        doneText = (TextView) findViewById(R.id.done_text);

        cropImageView = (CropImageView) findViewById(R.id.cropImageView);

        cropImageView.setHandleSizeInDp(10);
        // The rotation is read from the file behind sourceUri before decoding, because the decoded
        // Bitmap carries no EXIF data.
        int degree = ImageUtils.getExifRotation(ImageUtils.getRealPathFromUri(ImageCropActivity.this, getContentResolver(), sourceUri));
        InputStream is = null;
        try {
            // The stream is reopened after the size pass, because calculateInSampleSize consumed
            // and closed its own stream.
            int sampleSize = calculateInSampleSize(sourceUri);
            is = getContentResolver().openInputStream(sourceUri);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sampleSize;

            Bitmap bmp = BitmapFactory.decodeStream(is, null, opts);
            if (bmp != null) {
                int w = bmp.getWidth();
                int h = bmp.getHeight();
                // Folds the angle into one turn, e.g. 450 becomes 90.
                degree = degree % 360;
                Matrix mat = createRotateMatrix(bmp, degree);
                // Replaces the decoded bitmap with a filtered copy drawn through the matrix; at 90
                // or 270 degrees width and height swap.
                bmp = Bitmap.createBitmap(bmp, 0, 0, w, h, mat, true);
                cropImageView.setImageBitmap(bmp);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            ImageUtils.closeQuietly(is);
        }
    }

    public void setListeners() {
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
        );
        doneText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Shows an indeterminate, non-cancelable dialog around the save, which
                        // runs synchronously on the main thread in this click.
                        final ProgressDialog progressDialog = ProgressDialog.show(ImageCropActivity.this, null, getString(R.string.save_ing), true, false);
                        // Each tap creates a new output file.
                        outputUri = Uri.fromFile(TempFileFactory.createImageFile(ImageCropActivity.this));
                        saveCroppedBitmap(cropImageView.getCroppedBitmap());
                        progressDialog.dismiss();
                    }
                }
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_crop);
        // "extraPath" must be present, since new File(null) throws NullPointerException.
        String path = getIntent().getStringExtra("extraPath");
        sourceUri = Uri.fromFile(new File(path));
        setupViews();
        setListeners();
    }
}
