/*
 * Shows a list of banner images in a RecyclerView, each drawn at two fifths of the screen width
 * with a height scaled to the loaded bitmap's proportions. setBanners replaces the adapter's own
 * list and refreshes every row. onBindViewHolder tags each ImageView with its banner and loads the
 * image through Glide into a custom target, which applies the bitmap only if the tag still matches
 * when it arrives. Tapping a banner that has a url opens the intent ModuleData.getIntent builds
 * for it.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.dalrevex.jinbi.model.module.ModuleData;
import com.dalrevex.jinbi.model.module.data.Banner;
import com.dalrevex.jinbi.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class ModuleType15Adapter extends RecyclerView.Adapter {
    private Activity      activity;
    /**
     * Fixed display width in pixels for every image, for example 1080 * 2 / 5 = 432 on a screen
     * 1080 pixels wide.
     */
    private int  imageWidth;
    private List<Banner> banners;

    public ModuleType15Adapter(Activity act) {
        this.activity = act;
        this.banners = new ArrayList<>();
        imageWidth = AppUtil.getScreenWidth(activity) * 2 / 5;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not show; a null argument makes addAll throw.
     */
    public void setBanners(List<Banner> banners) {
        this.banners.clear();
        this.banners.addAll(banners);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder _holder, int i) {
        final Banner banner = banners.get(i);
        if (banner != null) {
            ((ViewHolder) _holder).ivImage.setTag(R.id.image_view, banner);
            Glide.with(activity.getApplicationContext())
                 .load(banner.getImgUrl())
                 .asBitmap()
                 .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                 .into(new SimpleTarget() {

                     public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                         // The height keeps the bitmap's proportions at the fixed width: a 600x300
                         // bitmap at width 432 gives 432 * 300 / 600 = 216.
                         LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageWidth * bitmap.getHeight() / bitmap.getWidth());
                         ((ViewHolder) _holder).ivImage.setLayoutParams(lp);
                         ((ViewHolder) _holder).ivImage.setImageBitmap(bitmap);
                     }

                     @Override
                     public void onResourceReady(Object o, GlideAnimation glideAnimation) {
                         if (((ViewHolder) _holder).ivImage.getTag(R.id.image_view) == banner) {
                             showBitmap((Bitmap) o, glideAnimation);
                         }
                     }
                 });
            final String url = banner.getUrl();
            // With no url the listener is removed, so a recycled holder keeps no click target
            // from an earlier banner.
            if (!TextUtils.isEmpty(url)) {
                ((ViewHolder) _holder).ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(ModuleData.getIntent(activity, url));
                    }
                });
            } else {
                ((ViewHolder) _holder).ivImage.setOnClickListener(null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup _parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_module_15_image_item, _parent, false));
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view)
        ImageView ivImage;

        public ViewHolder(View _view) {
            super(_view);
            ButterKnife.bind(this, _view);
        }
    }
}
