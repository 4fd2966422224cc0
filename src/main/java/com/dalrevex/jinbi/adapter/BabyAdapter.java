/*
 * Shows a list of BabyModel entries, replacing the whole list on each setBabies call and then
 * redrawing. getView reuses rows through a ViewHolder in the view tag. It fills name, birthday and
 * gender, using fallback text for empty values, and passes the row's modify and delete clicks to
 * an OnBabyActionListener.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.BabyModel;

import java.util.ArrayList;
import java.util.List;

public class BabyAdapter extends BaseAdapter {

    private Activity activity;
    private List<BabyModel> babies;

    private OnBabyActionListener listener;

    public interface OnBabyActionListener {
        void onModify(BabyModel babyModel);

        void onDelete(BabyModel babyModel);
    }

    public BabyAdapter(Activity activity) {
        this.activity = activity;
        babies = new ArrayList<>();
    }

    public void setListener(OnBabyActionListener listener) {
        this.listener = listener;
    }

    public void setBabies(List<BabyModel> babyList) {
        // The list is cleared first, so entries from an earlier call never remain. An empty list
        // leaves the view empty.
        babies.clear();
        babies.addAll(babyList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return babies.size();
    }

    @Override
    public Object getItem(int position) {
        return babies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BabyModel babyModel = babies.get(position);
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity)
                    .inflate(R.layout.layout_baby_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry is skipped, so a reused row keeps its previous contents and listeners.
        if (babyModel != null) {
            if (!TextUtils.isEmpty(babyModel.getBabyName())) {
                holder.tvBabyName.setText(babyModel.getBabyName());
            } else {
                // A null or empty name shows the baby_name_null string.
                holder.tvBabyName.setText(R.string.baby_name_null);
            }
            if (!TextUtils.isEmpty(babyModel.getFormattedBabyBirthday())) {
                holder.tvBabyBirthday.setText(babyModel.getFormattedBabyBirthday());
            } else {
                // An empty formatted birthday falls back to the same baby_name_null string as the
                // name.
                holder.tvBabyBirthday.setText(R.string.baby_name_null);
            }
            // Only gender 1 shows male. Any other value, such as 0 or 2, shows female.
            if (babyModel.getBabyGender() == 1) {
                holder.tvBabyGender.setText(R.string.basic_info_gender_male);
            } else {
                holder.tvBabyGender.setText(R.string.basic_info_gender_female);
            }

            // Both listeners are replaced on every bind, so a reused row acts on the baby now at
            // its position. listener is checked at click time.
            holder.btnModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onModify(babyModel);
                    }
                }
            });
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDelete(babyModel);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Static, so it keeps no reference to the adapter. ButterKnife fills its fields through the
     * generated binding class.
     */
    public static class ViewHolder {
        @BindView(R.id.tv_baby_name)
        TextView tvBabyName;
        @BindView(R.id.tv_baby_birthday)
        TextView tvBabyBirthday;
        @BindView(R.id.tv_baby_gender)
        TextView tvBabyGender;
        @BindView(R.id.button_modify)
        LinearLayout btnModify;
        @BindView(R.id.button_delete)
        LinearLayout btnDelete;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
