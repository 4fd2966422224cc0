/*
 * Shows ImagePicker's image items in a swipeable pager and lets the user select or deselect the
 * current one. initViews reads the items, the select limit, and the "position" and "previewOnly"
 * extras, then sets up the "n/total" toolbar title, the pager, the done text and the checkbox.
 * setListeners keeps the title and checkbox in step with the page and enforces the select limit
 * when checking. The back icon calls finishWithResult(false) and done calls
 * finishWithResult(true); both return RESULT_OK with an "isDone" flag. With previewOnly, the done
 * text and select bar are hidden, so later updateDoneButton calls return early.
 */
package com.dalrevex.jinbi.image.picker.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.image.picker.ImagePicker;
import com.dalrevex.jinbi.image.picker.model.ImageItem;
import com.dalrevex.jinbi.image.picker.ui.ImagePreviewFragment;
import com.dalrevex.jinbi.image.picker.view.PreviewViewPager;

import java.util.List;

public class ImagePreviewActivity extends AppCompatActivity {

    private ImagePicker imagePicker;

    private List<ImageItem> items;

    private Toolbar toolbar;
    private LinearLayout barLayout;
    private RelativeLayout selectBarLayout;
    private PreviewViewPager previewPager;
    private CheckBox checkBox;
    private TextView doneText;

    /**
     * True makes the next toggleBars call hide the bars and enter full screen; each call flips it.
     */
    private boolean barsHidden = true;
    private int maxNum;

    private void enterFullScreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

    private void exitFullScreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

    /**
     * Builds one ImagePreviewFragment per position from the item's path; FragmentStatePagerAdapter
     * destroys off-screen fragments and keeps only their saved state.
     */
    public class PreviewPagerAdapter extends FragmentStatePagerAdapter {

        public PreviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ImagePreviewFragment.newInstance(items.get(position).getPath());
        }

        @Override
        public int getCount() {
            return items.size();
        }

    }

    public void initViews() {
        imagePicker = ImagePicker.getInstance();
        items = imagePicker.getImageItems();
        maxNum = imagePicker.getSelectLimit();
        // Positions are zero-based with a default of 1 if the extra is missing; the title adds
        // one, so position 0 of 12 items reads "1/12".
        int currentPosition = getIntent().getIntExtra("position", 1);
        boolean previewOnly = getIntent().getBooleanExtra("previewOnly", false);

        barLayout = (LinearLayout) findViewById(R.id.bar_layout);
        selectBarLayout = (RelativeLayout) findViewById(R.id.select_bar_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle((currentPosition + 1) + "/" + items.size());
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        previewPager = (PreviewViewPager) findViewById(R.id.preview_pager);
        previewPager.setAdapter(new PreviewPagerAdapter(getSupportFragmentManager()));
        // The current item is set after the adapter is attached, so the requested page opens
        // directly.
        previewPager.setCurrentItem(currentPosition);

        doneText = (TextView) findViewById(R.id.done_text);
        updateDoneButton();

        checkBox = (CheckBox) findViewById(R.id.checkbox_select);
        // Requires currentPosition to index into items, or items.get throws.
        updateCheckBox(currentPosition);

        if (previewOnly) {
            doneText.setVisibility(View.GONE);
            selectBarLayout.setVisibility(View.GONE);
        }
    }

    public void updateCheckBox(int position) {
        checkBox.setChecked(imagePicker.isSelected(items.get(position)));
    }

    /**
     * Both exits report RESULT_OK; only "isDone" tells the caller whether the user confirmed.
     */
    public void finishWithResult(boolean isDone) {
        Intent intent = new Intent();
        intent.putExtra("isDone", isDone);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void setListeners() {
        previewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        toolbar.setTitle((position + 1) + "/" + items.size());
                        updateCheckBox(position);
                    }
                }
        );

        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishWithResult(false);
                    }
                }
        );

        checkBox.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean isChecked = checkBox.isChecked();
                        // The click listener runs after the checkbox has toggled, so isChecked is
                        // the new state. Checking when the count already equals maxNum (e.g. 9 of
                        // 9) shows a toast and unchecks the box.
                        if (imagePicker.getSelectedCount() >= maxNum && isChecked) {
                            Toast.makeText(
                                    ImagePreviewActivity.this,
                                    getString(R.string.message_max_num, maxNum),
                                    Toast.LENGTH_SHORT
                            ).show();
                            checkBox.setChecked(false);
                        } else {
                            int currentItem = previewPager.getCurrentItem();
                            ImageItem currentImage = items.get(currentItem);
                            // Adds only when newly checked and not yet selected; any other case,
                            // including unchecking, removes the item at the pager's current index.
                            if (isChecked && !imagePicker.isSelected(currentImage)) {
                                imagePicker.addSelectedItem(currentItem, currentImage);
                            } else {
                                imagePicker.removeSelectedItem(currentItem, currentImage);
                            }
                            updateDoneButton();
                        }
                    }
                }
        );

        doneText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishWithResult(true);
                    }
                }
        );
    }

    public void updateDoneButton() {
        // Skips the update while the done text is hidden, as in previewOnly mode.
        if (doneText.getVisibility() != View.VISIBLE) {
            return;
        }
        int imageSelectedCount = imagePicker.getSelectedImages().size();
        boolean enable = imageSelectedCount > 0;
        doneText.setEnabled(enable);
        if (enable) {
            // The label shows the selected count against the limit, e.g. 3 and 9.
            doneText.setText(getString(R.string.select_complete, imageSelectedCount, maxNum));
        } else {
            doneText.setText(R.string.complete);
        }
    }

    public void toggleBars() {
        // Hides all three bars when barsHidden is true and shows them otherwise, then sets or
        // clears FLAG_FULLSCREEN to match.
        barLayout.setVisibility(barsHidden ? View.GONE : View.VISIBLE);
        toolbar.setVisibility(barsHidden ? View.GONE : View.VISIBLE);
        selectBarLayout.setVisibility(barsHidden ? View.GONE : View.VISIBLE);

        if (barsHidden) {
            enterFullScreen();
        } else {
            exitFullScreen();
        }
        barsHidden = !barsHidden;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        initViews();
        setListeners();
    }
}
