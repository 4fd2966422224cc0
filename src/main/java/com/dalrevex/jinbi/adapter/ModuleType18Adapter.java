/*
 * Shows banner images for a four-column grid, each at a quarter of the screen width, with a height
 * that follows the bitmap's proportions. setBanners copies the banners and pads the list with
 * blank Banner objects until the count is a multiple of four. Each holder keeps the Glide target
 * of its latest request. Binding clears the image and that older request before starting a new
 * one, so a recycled holder shows no stale picture.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.module.data.Banner;
import com.dalrevex.jinbi.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 4列图片自适应
 */
public class ModuleType18Adapter extends RecyclerView.Adapter {
                            private Activity     activity;
    private int  columns    = 4;
                            private List<Banner> banners;
    /**
     * Fixed width per image in pixels: a 1080-pixel screen gives 1080 / 4 = 270.
     */
    private int  imageWidth;

    public ModuleType18Adapter(Activity act) {
        this.activity = act;
        this.banners = new ArrayList<>();
        imageWidth = AppUtil.getScreenWidth(activity) / 4;
    }

    // 补充空图片，使最后一行填满
    private void fillToColumns() {
        if(banners!=null){
            // Rows rounded up: 10 banners give 10 / 4 = 2, plus one for the remainder, so 3 rows,
            // and 3 * 4 - 10 = 2 blanks follow.
            int rows = (banners.size() % columns) > 0 ? banners.size() / columns + 1 : banners.size() / columns;
            int count = rows * columns - banners.size();
            if(count>0) {
                for(int i=0;i<count;i++) {
                    banners.add(new Banner());
                }
            }
        }
    }

    /**
     * Padding is added after the copy, so getItemCount includes the blank entries.
     */
    public void setBanners(List<Banner> banners) {
        this.banners.clear();
        this.banners.addAll(banners);
        fillToColumns();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {
        final Banner banner = banners.get(i);
        if (banner != null) {
            final ViewHolder _holder = (ViewHolder) holder;
            // Clearing the drawable first keeps the old picture from showing while the new one
            // loads.
            _holder.ivImage.setImageDrawable(null);
            // A holder that was bound before still has the target of its earlier load; clearing it
            // through Glide stops that request so it cannot land on this view.
            if (_holder.target != null) {
                Glide.clear(_holder.target);
            }
            _holder.target = Glide.with(activity.getApplicationContext())
                 .load(banner.getImgUrl())
                 .asBitmap()
                 .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                 .into(new SimpleTarget() {

                     public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                         // The height scales with the bitmap: a 400x200 bitmap at width 270 gives
                         // 270 * 200 / 400 = 135.
                         LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageWidth*bitmap.getHeight()/bitmap.getWidth());
                         _holder.ivImage.setLayoutParams(lp);
                         _holder.ivImage.setImageBitmap(bitmap);
                     }

                     @Override
                     public void onResourceReady(Object o, GlideAnimation glideAnimation) {
                         showBitmap((Bitmap) o, glideAnimation);
                     }
                 });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup _parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_module_18_image_item, null));
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view)
        ImageView ivImage;
        /**
         * Glide target of this holder's most recent load, kept so the next bind can clear it; null
         * until the first bind.
         */
        SimpleTarget target;

        public ViewHolder(View _view) {
            super(_view);
            ButterKnife.bind(this, _view);
        }
    }
}
