/*
 * Shows the gifts of a past order as rows of image and name. Gifts are appended through addGifts,
 * and getView reuses recycled rows through the tagged ViewHolder. Tapping either the image or the
 * name opens GiftDetailActivity with that gift's id, sent as a string.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.GiftDetailActivity;
import com.dalrevex.jinbi.model.GiftModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史订单商品信息
 */

public class OrderHistoryItemAdapter extends BaseAdapter {

    private Activity activity;

    private List<GiftModel> giftList;

    public OrderHistoryItemAdapter(Activity activity) {
        this.activity = activity;
        giftList = new ArrayList<>();
    }

    /**
     * Appends to what is already listed, so repeated calls with the same gifts duplicate rows;
     * each call posts a refresh.
     */
    public void addGifts(List<GiftModel> giftList) {
        this.giftList.addAll(giftList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return giftList.size();
    }

    @Override
    public Object getItem(int position) {
        return giftList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        GiftModel giftModel = giftList.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_order_history_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvGiftName.setText(giftModel.getGiftName());
        // Glide is given the application context here, so the load is tied to the application
        // rather than to this activity.
        Glide.with(activity.getApplicationContext()).load(giftModel.getGiftPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.icon_product_default).into(holder.ivGift);

        //商品详情
        HistoryGiftIdClickListener listener = new HistoryGiftIdClickListener(String.valueOf(giftModel.getGiftID()));
        holder.tvGiftName.setOnClickListener(listener);
        holder.ivGift.setOnClickListener(listener);

        return convertView;
    }

    public static class ViewHolder {
        @BindView(R.id.iv_item_image)
        ImageView ivGift;
        @BindView(R.id.tv_item_name)
        TextView tvGiftName;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private class HistoryGiftIdClickListener implements View.OnClickListener {

        private String giftId;

        public HistoryGiftIdClickListener(String giftId) {
            this.giftId = giftId;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, GiftDetailActivity.class);
            intent.putExtra("gift_id", giftId);
            activity.startActivity(intent);
        }
    }

}
