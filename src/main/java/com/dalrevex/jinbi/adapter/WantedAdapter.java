/*
 * Shows a list of wanted gifts as rows, each with an image, a gold ratio, a name, and a progress
 * bar with its percentage. Taps on a row's delete button go to a registered OnDeleteListener. Data
 * grows through addData and shrinks through removeByGiftId or clearData, and each of these calls
 * notifyDataSetChanged. Tapping delete does not remove the row inside this adapter; it only
 * reports the entry.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.WantedModel;

import java.util.ArrayList;
import java.util.List;

public class WantedAdapter extends BaseAdapter {

    private Activity activity;
    private List<WantedModel> items;
    private OnDeleteListener listener;

    public WantedAdapter(Activity activity) {
        this.activity = activity;
        items = new ArrayList<>();
    }

    public void clearData() {
        items.clear();
        this.notifyDataSetChanged();
    }

    public void removeByGiftId(int giftId) {
        // Matches are gathered first and removed afterwards, because removing from the ArrayList
        // inside the for-each loop would throw ConcurrentModificationException. Every entry with
        // the id is removed: for ids [7, 3, 7] and giftId 7, the list ends as [3].
        List<WantedModel> removes = new ArrayList<>();
        for (WantedModel item : items) {
            if (giftId == item.getGiftId()) {
                removes.add(item);
            }
        }
        items.removeAll(removes);
        this.notifyDataSetChanged();
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Appends to the current entries; to replace the contents, call clearData and then addData.
     */
    public void addData(List<WantedModel> list) {
        items.addAll(list);
        this.notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WantedModel item = items.get(position);
        ViewHolder viewHolder;
        if(convertView == null)
        {
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_wanted_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Fields are set only for a non-null entry.
        if (item != null) {
            // SOURCE disk caching keeps the downloaded original, and the placeholder icon shows
            // until the image arrives.
            Glide.with(activity).load(item.getPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.icon_product_default).into(viewHolder.ivImage);
            viewHolder.tvRatio.setText(activity.getResources().getString(R.string.wanted_list_item_ratio,item.getValidGold(), item.getGold()));
            viewHolder.tvName.setText(item.getGiftName());
            // The same rate drives the bar and the label: a rate of 45 fills the bar to 45 of a
            // default maximum of 100 and shows "45%".
            viewHolder.progress.setProgress(item.getRate());
            viewHolder.tvRate.setText(item.getRate() + "%");
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so a listener set after the rows were
                    // drawn still gets the event; with no listener set, the tap is ignored.
                    if (listener != null) listener.onDelete(item);
                }
            });
        }

        return convertView;
    }

    public static class ViewHolder
    {
        @BindView(R.id.iv_wanted_item_img)
        ImageView ivImage;
        @BindView(R.id.tv_wanted_item_ratio)
        TextView tvRatio;
        @BindView(R.id.tv_wanted_item_name)
        TextView tvName;
        @BindView(R.id.delete_button)
        ImageButton deleteButton;
        @BindView(R.id.item_progress)
        ProgressBar progress;
        @BindView(R.id.tv_wanted_item_rate)
        TextView tvRate;

        public ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Called with the row's WantedModel when that row's delete button is tapped.
     */
    public interface OnDeleteListener {
        void onDelete(WantedModel wantedModel);
    }
}
