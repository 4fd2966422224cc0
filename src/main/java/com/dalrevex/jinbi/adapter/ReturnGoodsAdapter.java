/*
 * Shows a list of key/value entries as rows in an AdapterView, with each row's time text taken
 * from the entry's key and its content text taken from its value. setItems replaces the whole list
 * and triggers a redraw. getView inflates a row only when no recycled view is offered, and it
 * keeps that row's ViewHolder in the view tag so later reuse skips the lookups.
 */
package com.dalrevex.jinbi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.ReturnGoodsModel;

import java.util.ArrayList;
import java.util.List;

public class ReturnGoodsAdapter extends BaseAdapter {

    private List<ReturnGoodsModel> items;
    private Context context;

    public ReturnGoodsAdapter(Context context)
    {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not shown until setItems is called again; a null argument makes addAll throw.
     */
    public void setItems(List<ReturnGoodsModel> returnGoodsModels)
    {
        items.clear();
        items.addAll(returnGoodsModels);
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
        // Ids are the positions, so an id does not stay with its item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReturnGoodsModel item = items.get(position);
        ViewHolder viewHolder;
        if(convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_returngoods_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.time.setText(item.getKey());
        viewHolder.content.setText(item.getValue());
        return convertView;
    }

    class ViewHolder
    {
        @BindView(R.id.return_goods_time)
        TextView time;
        @BindView(R.id.return_goods_content)
        TextView content;
        public ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
