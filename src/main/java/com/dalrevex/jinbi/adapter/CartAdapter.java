/*
 * Backs a shopping-cart list of GiftInfoModel items. It holds the items and renders each row with
 * an image, a name, a count, a price, a stock notice and a selection mark. Every tap is forwarded
 * to one CartItemListener, and the adapter changes no item's fields itself. The summary methods
 * (selected items, totals and the all-selected checks) read the current flags each time they run.
 * addItems, removeItem and clear edit the list; only the first two also refresh the view.
 */
package com.dalrevex.jinbi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.db.GiftInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * CartAdapter
 */
public class CartAdapter extends BaseAdapter{

    private static final String TAG = "CartAdapter";

    private Context context;
    private List<GiftInfoModel> items;
    /**
     * Receives every row tap; while it is null, taps do nothing.
     */
    private CartItemListener listener;

    public CartAdapter(Context context){
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Returns a new list holding the same model objects in cart order; the list is empty when
     * nothing is selected.
     */
    public ArrayList<GiftInfoModel> getSelectedItems(){
        ArrayList<GiftInfoModel> selected = new ArrayList<>();
        for (GiftInfoModel m : items){
            if (m.getIsSelected()){
                selected.add(m);
            }
        }

        return selected;
    }

    public void setCartItemListener(CartItemListener listener){
        this.listener = listener;
    }

    /**
     * Removes the first item equal to the argument, so matching follows GiftInfoModel's equals;
     * nothing changes if no item matches.
     */
    public void removeItem(GiftInfoModel giftInfo){
        items.remove(giftInfo);

        this.notifyDataSetChanged();
    }

    /**
     * Puts the new items before the current ones and keeps their order: adding [A, B] to [C] gives
     * [A, B, C].
     */
    public void addItems(List<GiftInfoModel> items){
        this.items.addAll(0, items);

        this.notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changing it changes the adapter's data without refreshing the
     * view.
     */
    public List<GiftInfoModel> getItems(){
        return items;
    }

    public boolean canSelectAll(){
        boolean allJd = true;
        for (GiftInfoModel m : items){
            if (m.getIsJD() == 1){
                allJd = false;
                break;
            }
        }

        return allJd;
    }

    /**
     * Stops at the first unselected item; an empty cart counts as all selected.
     */
    public boolean isAllSelected(){
        boolean allSelected = true;
        for (GiftInfoModel m : items){
            if (!m.getIsSelected()){
                allSelected = false;
                break;
            }
        }

        return allSelected;
    }

    /**
     * Returns true when any selected item has getIsJD() equal to 0; an empty selection gives
     * false.
     */
    public boolean isNonJDSelected(){
        boolean have = false;
        List<GiftInfoModel> selected = getSelectedItems();
        for (GiftInfoModel m : selected){
            if (m.getIsJD() == 0){
                have = true;
                break;
            }
        }
        return have;
    }

    /**
     * Sums gold times quantity over the selected items: an item of 100 gold with quantity 3 plus
     * one of 50 gold with quantity 1 gives 350.
     */
    public int getTotalGold(){
        int total = 0;
        for (GiftInfoModel m : items){
            if (m.getIsSelected()){
                total += m.getGold() * m.getGiftNum();
            }
        }

        return total;

    }

    /**
     * Computes the same sum as the gold total, but for money, and keeps it as a float.
     */
    public float getTotalMoney(){
        float total = 0;
        for (GiftInfoModel m : items){
            if (m.getIsSelected()){
                total += m.getMoney() * m.getGiftNum();
            }
        }

        return total;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it shifts when items are added before this one or removed.
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {
        final GiftInfoModel m = items.get(position);
        ViewHolder h;

        // A new row is inflated only when no view is passed for reuse; the holder is stored as the
        // view's tag and read back when a view is recycled.
        if (contentView == null){
            contentView = LayoutInflater.from(context).inflate(R.layout.layout_shopping_cart_item, null);
            h = new ViewHolder(contentView);
            contentView.setTag(h);
        }else {
            h = (ViewHolder) contentView.getTag();
        }

        if (m != null){
            // The placeholder image shows until the gift's picture has loaded.
            Glide.with(context).load(m.getGiftPic()).placeholder(R.mipmap.icon_product_default).into(h.ivGift);
            h.tvGiftName.setText(m.getGiftName());

            h.tvCount.setText(String.valueOf(m.getGiftNum()));
            // The stock notice is visible only when the item has no storage.
            h.tvStorageStatus.setVisibility(m.getHasStorage() ? View.GONE : View.VISIBLE);

            h.tvPrice.setText(m.getGiftPriceString(context));

            h.checkBox.setImageResource(m.getIsSelected() ? R.mipmap.icon_cart_item_selected : R.mipmap.icon_cart_item_normal);

            // Listeners are set again on every call and capture this position's item, so a
            // recycled row acts on the item it now shows.
            h.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onCheckChanged(m);
                    }
                }
            });

            // Tapping either the image or the name reports onGiftClick.
            h.ivGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onGiftClick(m);
                    }
                }
            });

            h.tvGiftName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onGiftClick(m);
                    }
                }
            });

            h.btDecrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onDecrease(m);
                    }
                }
            });

            h.btIncrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onIncrease(m);
                    }
                }
            });

            h.btDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onDelete(m);
                    }
                }
            });
        }

        return contentView;
    }

    /**
     * Empties the list without notifying, so the view keeps its rows until notifyDataSetChanged is
     * called.
     */
    public void clear(){
        items.clear();
    }

    public interface CartItemListener{
        void onGiftClick(GiftInfoModel m);
        void onCheckChanged(GiftInfoModel m);
        void onDelete(GiftInfoModel m);
        void onIncrease(GiftInfoModel m);
        void onDecrease(GiftInfoModel m);
    }

    /**
     * A plain holder kept as the row's tag; ButterKnife fills its fields from the row's view.
     */
    public static class ViewHolder{

        @BindView(R.id.checkbox)
        ImageView checkBox;
        @BindView(R.id.gift_pic)
        ImageView ivGift;
        @BindView(R.id.tv_storage_status)
        TextView tvStorageStatus;
        @BindView(R.id.tv_gift_name)
        TextView tvGiftName;
        @BindView(R.id.tv_gift_price)
        TextView tvPrice;
        @BindView(R.id.bt_decrease)
        ImageView btDecrease;
        @BindView(R.id.tv_gift_count)
        TextView tvCount;
        @BindView(R.id.bt_increase)
        ImageView btIncrease;
        @BindView(R.id.delete_button)
        ImageButton btDelete;

        public ViewHolder(View contentView){
            ButterKnife.bind(this, contentView);
        }
    }
}
