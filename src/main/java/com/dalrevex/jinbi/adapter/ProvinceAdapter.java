/*
 * Shows province names in a list, one text row per ProvinceModel. Provinces are appended through
 * addProvinces, and getProvinces hands back the same list the rows are drawn from.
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
import com.dalrevex.jinbi.model.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址信息
 */

public class ProvinceAdapter extends BaseAdapter {

    private Activity activity;

    private List<ProvinceModel> provinces;

    public ProvinceAdapter(Activity activity) {
        this.activity = activity;
        provinces = new ArrayList<>();
    }

    /**
     * Returns the adapter's own list, not a copy; changes made through it show only after the next
     * notifyDataSetChanged.
     */
    public List<ProvinceModel> getProvinces() {
        return provinces;
    }

    /**
     * Appends, so loading the same provinces twice lists each twice; a null list throws from
     * addAll.
     */
    public void addProvinces(List<ProvinceModel> provinces) {
        this.provinces.addAll(provinces);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return provinces.size();
    }

    @Override
    public Object getItem(int position) {
        return provinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ProvinceModel provinceModel = provinces.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_province_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the name is shown; the row position maps back to the model through getItem.
        holder.tvProvince.setText(provinceModel.getProvName());
        return convertView;
    }

    public static class ViewHolder {
        @BindView(R.id.tv_province)
        TextView tvProvince;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
