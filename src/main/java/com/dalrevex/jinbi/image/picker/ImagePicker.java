package com.dalrevex.jinbi.image.picker;

import android.app.Activity;
import android.content.Intent;

import com.dalrevex.jinbi.image.picker.model.ImageItem;
import com.dalrevex.jinbi.image.picker.ui.activity.ImageGridActivity;
import com.dalrevex.jinbi.image.picker.ui.activity.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of the image picker: the selection, its limit, the list being previewed and the
 * caller's callback. pickImages opens the grid (REQUEST_PICK); when the grid closes, release()
 * hands the selection to the callback. previewImages opens the preview (REQUEST_PREVIEW); the caller
 * passes its RESULT_OK on to onPreviewResult().
 */
public class ImagePicker {

    public static final int REQUEST_PREVIEW = 2347;
    public static final int REQUEST_PICK = 2349;

    private static ImagePicker instance;

    private int selectLimit = 9;
    /**
     * 1 lets several images be checked and confirmed; 0 picks one image by tapping it, then crops
     * it.
     */
    private int selectMode = 1;
    private List<ImageItem> selectedImages = new ArrayList<>();
    private List<ImageItem> imageItems = new ArrayList<>();
    private List<OnSelectionChangedListener> listeners = new ArrayList<>();
    private ImagePickerCallback callback;

    public interface ImagePickerCallback {
        void onImagesSelected(List<ImageItem> items);
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int position, ImageItem item, int selectedCount, int selectLimit);
    }

    public static ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public void setMaxCount(int maxCount) {
        selectLimit = maxCount;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public void setSelectedImages(List<ImageItem> images) {
        selectedImages = images == null ? new ArrayList<ImageItem>() : new ArrayList<>(images);
    }

    public List<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public int getSelectedCount() {
        return selectedImages.size();
    }

    public boolean isSelected(ImageItem item) {
        return selectedImages.contains(item);
    }

    /**
     * The list the preview pages through; positions given to add/removeSelectedItem index it.
     */
    public List<ImageItem> getImageItems() {
        return imageItems;
    }

    public void addSelectedItem(int position, ImageItem item) {
        if (!selectedImages.contains(item)) {
            selectedImages.add(item);
        }
        notifySelectionChanged(position, item);
    }

    public void removeSelectedItem(int position, ImageItem item) {
        selectedImages.remove(item);
        notifySelectionChanged(position, item);
    }

    private void notifySelectionChanged(int position, ImageItem item) {
        for (OnSelectionChangedListener listener : new ArrayList<>(listeners)) {
            listener.onSelectionChanged(position, item, selectedImages.size(), selectLimit);
        }
    }

    public void addOnSelectionChangedListener(OnSelectionChangedListener listener) {
        listeners.add(listener);
    }

    public void removeOnSelectionChangedListener(OnSelectionChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Opens the image grid. multiMode false picks a single image and crops it.
     */
    public void pickImages(Activity activity, boolean multiMode, ImagePickerCallback callback) {
        this.callback = callback;
        selectMode = multiMode ? 1 : 0;
        activity.startActivityForResult(new Intent(activity, ImageGridActivity.class), REQUEST_PICK);
    }

    /**
     * Pages through images from position; previewOnly hides the check box and the done button.
     */
    public void previewImages(Activity activity, List<ImageItem> images, int position, boolean previewOnly) {
        imageItems = images;
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("previewOnly", previewOnly);
        activity.startActivityForResult(intent, REQUEST_PREVIEW);
    }

    /**
     * The preview may have unchecked images: the caller gets the selection again.
     */
    public void onPreviewResult() {
        clearCache();
        if (callback != null) {
            callback.onImagesSelected(new ArrayList<>(selectedImages));
        }
    }

    /**
     * Drops the previewed list.
     */
    public void clearCache() {
        imageItems = new ArrayList<>();
    }

    /**
     * Starts a new pick with nothing selected.
     */
    public void reset() {
        selectedImages = new ArrayList<>();
        clearCache();
    }

    /**
     * The grid has closed: hands the selection to the caller.
     */
    public void release() {
        clearCache();
        if (callback != null) {
            callback.onImagesSelected(new ArrayList<>(selectedImages));
        }
    }
}
