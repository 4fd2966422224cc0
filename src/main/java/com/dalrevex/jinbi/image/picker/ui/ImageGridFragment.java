/*
 * Builds folders from MediaStore once per view creation, shows the first one in a three-column
 * grid, and lets a popup under the toolbar switch folders. Selection lives in the shared
 * ImagePicker: the grid reads it when binding, writes it on box clicks, and as a listener redraws
 * whenever the picker reports a change. A thumbnail tap either starts the crop screen or opens the
 * picker's preview; a successful crop is added to the selection and ends the host activity with
 * RESULT_OK.
 */
package com.dalrevex.jinbi.image.picker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.image.picker.ImagePicker;
import com.dalrevex.jinbi.image.picker.adapter.ImageSetAdapter;
import com.dalrevex.jinbi.image.picker.model.ImageFolder;
import com.dalrevex.jinbi.image.picker.model.ImageItem;
import com.dalrevex.jinbi.image.picker.ui.activity.ImageCropActivity;
import com.dalrevex.jinbi.image.picker.util.ScreenUtil;
import com.dalrevex.jinbi.image.picker.view.FolderPopupWindow;
import com.dalrevex.jinbi.image.picker.view.SuperCheckBox;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The picker's grid: the device's images (MediaStore), newest first, one folder at a time. In
 * multi mode the box of each image selects it and a tap previews; in single mode a tap crops the
 * image and the crop is the result.
 */
public class ImageGridFragment extends Fragment implements ImagePicker.OnSelectionChangedListener {

    /**
     * Request code for the crop screen, handled in this fragment's onActivityResult; it differs
     * from ImagePicker's preview and pick codes.
     */
    private static final int REQUEST_CROP = 2348;

    private ImagePicker imagePicker;
    private List<ImageFolder> folders = new ArrayList<>();
    /**
     * The images of the folder on display; it is that folder's own list, not a copy.
     */
    private List<ImageItem> images = new ArrayList<>();
    private GridAdapter adapter;
    private TextView folderName;
    private FolderPopupWindow folderPopup;
    /**
     * Cell height in pixels, a third of the screen width to match the three columns: a 1080-pixel
     * wide screen gives 360.
     */
    private int cellSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.picker_fragment_grid, container, false);
        imagePicker = ImagePicker.getInstance();
        cellSize = ScreenUtil.getScreenWidth(getActivity()) / 3;
        adapter = new GridAdapter();
        RecyclerView grid = (RecyclerView) view.findViewById(R.id.picker_grid);
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        grid.setAdapter(adapter);
        folderName = (TextView) view.findViewById(R.id.picker_folder_name);
        folderName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFolders();
            }
        });
        loadFolders();
        // If the query returned no cursor no folder exists and the grid stays empty; otherwise the
        // first folder is the all-images one.
        if (!folders.isEmpty()) {
            showFolder(folders.get(0));
        }
        // Registered here and removed in onDestroyView, so the shared picker stops calling this
        // fragment once its views are gone.
        imagePicker.addOnSelectionChangedListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        imagePicker.removeOnSelectionChangedListener(this);
        super.onDestroyView();
    }

    @Override
    public void onSelectionChanged(int position, ImageItem item, int selectedCount, int selectLimit) {
        // The whole grid is redrawn because a change in the count can enable or disable every
        // unchecked box at the limit.
        adapter.notifyDataSetChanged();
    }

    /**
     * One folder of all images, then one per directory.
     */
    private void loadFolders() {
        // Only the file path column is read, newest additions first, so the all-images folder and
        // each directory folder list images newest first.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        ImageFolder all = new ImageFolder("全部图片");
        // Insertion order keeps directories in order of their newest image, and keying by full
        // path keeps two directories with the same name apart.
        Map<String, ImageFolder> byDirectory = new LinkedHashMap<>();
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Rows whose file is gone from disk are skipped, so folders hold only files that
            // existed during the scan.
            if (path == null || !new File(path).exists()) {
                continue;
            }
            ImageItem item = new ImageItem(path);
            all.getImages().add(item);
            File directory = new File(path).getParentFile();
            ImageFolder folder = byDirectory.get(directory.getPath());
            if (folder == null) {
                folder = new ImageFolder(directory.getName());
                byDirectory.put(directory.getPath(), folder);
            }
            folder.getImages().add(item);
        }
        cursor.close();
        folders.add(all);
        folders.addAll(byDirectory.values());
    }

    private void showFolder(ImageFolder folder) {
        images = folder.getImages();
        folderName.setText(folder.getName());
        adapter.notifyDataSetChanged();
    }

    private void showFolders() {
        // The popup is built once, from the folders list that loadFolders filled when the view was
        // created.
        if (folderPopup == null) {
            folderPopup = new FolderPopupWindow(getActivity());
            folderPopup.setFolders(folders);
            folderPopup.setItemClickListener(new ImageSetAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, ImageFolder folder) {
                    showFolder(folder);
                    folderPopup.dismiss();
                }
            });
        }
        folderPopup.showAsDropDown(getActivity().findViewById(R.id.toolbar));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful crop counts; a cancelled crop leaves the grid open with the selection
        // unchanged.
        if (requestCode == REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // The cropped file's path from the result becomes the selected item; position 0 is
            // only what listeners receive.
            imagePicker.addSelectedItem(0, new ImageItem(data.getStringExtra("outputPath")));
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    private class GridAdapter extends RecyclerView.Adapter<CellHolder> {

        @Override
        public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.picker_item_image, parent, false);
            view.getLayoutParams().height = cellSize;
            return new CellHolder(view);
        }

        @Override
        public void onBindViewHolder(final CellHolder holder, final int position) {
            final ImageItem item = images.get(position);
            Glide.with(ImageGridFragment.this).load(new File(item.getPath())).centerCrop().into(holder.thumb);
            boolean selected = imagePicker.isSelected(item);
            // Single mode hides the box, since there a tap on the image is the way to choose.
            holder.check.setVisibility(imagePicker.getSelectMode() == 0 ? View.GONE : View.VISIBLE);
            holder.check.setChecked(selected);
            // At the limit an unchecked box does not toggle.
            holder.check.setCanChecked(selected || imagePicker.getSelectedCount() < imagePicker.getSelectLimit());
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The branches read the box after the click: checked means it was just ticked,
                    // a still-selected item means it was just unticked, and neither means the
                    // limit held it. With a limit of 9 and 9 chosen, a tenth box stays unchecked
                    // and the limit message shows.
                    if (holder.check.isChecked()) {
                        imagePicker.addSelectedItem(position, item);
                    } else if (imagePicker.isSelected(item)) {
                        imagePicker.removeSelectedItem(position, item);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.message_max_num, imagePicker.getSelectLimit()),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
            holder.thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imagePicker.getSelectMode() == 0) {
                        startActivityForResult(new Intent(getActivity(), ImageCropActivity.class)
                                .putExtra("extraPath", item.getPath()), REQUEST_CROP);
                    } else {
                        // The preview pages through this folder's list from the tapped position,
                        // with its check box and done button shown.
                        imagePicker.previewImages(getActivity(), images, position, false);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }

    private static class CellHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        SuperCheckBox check;

        CellHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.picker_thumb);
            check = (SuperCheckBox) itemView.findViewById(R.id.picker_check);
        }
    }
}
