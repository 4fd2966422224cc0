/*
 * Lays out banner images in a grid of spanCount columns. setBanners copies the banners, records
 * how many are real, pads the list with blank banners up to a full last row and refreshes. Binding
 * loads each image as a bitmap sized to one column's width with the bitmap's aspect ratio, and
 * only real banners get a click listener. Positions at or past bannerCount are treated as
 * placeholders, so the padding and bannerCount must stay in step.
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
import com.dalrevex.jinbi.model.module.ModuleData;
import com.dalrevex.jinbi.model.module.data.Banner;
import com.dalrevex.jinbi.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class ModuleType14Adapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<Banner> banners;
    /**
     * The constructor always overwrites this default of 2.
     */
    private int spanCount = 2;
    /**
     * Column width in pixels, fixed at construction from the screen width; spanCount must be
     * positive because it is the divisor.
     */
    private int itemWidth;
    /**
     * Number of real banners before padding; positions at or above it are placeholders.
     */
    private int bannerCount;

    public ModuleType14Adapter(Activity activity, int spanCount) {
        this.activity = activity;
        banners = new ArrayList<>();
        this.spanCount = spanCount;
        itemWidth = AppUtil.getScreenWidth(activity) / spanCount;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view)
        ImageView ivImage;
        SimpleTarget<Bitmap> target;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // Pads the list with empty banners so the last row is full
    private void fillPlaceholders() {
        if (banners != null) {
            int rows;
            // Rows is the ceiling of size / spanCount: 5 banners with spanCount 2 give 3 rows, 4
            // give 2, and an empty list gives 0 rows and no padding.
            if (banners.size() % spanCount > 0) {
                rows = banners.size() / spanCount + 1;
            } else {
                rows = banners.size() / spanCount;
            }

            // For 5 banners in 2 columns, space is 2*3-5 = 1, so one blank Banner is appended and
            // the list holds 6.
            int space = spanCount * rows - banners.size();
            if (space > 0) {
                for (int i = 0; i < space; i++) {
                    Banner banner = new Banner();
                    banners.add(banner);
                }
            }
        }

    }

    public void setBanners(List<Banner> banners) {
        this.banners.clear();
        this.banners.addAll(banners);
        // Taken before padding, so it counts only the caller's banners.
        bannerCount = this.banners.size();
        // Padding comes after bannerCount is recorded and before the refresh, so the item count
        // includes the blanks.
        fillPlaceholders();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ModuleType14Adapter.ViewHolder(LayoutInflater.from(activity).inflate(
                R.layout.layout_module_14_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, int position) {
        final Banner banner = banners.get(position);
        if (banner != null) {
            final ModuleType14Adapter.ViewHolder holder = (ModuleType14Adapter.ViewHolder) mHolder;
            if (holder.target != null) {
                Glide.clear(holder.target);
            }
            // Clears the recycled view's old bitmap so it is not shown while the new load is
            // pending.
            holder.ivImage.setImageDrawable(null);
            Glide.with(activity.getApplicationContext())
                    .load(banner.getImgUrl())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.target = new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Height follows the bitmap's aspect ratio at column width: itemWidth
                            // 540 with a 400×200 bitmap gives 540*200/400 = 270.
                            holder.ivImage.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,
                                    itemWidth * resource.getHeight() / resource.getWidth()));
                            holder.ivImage.setImageBitmap(resource);
                        }
                    });


            // Placeholders added by fillPlaceholders occupy positions from bannerCount upward and
            // get no click listener.
            if (position < bannerCount) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(ModuleData.getIntent(activity, banner.getUrl()));
                    }
                });
            } else {
                // Removes any listener left from a real banner this recycled row showed before, so
                // tapping a placeholder does nothing.
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
