/*
 * Feeds a list of finished lucky-gold rounds, one row per LuckyGoldPastModel, into an AdapterView.
 * Rows are added with addItems, which appends and refreshes, and removed with clear, which does
 * not refresh. getView reuses rows through a ViewHolder kept in the view tag, writes issue, join
 * count, name, winner, cost and winning code, and loads the photo. Tapping a row opens
 * LuckyGoldDetailActivity for that round's id.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.LuckyGoldDetailActivity;
import com.dalrevex.jinbi.model.LuckyGoldPastModel;

import java.util.ArrayList;
import java.util.List;

public class LuckyGoldPastAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Application context, used only for Glide image loads; activity is used for resources,
     * inflation and starting the detail screen.
     */
    private Context context;
    private List<LuckyGoldPastModel> items;

    public LuckyGoldPastAdapter(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.items = new ArrayList<>();
    }

    /**
     * Does not call notifyDataSetChanged, so old rows stay on screen until the next addItems or
     * refresh.
     */
    public void clear() {
        items.clear();
    }

    /**
     * Appends after existing rows without checking for duplicates.
     */
    public void addItems(List<LuckyGoldPastModel> items) {
        this.items.addAll(items);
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
        // The id is the position, not the round's own id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null model leaves the row unfilled, so a recycled view keeps its previous content and
        // click listener.
        final LuckyGoldPastModel model = items.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_lucky_gold_past_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (model != null) {
            viewHolder.tvPastGoldIssue.setText(activity.getResources().getString(R.string.lucky_gold_now_issue, model.getStageNum()));
            // Reuses the issue format from the current-round screen, with a join-count string for
            // the number.
            viewHolder.tvPastGoldNumber.setText(activity.getResources().getString(R.string.lucky_gold_now_number, model.getHaveJoin()));
            viewHolder.tvPastGoldName.setText(model.getGiftName());
            viewHolder.tvPastLuckyUser.setText(activity.getResources().getString(R.string.past_lucky_user, model.getLuckUser()));
            viewHolder.tvConsumeGold.setText(activity.getResources().getString(R.string.past_consume_gold, model.getCost()));
            // Concatenating with an empty string turns the code into text before it is set.
            viewHolder.tvPastLuckyNumber.setText(model.getLuckCode() + "");
            Glide.with(context)
                    .load(model.getPhotoUrl())
                    .placeholder(R.mipmap.icon_product_default)
                    .into(viewHolder.ivPastGoldPhoto);
            // The whole row is the click target; the listener is replaced on each bind so a
            // recycled row opens the round now shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, LuckyGoldDetailActivity.class);
                    // The id travels as a String extra under the key "id", so the detail screen
                    // must read it as a String.
                    intent.putExtra("id", model.getId() + "");
                    activity.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the row's seven widgets, bound by id by ButterKnife when the row is first inflated.
     */
    public class ViewHolder {
        @BindView(R.id.tv_past_gold_india_issue)
        TextView tvPastGoldIssue;
        @BindView(R.id.tv_past_gold_india_number)
        TextView tvPastGoldNumber;
        @BindView(R.id.iv_past_gold_india_photo)
        ImageView ivPastGoldPhoto;
        @BindView(R.id.tv_past_gold_india_name)
        TextView tvPastGoldName;
        @BindView(R.id.tv_past_lucky_user)
        TextView tvPastLuckyUser;
        @BindView(R.id.tv_consume_gold)
        TextView tvConsumeGold;
        @BindView(R.id.tv_past_lucky_number)
        TextView tvPastLuckyNumber;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
