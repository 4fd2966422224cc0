/*
 * Lists village names in an AdapterView, with getView showing each entry's village name in a
 * recycled or newly inflated row and keeping the ViewHolder in the row's tag. Entries only
 * accumulate: setData appends to what is already there, and getData hands out the adapter's own
 * list.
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
import com.dalrevex.jinbi.model.VillageModel;

import java.util.ArrayList;
import java.util.List;

public class VillageAdapter extends BaseAdapter {

    private List<VillageModel> items;
    private Activity activity;

    public VillageAdapter(Activity activity) {
        this.activity = activity;
        items = new ArrayList<>();
    }

    /**
     * The returned list is the live backing list, so changes made to it show only after
     * notifyDataSetChanged is called on this adapter.
     */
    public List<VillageModel> getData() {
        return items;
    }

    /**
     * Appends rather than replaces: calling it twice with the same three villages gives a count of
     * six.
     */
    public void setData(List<VillageModel> items) {
        this.items.addAll(items);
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
        final VillageModel villageModel = items.get(position);
        ViewHolder viewHolder;
        if(convertView == null)
        {
            convertView = LayoutInflater
                    .from(activity)
                    .inflate(R.layout.layout_village_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else
        {
            // A recycled view always carries a ViewHolder in its tag, because rows are only built
            // in the branch above, which sets it.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvVillage.setText(villageModel.getVillageName());
        return convertView;
    }

    public static class ViewHolder
    {
        public ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
        @BindView(R.id.tv_village)
        TextView tvVillage;
    }
}
