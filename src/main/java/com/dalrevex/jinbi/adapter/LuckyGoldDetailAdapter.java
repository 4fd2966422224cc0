/*
 * Lists detail entries as single numbers, drawing winning entries in a highlight color and the
 * rest in the row's original colors. addDetails appends entries and redraws. Rows are recycled
 * through a holder kept in each view's tag, and the holder remembers the text colors the layout
 * started with.
 */
package com.dalrevex.jinbi.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.LuckyGoldDetailModel;

import java.util.ArrayList;
import java.util.List;

public class LuckyGoldDetailAdapter extends BaseAdapter{

    private List<LuckyGoldDetailModel.DetailsModel> details;

    private Context context;

    public LuckyGoldDetailAdapter(Context context) {
        this.context = context;
        details = new ArrayList<>();
    }

    /**
     * Does not call notifyDataSetChanged, so the widget only sees the empty list at the next
     * notify, such as the one from addDetails.
     */
    public void clear() {
        details.clear();
    }

    public void addDetails(List<LuckyGoldDetailModel.DetailsModel> details) {
        this.details.addAll(details);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LuckyGoldDetailModel.DetailsModel model = details.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_gold_india_details_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        if (model != null) {
            viewHolder.tvDetailsNumber.setText(model.getDbCode());
            // Only an isLuck value of 1 gets the highlight; any other value restores the layout's
            // original colors.
            if (model.getIsLuck() == 1) {//中奖
                viewHolder.tvDetailsNumber.setTextColor(context.getResources().getColor(R.color.login_button_text_color));
            } else {
                // recycled views may still carry the highlight color
                viewHolder.tvDetailsNumber.setTextColor(viewHolder.defaultTextColors);
            }
        }
        return convertView;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter that created it.
     */
    public class ViewHolder {
        @BindView(R.id.tv_gold_details_number)
        TextView tvDetailsNumber;
        ColorStateList defaultTextColors;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Read right after binding, before any highlight is applied, so it holds the layout's
            // own color list for restoring later.
            defaultTextColors = tvDetailsNumber.getTextColors();
        }
    }
}
