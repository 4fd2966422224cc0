/*
 * Shows the gifts of an order being confirmed in a RecyclerView, with a stock marker per gift.
 * Callers append gifts with addGifts and switch layouts with setMode; both refresh the whole list,
 * and onBindViewHolder reads mode on each bind so every row follows the current setting.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.db.GiftInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单中的礼品：mode 0 列表（图片、名称、属性、价格、数量），mode 1 网格（只有图片）；查过库存后无货的标出"无货"
 */
public class ConfirmOrderAdapter extends RecyclerView.Adapter<ConfirmOrderAdapter.ViewHolder> {

    private Activity activity;
    private List<GiftInfoModel> gifts;
    /**
     * Starts in grid mode (1); any value other than 0 also hides the detail block.
     */
    private int mode = 1;

    public ConfirmOrderAdapter(Activity activity) {
        this.activity = activity;
        gifts = new ArrayList<>();
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void addGifts(List<GiftInfoModel> gifts) {
        this.gifts.addAll(gifts);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_confirm_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GiftInfoModel gift = gifts.get(position);
        Glide.with(activity).load(gift.getGiftPic()).placeholder(R.mipmap.icon_product_default).into(holder.ivGift);
        // The out-of-stock label shows whenever getHasStorage is false, in either mode.
        holder.tvNoStorage.setVisibility(gift.getHasStorage() ? View.GONE : View.VISIBLE);
        holder.layoutGiftInfo.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        holder.tvGiftName.setText(gift.getGiftName());
        // A space follows only a non-empty color: Red and XL give "Red XL", an empty color with XL
        // gives "XL", and Red with no size gives "Red ".
        String attributes = (TextUtils.isEmpty(gift.getColor()) ? "" : gift.getColor() + " ")
                + (TextUtils.isEmpty(gift.getSize()) ? "" : gift.getSize());
        holder.tvGiftAttributes.setText(attributes);
        holder.tvGiftPrice.setText(gift.getGiftPriceString(activity));
        // The count goes through a string resource that takes the gift number as its format
        // argument.
        holder.tvGiftCount.setText(activity.getResources().getString(R.string.item_price_with_count_text, gift.getGiftNum()));
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_gift)
        ImageView ivGift;
        @BindView(R.id.tv_no_storage)
        TextView tvNoStorage;
        @BindView(R.id.layout_gift_info)
        LinearLayout layoutGiftInfo;
        @BindView(R.id.tv_gift_name)
        TextView tvGiftName;
        @BindView(R.id.tv_gift_attributes)
        TextView tvGiftAttributes;
        @BindView(R.id.tv_gift_price)
        TextView tvGiftPrice;
        @BindView(R.id.tv_gift_count)
        TextView tvGiftCount;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
