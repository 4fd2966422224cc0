/*
 * Feeds a list of current lucky-gold rounds, one row per LuckyGoldNowModel, into an AdapterView.
 * Callers fill it with addItems, which appends and refreshes, and empty it with clear, which does
 * not refresh. getView reuses rows through a ViewHolder kept in the view tag, loads the photo,
 * writes issue, limit, name and join counts, and colours the number in three of those texts with
 * buildColoredText. It then switches the join button between a not-started reminder state and a
 * started partake state. Button and photo taps are passed to an OnGoldActionListener as the
 * round's start state and id.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.LuckyGoldNowModel;
import com.dalrevex.jinbi.view.GoldIndiaProgressBar;

import java.util.ArrayList;
import java.util.List;

public class LuckyGoldNowAdapter extends BaseAdapter {

    /**
     * Used for resources and for inflating rows; context, the application context, is used only
     * for Glide image loads.
     */
    private Activity activity;
    private Context context;
    /**
     * Backing list owned by the adapter; every position handed to getView, getItem and getItemId
     * indexes into it.
     */
    private List<LuckyGoldNowModel> items;
    /**
     * May be null; the partake click checks for that before calling it.
     */
    private OnGoldActionListener listener;

    public LuckyGoldNowAdapter(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.items = new ArrayList<>();
    }

    // Colours the part of the text that holds the number; the range depends on the type
    private SpannableString buildColoredText(String text, int type) {
        SpannableString ss = new SpannableString(text);
        int start = 0;
        int end = 0;
        // Any type other than 1, 2 or 3 leaves start and end at 0, so the span covers no
        // characters. For the listed types the text must be long enough that end is not below
        // start, or setSpan throws.
        switch (type) {
            case 1:
                start = 1;
                // Skips the first character and the last two, e.g. a 10-character text is coloured
                // from index 1 up to but not including 8.
                end = text.length() - 2;
                break;
            case 2:
                // Skips the first three characters and the last one, e.g. length 10 colours
                // indices 3 to 8.
                start = 3;
                end = text.length() - 1;
                break;
            case 3:
                start = 6;//"还需XX"获取到“XXX”这部分需要添加颜色
                end = text.length() - 1;
                break;
        }
        // With EXCLUSIVE_EXCLUSIVE, text later inserted at either edge of the range does not take
        // the colour.
        ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.login_button_text_color)),
                start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Does not call notifyDataSetChanged, so the list keeps showing the old rows until the next
     * addItems or refresh.
     */
    public void clear() {
        items.clear();
    }

    public void setListener(OnGoldActionListener listener) {
        this.listener = listener;
    }

    /**
     * Appends after existing rows; no check is made for duplicates.
     */
    public void addItems(List<LuckyGoldNowModel> items) {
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
        // The id is just the position, not the model's own id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // If the model is null the row is returned unfilled, so a recycled view keeps the previous
        // row's content.
        final LuckyGoldNowModel model = items.get(position);
        if (convertView == null) {
            // Passing parent with attachToRoot false keeps the layout's params while letting the
            // list add the view itself.
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_lucky_gold_now_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //开始填充数据
        if (model != null) {
            // Places still open, e.g. need 100 and have 30 gives 70.
            int remainder = model.getNeedJoin() - model.getHaveJoin();
            Glide.with(context)
                    .load(model.getPhotoUrl())
                    .placeholder(R.mipmap.icon_product_default)
                    .into(viewHolder.ivGoldPhoto);
            viewHolder.tvGoldIssue.setText(activity.getResources().getString(R.string.lucky_gold_now_issue, model.getStageNum()));
            viewHolder.tvGoldLimit.setText(buildColoredText(activity.getResources().getString(R.string.lucky_gold_now_limit, model.getLimitBuy()), 1));
            viewHolder.tvGoldName.setText(model.getGiftName());
            viewHolder.tvGoldReceive.setText(buildColoredText(activity.getResources().getString(R.string.lucky_gold_now_received, model.getHaveJoin()), 2));
            viewHolder.tvGoldRemainder.setText(buildColoredText(activity.getResources().getString(R.string.lucky_gold_now_remainder, remainder), 3));
            // The bar's range is the needed count and its fill is the joined count, e.g. 30 of
            // 100.
            viewHolder.pbGoldIndia.setMax(model.getNeedJoin());
            viewHolder.pbGoldIndia.setProgress(model.getHaveJoin());
            // 0 is the not-started state and 1 the started state; any other value leaves the
            // button and label as the recycled row had them.
            if (model.getIsStart() == 0) {
                // Restores the background captured when the holder was made, because a recycled
                // row may still carry the started-state drawable.
                viewHolder.btnGoldPartake.setBackgroundDrawable(viewHolder.defaultPartakeBackground);
                viewHolder.tvOpenGrad.setVisibility(View.VISIBLE);
                // Once a reminder has been added the button is disabled and shows a confirmation
                // text instead of the offer.
                if (model.getIsAddRemind()) {
                    viewHolder.btnGoldPartake.setEnabled(false);
                    viewHolder.btnGoldPartake.setText(activity.getResources().getString(R.string.have_open_grad_reminder));

                } else {
                    viewHolder.btnGoldPartake.setEnabled(true);
                    viewHolder.btnGoldPartake.setText(activity.getResources().getString(R.string.open_grad_reminder));
                }
                // Days of 0 or less clear the label text.
                if (model.getDays() == 1) {
                    viewHolder.tvOpenGrad.setText(R.string.tomorrow_open_grad);
                } else if (model.getDays() > 1) {
                    viewHolder.tvOpenGrad.setText(R.string.soon_open_grad);
                } else {
                    viewHolder.tvOpenGrad.setText("");
                }
            } else if (model.getIsStart() == 1) {
                // Re-enabled because a recycled row may have been disabled in the reminder state.
                viewHolder.btnGoldPartake.setEnabled(true);
                // The background is set in the started state and restored to the layout's
                // original background in the not-started state.
                viewHolder.btnGoldPartake.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.register_selector_button_background));
                viewHolder.btnGoldPartake.setText(activity.getResources().getString(R.string.lucky_gold_now_partake));
                viewHolder.tvOpenGrad.setVisibility(View.GONE);
            }
            // Listeners are replaced on every bind so a recycled row reports the model now shown,
            // not the one it first held.
            viewHolder.btnGoldPartake.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The start state goes along with the id so the receiver can tell a
                        // reminder request from a partake request.
                        listener.onPartakeClick(model.getIsStart(), model.getId());
                    }
                }
            });
            viewHolder.ivGoldPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPhotoClick(model.getIsStart(), model.getId());
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the row's widgets, bound by id by ButterKnife, plus the join button's layout
     * background.
     */
    public class ViewHolder {
        @BindView(R.id.iv_now_gold_india_photo)
        ImageView ivGoldPhoto;
        @BindView(R.id.tv_now_gold_india_issue)
        TextView tvGoldIssue;
        @BindView(R.id.tv_now_gold_india_limit)
        TextView tvGoldLimit;
        @BindView(R.id.tv_gold_india_name)
        TextView tvGoldName;
        @BindView(R.id.pb_gold_india)
        GoldIndiaProgressBar pbGoldIndia;
        @BindView(R.id.tv_gold_india_receive)
        TextView tvGoldReceive;
        @BindView(R.id.tv_gold_india_remainder)
        TextView tvGoldRemainder;
        @BindView(R.id.btn_gold_india_partake)
        Button btnGoldPartake;
        @BindView(R.id.tv_open_grad)
        TextView tvOpenGrad;
        Drawable defaultPartakeBackground;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Captured right after binding, before any getView call has changed it, so it is the
            // background from the layout.
            defaultPartakeBackground = btnGoldPartake.getBackground();
        }
    }

    /**
     * Receives row taps as the round's start state (0 or 1 above) and its id.
     */
    public interface OnGoldActionListener {
        void onPartakeClick(int startType, int goodId);

        void onPhotoClick(int startType, int goodId);
    }
}
