/*
 * Shows a row of banner images in a RecyclerView and reports taps on an image to an
 * OnBrandClickListener. setBanners replaces the adapter's list and refreshes the view.
 * onBindViewHolder loads each image through Glide with the application context and attaches the
 * click handler only when a listener has been set. The adapter also keeps the RecyclerView it is
 * attached to, setting it on attach and clearing it on detach.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.module.data.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * BrandStreetAdapter
 */
public class BrandStreetAdapter extends RecyclerView.Adapter<BrandStreetAdapter.ViewHolder> {

    private Activity activity;
    private Context context;
    private List<Banner> banners;
    private RecyclerView recyclerView;

    private OnBrandClickListener listener;

    public BrandStreetAdapter(Activity activity) {
        this.activity = activity;
        // Images load with the application context, which is stored here so that each bind does
        // not need to look it up.
        this.context = activity.getApplicationContext();
        banners = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_brand_street, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        Glide.with(context).load(banners.get(position).getImgUrl()).into(holder.ivBrandStreet);

        final Banner banner = banners.get(position);
        // A listener set after a row is bound reaches that row only when it is bound again; a row
        // bound while no listener is set gets no handler.
        if (listener != null) {
            holder.ivBrandStreet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBannerClick(banner);
                }
            });
        }

    }

    public void setOnBrandClickListener(OnBrandClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Copies the entries into the adapter's own list; the argument must not be null.
     */
    public void setBanners(List<Banner> banners) {
        this.banners.clear();
        this.banners.addAll(banners);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * This is an inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_brand_street)
        ImageView ivBrandStreet;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnBrandClickListener {
        void onBannerClick(Banner banner);
    }

}
