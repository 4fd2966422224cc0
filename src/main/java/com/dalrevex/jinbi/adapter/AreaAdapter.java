/*
 * Lists AreaModel entries by name, appending each new batch to an in-memory list and redrawing
 * afterwards. Rows are reused through a ViewHolder stored in the view tag. getAreas exposes the
 * live list so callers can read the item at a clicked position.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.AreaModel;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends BaseAdapter {
    private Activity activity;
    private List<AreaModel> areas;

    public AreaAdapter(Activity activity) {
        this.activity = activity;
        areas = new ArrayList<>();
    }

    /**
     * Returns the backing list itself. Changes made through it are not shown until
     * notifyDataSetChanged runs.
     */
    public List<AreaModel> getAreas() {
        return areas;
    }

    public void addAreas(List<AreaModel> areaList) {
        // Appends without clearing, so earlier areas stay ahead of the new ones.
        this.areas.addAll(areaList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaModel areaModel = areas.get(position);
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_area_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvCity.setText(areaModel.getAreaName());
        return convertView;
    }

    public static class ViewHolder {
        @BindView(R.id.tv_area)
        TextView tvCity;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
