/*
 * Feeds a grid or list of picked images. Each row loads one ImageItem's path with Glide,
 * center-cropped, and a tap hands the whole list plus the tapped index to an optional listener.
 * replaceImages swaps the backing list's contents and triggers a redraw. getView reuses rows
 * through a ViewHolder kept in the view's tag.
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
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.image.picker.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class EvaluateAdapter extends BaseAdapter {

    private Context context;
    private Context appContext;
    private List<ImageItem> images;
    private OnPhotoClickListener photoClickListener;

    public EvaluateAdapter(Context context) {
        this.context = context;
        // Glide gets the application context, so image loads are not tied to the screen passed in;
        // the original context is used only to inflate rows.
        this.appContext = context.getApplicationContext();
        this.images = new ArrayList<>();
    }

    public void setPhotoClickListener(OnPhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    public void replaceImages(List<ImageItem> images) {
        // Clearing and then copying keeps the adapter's own list separate from the caller's list.
        // Passing null fails at addAll after the old images are already gone.
        this.images.clear();
        this.images.addAll(images);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across replaceImages.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageItem item = images.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lay_evaluate_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(appContext)
            .load(item.getPath())
            .centerCrop()
            .into(holder.imgPhotoItem);

        // The listener is set again on each bind; otherwise a recycled row would still report the
        // position it had before.
        holder.imgPhotoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoClickListener != null) {
                    photoClickListener.onPhotoClick(images, position);
                }
            }
        });


        return convertView;
    }

    class ViewHolder {

        @BindView(R.id.image_photo_item)
        ImageView imgPhotoItem;

        public ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(List<ImageItem> itemList, int position);
    }
}
