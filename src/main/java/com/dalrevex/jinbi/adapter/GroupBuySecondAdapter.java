/*
 * Supplies rows for a list of advert groups, each shown as a title plus up to three of its gifts
 * in one large left panel and two smaller right panels. getView takes the group at the position,
 * puts gift 0 on the left and gifts 1 and 2 on the right, and hides any panel that has no gift to
 * show. The left panel's value line is a formatted string styled by highlightAfterBracket, which
 * bolds and colours everything after the first '】'. Taps on the three panels reach an optional
 * OnAdvertGiftClickListener with the group and the gift's index in it.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.GroupBuyModel;

import java.util.ArrayList;
import java.util.List;

public class GroupBuySecondAdapter extends BaseAdapter {

    /**
     * Backing list; grown by addItems and emptied by clearItems, both in place.
     */
    private List<GroupBuyModel.GuangGaoModel> items;

    /**
     * Application context handed to Glide for image loads.
     */
    private Context context;

    private Activity activity;

    /**
     * May be null; each panel handler checks it before calling.
     */
    private OnAdvertGiftClickListener itemClickListener;


    /**
     * index is the tapped gift's position in the group's gift list: 0 for the left panel, 1 and 2
     * for the right panels.
     */
    public interface OnAdvertGiftClickListener {
        void onGiftClick(GroupBuyModel.GuangGaoModel guangGaoModel, int index);
    }

    /**
     * All sixteen fields are filled by ButterKnife.bind, so layout_groupbuytwo_item must provide
     * every id below.
     */
    public static class ViewHolder {
        @BindView(R.id.lay_left_shopping) LinearLayout layLeftShopping;
        @BindView(R.id.relay_right_one_shopping) RelativeLayout relayRightOneShopping;
        @BindView(R.id.relay_right_two_shopping) RelativeLayout relayRightTwoShopping;
        @BindView(R.id.tv_group_purchase_list_name) TextView tvLisName;
        @BindView(R.id.img_shopping) ImageView imgShopping;
        @BindView(R.id.tv_shopping_name) TextView tvShoppingName;
        @BindView(R.id.tv_shopping_value) TextView tvShoppingValue;
        @BindView(R.id.tv_right_one_name) TextView tvRightOneName;
        @BindView(R.id.tv_right_one_price) TextView tvRightOnePrice;
        @BindView(R.id.tv_right_one_remainder) TextView tvRightOneRemainder;
        @BindView(R.id.img_right_one_photo) ImageView imgRighOnePhoto;
        @BindView(R.id.tv_right_two_name) TextView tvRightTwoName;
        @BindView(R.id.tv_right_two_price) TextView tvRightTwoPrice;
        @BindView(R.id.tv_right_two_remainder) TextView tvRightTwoRemainder;
        @BindView(R.id.img_right_two_photo) ImageView imgRightTwoPhoto;
        @BindView(R.id.lay_right_shopping) LinearLayout layRightShopping;

        public ViewHolder(View v) {
            ButterKnife.bind(this,v);
        }
    }

    public GroupBuySecondAdapter(Activity a) {
        activity = a;
        items = new ArrayList<>();
        context = activity.getApplicationContext();

    }

    /**
     * indexOf returns -1 when there is no '】', so startIndex becomes 0 and the whole text is
     * styled; for "ab】cd" the index is 2, startIndex is 3 and only "cd" is bold and coloured,
     * while a bracket at the very end leaves an empty range.
     */
    public SpannableString highlightAfterBracket(String text) {
        SpannableString spannableString = new SpannableString(text);
        int startIndex = text.indexOf("】") + 1;  // Find the position after "】"

        // Make the text bold
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Change the text color
        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.login_button_text_color)), startIndex, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The bold span is INCLUSIVE_EXCLUSIVE and the colour span EXCLUSIVE_EXCLUSIVE; these
        // flags only matter when text is inserted, which a SpannableString does not allow, so both
        // cover the same characters.
        return spannableString;
    }


    public void clearItems() {
        // Empties in place without notifying; the list redraws on the next addItems call or
        // another notification.
        items.clear();
    }

    public void setOnItemClickListener(OnAdvertGiftClickListener listener) {
        this.itemClickListener = listener;
    }

    public void addItems(List<GroupBuyModel.GuangGaoModel> guanggaos) {
        // Appends as given, duplicates included, and notifies so the count and rows update.
        items.addAll(guanggaos);
        notifyDataSetChanged();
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
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GroupBuyModel.GuangGaoModel guangGaoModel = items.get(position);
        // The gift count picks the panels: 0 hides both sides, 1 shows only the left, 2 adds the
        // first right panel, and 3 or more adds both right panels.
        int giftsCount = guangGaoModel.getGifts().size();
        View v;
        ViewHolder holder;

        if (convertView == null) {
            // With a null root, the layout params on the XML root are not applied; the holder goes
            // into the tag so recycled rows skip the lookups.
            v = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.layout_groupbuytwo_item, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
        // The title is set before the empty check, so a group without gifts still shows its name.
        holder.tvLisName.setText(guangGaoModel.getTitle());
        // With no gifts both panels are hidden and the row shows only the title; the method
        // returns before any handler is attached.
        if (giftsCount == 0) {
            holder.layLeftShopping.setVisibility(View.GONE);
            holder.layRightShopping.setVisibility(View.GONE);
            return v;
        }
        // Reset to visible because a recycled row may have been hidden by the empty case above.
        holder.layLeftShopping.setVisibility(View.VISIBLE);
        final GroupBuyModel.GiftsModel giftsModel0 = guangGaoModel.getGifts().get(0);
        Glide
                .with(context)
                .load(giftsModel0.getGiftPic())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imgShopping);
        holder.tvShoppingName.setText(giftsModel0.getGiftName());
        // Formatted from the first gift's money and back-gold values; the part after '】' is then
        // styled by highlightAfterBracket.
        String shoppingString = activity.getResources().getString(R.string.shopping_left_shipping_value, giftsModel0.getMoney(), giftsModel0.getBackGold());

        SpannableString spannableString = highlightAfterBracket(shoppingString);
        holder.tvShoppingValue.setText(spannableString);

        // Example: with two gifts the right column and its first panel show, while the giftsCount
        // > 2 test fails and hides the second panel.
        if (giftsCount > 1) {
            holder.layRightShopping.setVisibility(View.VISIBLE);

            final GroupBuyModel.GiftsModel giftsModel1 = guangGaoModel.getGifts().get(1);
            // A null entry in the gift list hides just this panel instead of failing.
            if (giftsModel1 != null) {
                holder.relayRightOneShopping.setVisibility(View.VISIBLE);
                Glide
                        .with(context)
                        .load(giftsModel1.getGiftPic())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgRighOnePhoto);
                holder.tvRightOneName.setText(giftsModel1.getGiftName());
                holder.tvRightOnePrice.setText(activity.getResources().getString(R.string.gift_item_price_money, giftsModel1.getMoney()));
                holder.tvRightOneRemainder.setText(activity.getResources().getString(R.string.left_count_value_text, giftsModel1.getStock()));
            } else {
                holder.relayRightOneShopping.setVisibility(View.GONE);
            }

            // The third gift fills the second right panel the same way the second gift fills the
            // first.
            if (giftsCount > 2) {
                final GroupBuyModel.GiftsModel giftsModel2 = guangGaoModel.getGifts().get(2);
                if (giftsModel2 != null) {
                    holder.relayRightTwoShopping.setVisibility(View.VISIBLE);
                    Glide
                            .with(context)
                            .load(giftsModel2.getGiftPic())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.imgRightTwoPhoto);
                    holder.tvRightTwoName.setText(giftsModel2.getGiftName());
                    holder.tvRightTwoPrice.setText(activity.getResources().getString(R.string.gift_item_price_money, giftsModel2.getMoney()));
                    holder.tvRightTwoRemainder.setText(activity.getResources().getString(R.string.left_count_value_text, giftsModel2.getStock()));
                } else {
                    holder.relayRightTwoShopping.setVisibility(View.GONE);
                }

            } else {
                holder.relayRightTwoShopping.setVisibility(View.GONE);
            }


        } else {
            // With one gift the whole right column is hidden, which also hides both inner panels
            // whatever their own visibility.
            holder.layRightShopping.setVisibility(View.GONE);
        }

        // Handlers are attached on every bind so they capture this position's group; each passes
        // its panel's fixed index, matching the get(0), get(1) and get(2) calls above.
        holder.layLeftShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onGiftClick(guangGaoModel, 0);
                }
            }
        });

        holder.relayRightOneShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onGiftClick(guangGaoModel, 1);
                }
            }
        });

        // Attached even when this panel is hidden, but a view that is GONE receives no taps.
        holder.relayRightTwoShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onGiftClick(guangGaoModel, 2);
                }
            }
        });


        return v;
    }
}
