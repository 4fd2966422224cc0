/*
 * Supplies rows for a list of group-buy gifts. Callers append gift models with addGifts, and
 * getView inflates or recycles a row, fills it from the gift at that position and attaches click
 * handlers that forward to an optional OnGiftActionListener. The gift name is cut at '】' by
 * getNamePart, and the bracketed prefix and the rest go into two separate text views. Rows are
 * reused through a ViewHolder stored as the view's tag, so lookups run once per inflated row.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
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
import com.dalrevex.jinbi.model.GroupBuyModel;

import java.util.ArrayList;
import java.util.List;

public class GroupBuyAdapter extends BaseAdapter{


    /**
     * Backing list for getCount, getItem and getView; created empty in the constructor and only
     * grown or cleared in place, and getGifts hands out this same instance.
     */
    private List<GroupBuyModel.GiftsModel> gifts;

    /**
     * Application context taken from the activity, used only for Glide loads so image requests
     * follow the application's lifecycle rather than the activity's.
     */
    private Context context;

    /**
     * Used to inflate rows and to read formatted string resources.
     */
    private Activity activity;

    /**
     * May be null; each click handler checks it before calling.
     */
    private OnGiftActionListener itemClickListener;


    public GroupBuyAdapter(Activity activity) {
        super();
        this.activity = activity;
        context = this.activity.getApplicationContext();
        gifts = new ArrayList<>();
    }

    /**
     * Each field is filled by ButterKnife.bind, so layout_groupbuy_item must provide every id
     * below.
     */
    public static class ViewHolder {

        @BindView(R.id.img_group_buy)
        ImageView imgGroupBuy;

        @BindView(R.id.tv_group_buy_name)
        TextView name;

        @BindView(R.id.tv_group_buy_value)
        TextView value;

        @BindView(R.id.tv_money_shipping)
        TextView tvMoneyShipping;

        @BindView(R.id.tv_original_price)
        TextView tvOriginalPrice;

        @BindView(R.id.tv_gift_goldnumbe)
        TextView tvGiftGoldNumber;

        @BindView(R.id.tv_remainder)
        TextView tvReminder;

        @BindView(R.id.img_remainder)
        ImageView imRemainder;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

    }

    // 数据插入
    public void addGifts(List<GroupBuyModel.GiftsModel> list) {
        // Appends without removing duplicates, then notifies so the list redraws with the new
        // count.
        gifts.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Splitting "【A】B" gives "【A" and "B", so part 0 returns "【A】" and part 1 returns "B". With
     * three or more segments part 1 is only the second one; "【A】" alone splits to one part because
     * trailing empty strings are dropped, so it comes back unchanged, as does any part other than
     * 0 or 1.
     */
    public String getNamePart(String originalText, int part) {
        String[] parts = originalText.split("】");
        if (parts.length > 1) {
            if (part == 0) {
                return parts[0] + "】";
            } else if (part == 1) {
                return parts[1];
            }
        }
        return originalText; // 如果originalText中没有】，则返回原值
    }

    public List<GroupBuyModel.GiftsModel> getGifts(){
        return gifts;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted before it.
        return position;
    }


    // 视图
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final GroupBuyModel.GiftsModel gift = gifts.get(position);
        final ViewHolder holder;
        View v;
        // No row to recycle; inflating against parent without attaching lets the row take layout
        // params suited to the list.
        if (convertView == null) {
            v = LayoutInflater.from(activity).inflate(R.layout.layout_groupbuy_item, parent, false);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            v = convertView;
            // A recycled row carries the holder stored in its tag when it was first inflated.
            holder = (ViewHolder) v.getTag();
        }


        Glide
                .with(context)
                .load(gift.getGiftPic())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imgGroupBuy);

        holder.name.setText(getNamePart(gift.getGiftName(), 1));
        holder.value.setText(getNamePart(gift.getGiftName(), 0));
        holder.tvMoneyShipping.setText(gift.getGiftPriceString(activity));
        holder.tvOriginalPrice.setText("¥" + gift.getYuanJia());
        // OR-ing the strike-through flag into the current flags keeps the other paint flags and
        // changes nothing when a recycled row already has it.
        holder.tvOriginalPrice.getPaint().setFlags(holder.tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        holder.tvReminder.setText(activity.getResources().getString(R.string.left_count_value_text, gift.getStock()));
        holder.tvGiftGoldNumber.setText(activity.getResources().getString(R.string.item_return_gold, gift.getBackGold()));

        // Listeners are replaced on every bind so the captured gift is the one for this position,
        // not the one the recycled row showed before.
        holder.imRemainder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onRemainderClick(gift);
                }
            }
        });

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(gift);
                }
            }
        });

        return v;
    }

    public void clearGifts() {
        // Empties the list in place without notifying; the list redraws on the next addGifts call
        // or another notification.
        gifts.clear();
    }
    public void setOnItemClickListener(OnGiftActionListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * One callback for each tap target in a row: the remainder icon and the row as a whole.
     */
    public interface OnGiftActionListener {
        void onRemainderClick(GroupBuyModel.GiftsModel gift);
        void onItemClick(GroupBuyModel.GiftsModel gift);
    }

}
