/*
 * Checks the image picker end to end under Robolectric. A fake media-store provider is registered,
 * two small JPEGs are written and inserted through it, and the picker is opened from a plain
 * activity with a limit of one. The started intent is replayed into an ImageGridActivity, whose
 * grid lists the inserted rows. Clicks on the check views select one image and are refused for the
 * second, and the OK button hands the selection back through the callback. The order tests reuse
 * addImage and MediaStoreProvider to put photos where the picker looks.
 */
package com.dalrevex.jinbi.image.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.image.picker.model.ImageItem;
import com.dalrevex.jinbi.image.picker.ui.activity.ImageGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    /** The device's media store: rows inserted here are what a query lists. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Every inserted row is kept in insertion order and never removed, so inserting the same
         * path twice yields two rows.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The returned URI ends in the new row count: the second insert into the images URI
            // gives that URI plus "/2".
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A column the row lacks comes back as null, so a projection of the data
                    // column and an id column yields the file path and null.
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes an 8 by 8 JPEG at quality 90 under the cache directory's DCIM folder and inserts its
     * path as the data column into the external images URI. The media-store provider must already
     * be set up for MediaStore.AUTHORITY so the insert reaches it. The file path is returned for
     * comparison with what the picker hands back.
     */
    public static String addImage(Context context, String name) throws Exception {
        File file = new File(context.getCacheDir(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    @Test
    public void pickedImageGoesBackAndTheLimitRefusesMore() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        String first = addImage(context, "a.jpg");
        addImage(context, "b.jpg");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        final List<ImageItem> picked = new ArrayList<>();
        ImagePicker picker = ImagePicker.getInstance();
        // With a limit of one, the second check below must be refused.
        picker.setMaxCount(1);
        picker.pickImages(caller, true, new ImagePicker.ImagePickerCallback() {
            @Override
            public void onImagesSelected(List<ImageItem> items) {
                picked.addAll(items);
            }
        });

        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(2349, started.requestCode);
        ActivityController<ImageGridActivity> grid = Robolectric.buildActivity(ImageGridActivity.class, started.intent).setup();
        // Runs the work queued on the main looper so the grid's adapter has its rows before they
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) grid.get().findViewById(R.id.picker_grid);
        assertEquals(2, list.getAdapter().getItemCount());

        // The test expects the first child to be a.jpg, the first inserted row, which is why the
        // single picked path is compared with first at the end.
        list.getChildAt(0).findViewById(R.id.picker_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With one image already selected, this second click only shows the limit toast, formatted
        // with the limit 1, and the count held by the picker stays at 1.
        list.getChildAt(1).findViewById(R.id.picker_check).performClick();
        assertEquals(context.getString(R.string.message_max_num, 1), ShadowToast.getTextOfLatestToast());
        assertEquals(1, picker.getSelectedCount());

        grid.get().findViewById(R.id.btn_ok).performClick();
        assertTrue(grid.get().isFinishing());
        // The callback's list is checked only after the grid has been paused, stopped and
        // destroyed.
        grid.pause().stop().destroy();
        assertEquals(1, picked.size());
        assertEquals(first, picked.get(0).getPath());
    }
}
