/*
 * Lists the gifts of one order inside an order-detail row. It is built with the order's
 * OrderDetailModel, and getView reads that model to decide whether each gift shows an evaluate
 * button. Gifts arrive through addGifts. Tapping a gift's image or name opens GiftDetailActivity
 * with the gift id. The evaluate button starts CommentActivity for a result with request code 1,
 * so the result is delivered to the hosting activity.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.CommentActivity;
import com.dalrevex.jinbi.activity.GiftDetailActivity;
import com.dalrevex.jinbi.model.GiftModel;
import com.dalrevex.jinbi.model.OrderDetailModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单内部商品数据适配
 */

public class OrderDetailItemAdapter extends BaseAdapter {

    private Activity activity;
    private OrderDetailModel orderDetail;

    private List<GiftModel> giftList;

    public OrderDetailItemAdapter(Activity activity, OrderDetailModel orderDetail) {
        this.activity = activity;
        this.orderDetail = orderDetail;
        giftList = new ArrayList<>();
    }

    /**
     * Appends rather than replaces, so passing the same list twice shows every gift twice; a null
     * list throws from addAll.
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

        final GiftModel giftModel = giftList.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_order_detail_gift_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // DiskCacheStrategy.SOURCE keeps the original download on disk; the placeholder shows
        // until the picture loads.
        Glide.with(activity).load(giftModel.getGiftPic())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.icon_product_default).into(holder.ivGift);
        holder.tvGiftName.setText(giftModel.getGiftName());

        //商品详情
        GiftIdClickListener listener = new GiftIdClickListener(String.valueOf(giftModel.getGiftID()));
        holder.ivGift.setOnClickListener(listener);
        holder.tvGiftName.setOnClickListener(listener);

        // The gift count is formatted into the price-with-count resource string.
        holder.tvItemPriceCount.setText(activity.getResources().getString(R.string.item_price_with_count_text, giftModel.getGiftNum()));

        //评价晒单
        if (orderDetail.isApplyReturn() == 1 || orderDetail.getOrderStatus() != 2 || giftModel.getEvaluated() != 0) {
            holder.btEvaluate.setVisibility(View.GONE);
        } else {
            holder.btEvaluate.setVisibility(View.VISIBLE);
            holder.btEvaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CommentActivity.class);
                    intent.putExtra("order_detail", orderDetail);
                    intent.putExtra("gift_model", giftModel);
                    // Request code 1 lets the hosting activity recognise the comment result in
                    // onActivityResult.
                    activity.startActivityForResult(intent, 1);
                }
            });
        }
        return convertView;
    }

    public static class ViewHolder {
        @BindView(R.id.iv_item_image)
        ImageView ivGift;
        @BindView(R.id.tv_item_name)
        TextView tvGiftName;
        @BindView(R.id.tv_item_price_count)
        TextView tvItemPriceCount;
        @BindView(R.id.btn_evaluator_shopping)
        Button btEvaluate;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Inner, not static, because onClick uses the adapter's activity to start GiftDetailActivity.
     */
    private class GiftIdClickListener implements View.OnClickListener {

        private String giftId;

        public GiftIdClickListener(String giftId) {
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
