/*
 * Shows the photos picked for a return application, each with a delete icon. Images are appended
 * with addImages or all removed with clearImages. Tapping a delete icon only reports the row
 * position to the OnPhotoDeleteListener set by the caller; the adapter does not remove anything
 * itself. getImageItems exposes the live list, so a listener can remove the item and then refresh
 * the adapter.
 */
package com.dalrevex.jinbi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.image.picker.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货申请图片适配器
 */

public class ReturnApplicationAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept so Glide loads are tied to the application rather than to the passed context.
     */
    private Context appContext;

    private OnPhotoDeleteListener deleteListener;

    private List<ImageItem> imageItems;

    public ReturnApplicationAdapter(Context context) {
        this.context = context;
        appContext = context.getApplicationContext();
        imageItems = new ArrayList<>();
    }

    public void clearImages(){
        imageItems.clear();
        notifyDataSetChanged();
    }


    public void setPhotoRemoveListener(OnPhotoDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void addImages(List<ImageItem> imageItems) {
        this.imageItems.addAll(imageItems);
        notifyDataSetChanged();
    }


    /**
     * Returns the backing list itself, so the caller can edit it and then refresh.
     */
    public List<ImageItem> getImageItems() {
        return imageItems;
    }

    @Override
    public int getCount() {
        return imageItems.size();
    }

    @Override
    public Object getItem(int position) {
        return this.imageItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ImageItem imageItem = imageItems.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.lay_returnapplication_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // centerCrop fills the square thumbnail; the file path comes from the ImageItem.
        Glide.with(appContext).load(imageItem.getPath()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop().into(holder.imgPhotoItem);

        // Position is final and captured anew on each bind, so a recycled row reports its current
        // position. Taps before a listener is set are ignored.
        holder.deletePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null){
                    deleteListener.onDelete(position);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.image_photo_item)
        ImageView imgPhotoItem;

        @BindView(R.id.delete_photo)
        ImageView deletePhoto;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the adapter position of the photo whose delete icon was tapped.
     */
    public interface OnPhotoDeleteListener{
        void onDelete(int position);
    }
}
