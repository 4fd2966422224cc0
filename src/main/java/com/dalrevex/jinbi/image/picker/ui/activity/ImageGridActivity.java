/*
 * Hosts the image grid fragment with a confirm button that mirrors the shared ImagePicker
 * selection. onCreate resets the singleton, shows the confirm button unless the select mode is 0,
 * and installs ImageGridFragment. It then registers as a selection listener and calls
 * onSelectionChanged once, so the label is right before any change. The preview screen's result
 * can close this screen with RESULT_OK. onDestroy unregisters the listener and then calls release
 * on the picker.
 */
package com.dalrevex.jinbi.image.picker.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.image.picker.ImagePicker;
import com.dalrevex.jinbi.image.picker.model.ImageItem;
import com.dalrevex.jinbi.image.picker.ui.ImageGridFragment;

public class ImageGridActivity extends AppCompatActivity implements View.OnClickListener, ImagePicker.OnSelectionChangedListener {

    private static final String TAG = "ImageGridActivity";

    private ImagePicker imagePicker;
    private TextView confirmButton;

    @Override
    public void onSelectionChanged(int position, ImageItem item, int selectedCount, int selectLimit) {
        // With items selected the label shows the count and limit, e.g. 2 and 9 in
        // select_complete; at zero it resets to complete and disables the button.
        if (selectedCount > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setText(getResources().getString(R.string.select_complete, selectedCount, selectLimit));
        } else {
            confirmButton.setText(getResources().getString(R.string.complete));
            confirmButton.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the result from the preview screen launched with REQUEST_PREVIEW. "isDone" true
        // means the user confirmed, so this screen closes with RESULT_OK too.
        if (resultCode == RESULT_OK && requestCode == ImagePicker.REQUEST_PREVIEW) {
            // A RESULT_OK reply from the preview screen always carries an intent, so data is read
            // without a null check.
            boolean isDone = data.getBooleanExtra("isDone", false);
            // The cache is cleared whether or not the user confirmed.
            imagePicker.clearCache();
            if (isDone) {
                setResult(RESULT_OK);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            // Finishes without calling setResult here, then clears the picker cache.
            finish();
            imagePicker.clearCache();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_grid);
        imagePicker = ImagePicker.getInstance();
        // The reset runs before the fragment and this listener are attached, so both start from
        // the reset state.
        imagePicker.reset();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.picture);
        toolbar.setNavigationIcon(R.mipmap.ic_back);

        setSupportActionBar(toolbar);

        confirmButton = (TextView) findViewById(R.id.btn_ok);
        confirmButton.setOnClickListener(this);
        if (imagePicker.getSelectMode() == 0) {
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
        }

        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
        );

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, new ImageGridFragment())
                .commit();

        imagePicker.addOnSelectionChangedListener(this);

        // Position 0 and a null item are placeholders; only the counts drive the button state.
        onSelectionChanged(0, null, imagePicker.getSelectedCount(), imagePicker.getSelectLimit());
    }

    @Override
    protected void onDestroy() {
        // Unregisters before release so the picker stops calling back into this destroyed screen.
        imagePicker.removeOnSelectionChangedListener(this);
        imagePicker.release();
        super.onDestroy();
    }
}
