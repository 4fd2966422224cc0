/*
 * Holds a list of ImageFolder objects and binds one row per folder, reporting a tapped row to a
 * single OnItemClickListener. setData keeps the caller's list itself, without copying, and
 * refreshes everything; each holder looks up its three views once when created.
 */
package com.dalrevex.jinbi.image.picker.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.image.picker.model.ImageFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The folder list of the picker's folder popup: cover, name and image count of each folder.
 */
public class ImageSetAdapter extends RecyclerView.Adapter<ImageSetAdapter.FolderHolder> {

    private Activity activity;
    /**
     * Empty until setData, so no rows show before then.
     */
    private List<ImageFolder> folders = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, ImageFolder folder);
    }

    public ImageSetAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<ImageFolder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(activity).inflate(R.layout.picker_item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, final int position) {
        final ImageFolder folder = folders.get(position);
        holder.name.setText(folder.getName());
        // The count is the folder's image total followed by the suffix 张: twelve images show as
        // "12张".
        holder.count.setText(folder.getImages().size() + "张");
        // The cover is the folder's first image, loaded center-cropped from its file; an empty
        // folder skips the load.
        if (!folder.getImages().isEmpty()) {
            Glide.with(activity).load(new File(folder.getImages().get(0).getPath())).centerCrop().into(holder.cover);
        }
        // The listener is read on each click, so one set after binding still receives it; position
        // and folder are those captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, folder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    static class FolderHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name;
        TextView count;

        FolderHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.picker_folder_cover);
            name = (TextView) itemView.findViewById(R.id.picker_folder_item_name);
            count = (TextView) itemView.findViewById(R.id.picker_folder_item_count);
        }
    }
}
