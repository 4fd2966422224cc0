/*
 * Supplies banner pages to a looping pager and keeps a row of dot indicators in step with the
 * selected banner. setBanners replaces the list, and the overridden notifyDataSetChanged rebuilds
 * the dots before the base class refreshes. Each page loads its image as a bitmap with Glide. The
 * first bitmap to arrive sizes both the banner and the pager to the screen width at that image's
 * aspect ratio, and later pages reuse those params. Page clicks open the intent built from the
 * banner's url, and onRealPageSelected moves the activated state between dots.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

public class LoopViewPagerAdapter extends LoopPagerAdapter {

    private List<Banner> banners;

    private Activity activity;

    private ViewGroup indicatorContainer;

    /**
     * Index of the dot currently activated; it starts at 0 and is updated on each real page
     * selection.
     */
    private int currentPosition;

    /**
     * Null until the first bitmap loads. It is then shared by every page and the pager, so the
     * first image loaded fixes the height.
     */
    private RelativeLayout.LayoutParams bannerLayoutParams;

    private ViewPager viewPager;

    /**
     * Holds the dimension resource value until the first bitmap load replaces it with the measured
     * height.
     */
    private int bannerHeight;

    public LoopViewPagerAdapter(Activity activity, ViewPager viewPager, ViewGroup indicatorContainer) {
        super(viewPager);
        this.viewPager = viewPager;
        this.activity = activity;
        this.indicatorContainer = indicatorContainer;
        banners = new ArrayList<>();
        // getDimension returns pixels as a float; the cast truncates the fraction.
        bannerHeight = (int)this.activity.getResources().getDimension(R.dimen.banner_view_pager_height);
    }

    private void updateIndicators() {
        // No dots are built for zero or one banner, and a child count equal to the banner count is
        // taken to mean the dots are already current.
        if (indicatorContainer.getChildCount() == banners.size() || banners.size() <= 1) {
            return;
        }

        indicatorContainer.removeAllViews();
        Resources res = indicatorContainer.getResources();
        int size = res.getDimensionPixelOffset(R.dimen.indicator_size);
        int margin = res.getDimensionPixelOffset(R.dimen.indicator_margin);
        // getRealCount equals banners.size(), so one dot is added per banner, each with a left
        // margin, and the selector drawable shows which one is activated.
        for (int i = 0; i < getRealCount(); i++) {
            ImageView indicator = new ImageView(indicatorContainer.getContext());
            // ImageView.setAlpha(int) takes 0 to 255, so 180 is about 71 percent opaque.
            indicator.setAlpha(180);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, 0, 0);
            params.gravity = Gravity.CENTER;
            indicator.setLayoutParams(params);
            indicator.setImageDrawable(res.getDrawable(R.drawable.selector_indicator));
            indicatorContainer.addView(indicator);
        }
    }

    @Override
    public int getRealCount() {
        return banners.size();
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with the parent but without attaching it applies the XML layout params.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_module_type_banner_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        final Banner banner = banners.get(position);
        // Because asBitmap was requested, the raw SimpleTarget's Object result is cast to Bitmap
        // and passed on.
        Glide.with(activity).load(banner.getImgUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                onBitmapLoaded((Bitmap)resource, glideAnimation);
            }
            public void onBitmapLoaded(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                if (bannerLayoutParams == null) {
                    // The screen width is scaled by the image's height over its width, multiplying
                    // before dividing. For example, a 1080-pixel screen and a 750x300 image give
                    // 1080*300/750 = 432.
                    bannerHeight = AppUtil.getScreenWidth(activity) * bitmap.getHeight()/bitmap.getWidth();
                    bannerLayoutParams = new RelativeLayout.LayoutParams(AppUtil.getScreenWidth(activity), bannerHeight);
                    viewHolder.ivBanner.setLayoutParams(bannerLayoutParams);
                    viewPager.setLayoutParams(bannerLayoutParams);
                }
                viewHolder.ivBanner.setImageBitmap(bitmap);
            }
        });
        // The listener is replaced on each bind, so a recycled page opens its current banner's
        // url.
        viewHolder.ivBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(ModuleData.getIntent(activity, banner.getUrl()));
            }
        });
        return convertView;
    }

    public Banner getBanner(int position) {
        return banners.get(position);
    }

    /**
     * The contents are copied into this adapter's own list, so later changes to the caller's list
     * do not reach the pager.
     */
    public void setBanners(List<Banner> banners) {
        this.banners.clear();
        this.banners.addAll(banners);
        notifyDataSetChanged();
    }

    /**
     * Returns the dimension resource value until the first banner bitmap has loaded.
     */
    public int getBannerHeight() {
        return bannerHeight;
    }

    @Override
    public void onRealPageSelected(int position) {
        // setActivated exists from API 11, so on older versions only the index is tracked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // getChildAt returns null for an out-of-range index, for example when no dots were
            // built for a single banner.
            View previous = indicatorContainer.getChildAt(currentPosition);
            if (previous != null) {
                previous.setActivated(false);
            }
            View current = indicatorContainer.getChildAt(position);
            if (current != null) {
                current.setActivated(true);
            }
        }
        currentPosition = position;
    }

    @Override
    public Object getRealItem(int position) {
        return getBanner(position);
    }

    /**
     * The dots are rebuilt before the base refresh, so any change made through setBanners resizes
     * the indicator row first.
     */
    @Override
    public void notifyDataSetChanged() {
        updateIndicators();
        super.notifyDataSetChanged();
    }

    public static class ViewHolder {
        @BindView(R.id.iv_banner)
        ImageView ivBanner;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
