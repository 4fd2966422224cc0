/*
 * Shows the gold account history as a list, one row per entry with time, remark, gold change and
 * balance after the change. Callers fill it with clear and addItems, and both notify the list to
 * redraw. getView reuses rows through the holder stored as the view's tag. Each line is a
 * formatted resource string, and highlightValue colors the value after its full-width colon black.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.GoldHistoryModel;

import java.util.ArrayList;
import java.util.List;

public class GoldHistoryAdapter extends BaseAdapter {

    private Activity activity;
    private List<GoldHistoryModel.GoldHistoryItem> items;

    public GoldHistoryAdapter(Activity activity) {
        this.activity = activity;
        items = new ArrayList<>();
    }

    /**
     * The text after the first full-width colon turns black. With no colon, indexOf returns -1, so
     * start is 0 and the whole line is black. Empty text gets no span.
     */
    private SpannableString highlightValue(String originalValue) {
        SpannableString spannableString = new SpannableString(originalValue);

        if (originalValue.length() > 0) {
            int i = originalValue.indexOf("：");
            int start = i + 1;
            int end = spannableString.length();

            spannableString.setSpan(
                    new ForegroundColorSpan(Color.BLACK),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        return spannableString;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends, so loading further pages keeps the earlier items; call clear first to reload from
     * the start.
     */
    public void addItems(List<GoldHistoryModel.GoldHistoryItem> newItems) {
        items.addAll(newItems);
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

    /**
     * Position-based ids refer to slots, so after clear the same ids point at different entries.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoldHistoryModel.GoldHistoryItem item = items.get(position);

        ViewHolder holder;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_gold_history_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        if (item != null) {
            holder.tvTime.setText(highlightValue(activity.getResources()
                    .getString(R.string.gold_item_time, item.getCreateTime())));

            // An empty or null remark still formats the description with an empty value, so the
            // label stays and a recycled row never keeps the previous remark.
            if (!TextUtils.isEmpty(item.getRemark()))
                holder.tvDescription.setText(highlightValue(activity.getResources()
                        .getString(R.string.gold_item_description, item.getRemark())));
            else holder.tvDescription.setText(highlightValue(activity.getResources()
                    .getString(R.string.gold_item_description, "")));

            holder.tvGoldAdded.setText(highlightValue(activity.getResources()
                    .getString(R.string.gold_item_gold_added, item.getGold())));

            holder.tvGoldRemain.setText(highlightValue(activity.getResources()
                    .getString(R.string.gold_item_gold_remain, item.getValidGoldAfter())));
        }

        return convertView;
    }

    /**
     * A static nested class, so holders keep no reference to the adapter instance.
     */
    public static class ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_description)
        TextView tvDescription;
        @BindView(R.id.tv_gold_added)
        TextView tvGoldAdded;
        @BindView(R.id.tv_gold_remain)
        TextView tvGoldRemain;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
