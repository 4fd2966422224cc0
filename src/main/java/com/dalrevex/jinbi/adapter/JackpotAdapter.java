/*
 * Feeds a list of jackpot records to a list widget, one row per record, showing time, title, prize
 * and a status button. The button is enabled only for status 0. The code, password and remark
 * sections are shown or hidden per record. Row clicks are forwarded to one optional
 * OnJackpotActionListener. markAwarded updates a held record in place after an award is claimed,
 * and each method that changes the list calls notifyDataSetChanged so the rows redraw.
 */
package com.dalrevex.jinbi.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.JackpotModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖劵 Adapter
 */

public class JackpotAdapter extends BaseAdapter {

    /**
     * Starts empty; addJackpots grows it, clear empties it and markAwarded edits entries in place.
     */
    private List<JackpotModel.Jackpot> jackpots;

    /**
     * May be null; both click handlers check it before calling.
     */
    private OnJackpotActionListener listener;

    private Activity activity;

    public JackpotAdapter(Activity activity) {
        jackpots = new ArrayList<>();
        this.activity = activity;
    }

    public void clear() {
        jackpots.clear();
        notifyDataSetChanged();
    }

    public void setListener(OnJackpotActionListener listener) {
        this.listener = listener;
    }

    /**
     * Changes only the first held record whose game result id matches: it sets status 1 and copies
     * the code, so the next draw shows a disabled button and the code section. If nothing matches,
     * no record changes but the list still redraws.
     */
    public void markAwarded(JackpotModel.Jackpot jackpot) {
        for (JackpotModel.Jackpot item : jackpots) {
            if (item.getGameResultId() == jackpot.getGameResultId()) {
                item.setStatus(1);
                item.setCode(jackpot.getCode());
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so successive pages accumulate and duplicate records are kept
     * as separate rows.
     */
    public void addJackpots(List<JackpotModel.Jackpot> jackpots) {
        this.jackpots.addAll(jackpots);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return jackpots.size();
    }

    @Override
    public Object getItem(int position) {
        return jackpots.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than records.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final JackpotModel.Jackpot jackpot = jackpots.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the root element's XML layout attributes are not
            // applied.
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_jackpot_item, null);
            viewHolder = new ViewHolder(convertView);
            // The holder is kept in the tag so recycled rows reuse it instead of looking the views
            // up again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null record skips all binding, so a recycled row keeps what it showed before.
        if (jackpot != null) {
            viewHolder.tvTime.setText(jackpot.getCreateTime());
            // Both branches set text, background and enabled state, so a recycled row never keeps
            // another record's button look. In the else branch the earlier click listener stays
            // attached, but a disabled button does not deliver clicks.
            if (jackpot.getStatus() == 0) { // 可领取
                viewHolder.btStatus.setText(R.string.jackpot_record_get_award_text);
                viewHolder.btStatus.setBackgroundResource(R.drawable.register_selector_button_background);
                viewHolder.btStatus.setEnabled(true);
                // A new listener is attached on each bind and captures this row's record,
                // replacing the one from the view's previous occupant.
                viewHolder.btStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAwardClick(jackpot);
                        }
                    }
                });
            } else {
                viewHolder.btStatus.setText(jackpot.getStatusText());
                viewHolder.btStatus.setBackgroundResource(R.drawable.bg_button_disabled);
                viewHolder.btStatus.setEnabled(false);
            }

            // Each optional section sets its visibility in both branches; for example, a row that
            // showed a code and is reused for a record with an empty code gets its code section
            // hidden.
            if (!TextUtils.isEmpty(jackpot.getCode())) {
                viewHolder.tvCode.setText(jackpot.getCode());
                viewHolder.codeLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.codeLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(jackpot.getPassword())) {
                viewHolder.tvPassword.setText(jackpot.getPassword());
                viewHolder.tvPassword.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvPassword.setVisibility(View.GONE);
            }

            // When the URL is empty only the layout is hidden; the old listener on tvRemarkTxt
            // remains but cannot be reached.
            if (!TextUtils.isEmpty(jackpot.getRemarkUrl())) {
                viewHolder.remarkLayout.setVisibility(View.VISIBLE);
                viewHolder.tvRemarkTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRemarkClick(jackpot);
                        }
                    }
                });
            } else {
                viewHolder.remarkLayout.setVisibility(View.GONE);
            }

            viewHolder.tvTitle.setText(jackpot.getTitle());
            viewHolder.tvAward.setText(jackpot.getPrizeName());
        }
        return convertView;
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor and must be non-null before
     * getView touches them.
     */
    public static class ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;

        @BindView(R.id.bt_status)
        Button btStatus;

        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.tv_award)
        TextView tvAward;

        @BindView(R.id.code_layout)
        LinearLayout codeLayout;

        @BindView(R.id.tv_code)
        TextView tvCode;

        @BindView(R.id.tv_password)
        TextView tvPassword;

        @BindView(R.id.remark_layout)
        LinearLayout remarkLayout;

        @BindView(R.id.tv_remark)
        TextView tvRemarkTxt;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * onAwardClick can only fire from rows with status 0, and onRemarkClick only from rows whose
     * remark URL is non-empty.
     */
    public interface OnJackpotActionListener {
        void onAwardClick(JackpotModel.Jackpot jackpot);
        void onRemarkClick(JackpotModel.Jackpot jackpot);
    }
}
