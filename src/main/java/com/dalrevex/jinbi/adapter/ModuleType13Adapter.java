/*
 * Shows a list of banner images, one per row at full screen width. setBanners copies the banners
 * and refreshes, and onBindViewHolder loads each image as a bitmap, sizes the image view from the
 * bitmap's aspect ratio and opens the banner's link on tap. Each holder remembers its pending
 * image request so that a rebind can cancel it first.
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

public class ModuleType13Adapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<Banner> banners;

    public ModuleType13Adapter(Activity activity) {
        this.activity = activity;
        banners = new ArrayList<>();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view)
        ImageView ivImage;
        /**
         * Last Glide target started for this holder; null until the first bind.
         */
        SimpleTarget<Bitmap> target;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ModuleType13Adapter.ViewHolder(LayoutInflater.from(activity).inflate(
                R.layout.layout_module_13_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, int position) {
        final Banner banner = banners.get(position);
        if (banner != null) {
            final ModuleType13Adapter.ViewHolder holder = (ModuleType13Adapter.ViewHolder) mHolder;
            // Without this, a slower request from the row's previous position could finish later
            // and overwrite the new image.
            if (holder.target != null) {
                Glide.clear(holder.target);
            }
            // into returns the same target it was given, and that target is stored so the next
            // bind can clear it.
            holder.target = Glide.with(activity.getApplicationContext())
                    .load(banner.getImgUrl())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {
                        // Height is scaled to the screen width: a 600×300 bitmap on a
                        // 1080-pixel-wide screen gives 1080*300/600 = 540, multiplying before the
                        // integer division. These are LinearLayout params, so the image view's
                        // parent must be a LinearLayout.
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // 根据图片尺寸自适应一行1个item
                            holder.ivImage.setLayoutParams(new LinearLayout.LayoutParams(AppUtil.getScreenWidth(activity),
                                    AppUtil.getScreenWidth(activity) * resource.getHeight() / resource.getWidth()));
                            // An earlier load on this holder is cleared before it is rebound to
                            // another position.
                            holder.ivImage.setImageBitmap(resource);
                        }
                    });


            // ModuleData.getIntent turns the banner's url into the Intent that is started; the
            // listener is replaced on each bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(ModuleData.getIntent(activity, banner.getUrl()));
                }
            });
        }
    }

    /**
     * Ids are positions.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
