/*
 * Drives dialogs for sign-in welfare activities kept in welfareList, which callers fill with
 * addWelfares before calling showFirstWelfare. The rules dialog shows one activity's text and
 * links, an input box and a certificate list. Its left button switches to a history dialog that
 * lists every activity, and tapping an activity there reopens the rules dialog for it. Each switch
 * dismisses the previous CommonDialog and builds a new one. Submitting passes the dialog's
 * currentModel and the typed code to the submit listener, and certificates reach the latest rules
 * view later through addCertificates.
 */
package com.dalrevex.jinbi.view;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.base.BaseModel;
import com.dalrevex.jinbi.util.ClickableLinkSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 签到福利活动弹框
 */
public class WelfareDialog {

    private FragmentActivity activity;
    private List<WelfareModel> welfareList;

    /**
     * The dialog currently in use. Each switch between rules and history replaces it instead of
     * reusing it.
     */
    private CommonDialog dialog;

    private WelfareSubmitListener submitListener;
    private WelfareSelectListener selectListener;

    /**
     * Belongs to the most recently bound rules view. It is null until showRules has run once, so
     * addCertificates ignores calls made before then.
     */
    private CertAdapter certAdapter;

    /**
     * Held per WelfareDialog instance. showRules sets it and the submit button reads it.
     */
    private WelfareModel currentModel;

    public WelfareDialog(FragmentActivity activity) {
        this.activity = activity;
        welfareList = new ArrayList<>();
    }

    /**
     * Parses and formats with the same pattern built from split, so "-" gives yyyy-MM-dd and
     * single-digit months or days come back zero-padded. Text that fails to parse logs the stack
     * trace and returns null, which a TextView shows as empty.
     */
    private String formatDate(String dateStr, String split) {
        String pattern = "yyyy" + split + "MM" + split + "dd";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date != null ? sdf.format(date) : null;
    }

    /**
     * Plain text is set first. When link items exist, it is replaced by text built from them, and
     * a link movement method lets the spans respond to taps. A new CertAdapter is created for
     * every rules view.
     */
    private void bindRulesView(View view, WelfareModel model) {
        TextView messageTextView = (TextView) view.findViewById(R.id.message);
        final EditText codeEditText = (EditText) view.findViewById(R.id.et_tb_order_code);
        Button submitButton = (Button) view.findViewById(R.id.bt_submit_tb_order);
        LockableListView certListView = (LockableListView) view.findViewById(R.id.lv_tv_order);

        String message = model.getListContext();
        List<UrlItem> urlArray = model.getUrlArray();
        messageTextView.setText(message);
        if (urlArray != null && urlArray.size() > 0) {
            messageTextView.setText(ClickableLinkSpan.buildLinkText(message, urlArray));
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        codeEditText.setHint(model.getInputContext());

        certAdapter = new CertAdapter();
        certListView.setAdapter(certAdapter);

        // Reads currentModel at click time, not the model passed in. submitListener must be set
        // before the button is tapped.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String codeString = codeEditText.getText().toString();
                submitListener.onSubmit(currentModel, codeString);
            }
        });
    }

    /**
     * Records the model, drops the old dialog, builds the view and adapter, wires the buttons,
     * notifies selectListener, then shows the dialog. Notifying after bindRulesView lets the
     * listener load certificates into the new certAdapter.
     */
    private void showRules(WelfareModel model) {
        currentModel = model;
        if (null != dialog) {
            dialog.dismiss();
        }

        dialog = new CommonDialog(activity);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.welfare_rules_dialog_title);
        View view = LayoutInflater.from(activity).inflate(R.layout
                .layout_sign_in_welfare_rules, null);
        bindRulesView(view, model);

        if (dialog.getContentView() == null) {
            dialog.setContentView(view);
        }

        dialog.setNegativeButton(R.string.welfare_history_button_text, new View.OnClickListener() {
            @Override public void onClick(View v) {
                showHistory();
            }
        });

        dialog.setPositiveButton(R.string.recommend_gift_close_button_txt, new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
            }
        });

        if (selectListener != null) {
            selectListener.onSelect(model);
        }

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Replaces the current dialog with a list of all activities. Its single button closes it and
     * is drawn in grey.
     */
    private void showHistory() {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new CommonDialog(activity);
        dialog.setCancelable(true);
        dialog.setTitle(R.string.welfare_history_button_text);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_welfare_history, null);
        LockableListView historyListView = (LockableListView) view.findViewById(R.id.lv_welfare_history);
        historyListView.setDividerHeight(0);
        historyListView.setAdapter(new HistoryAdapter());
        historyListView.setOnItemClickListener(historyItemClickListener);

        dialog.setContentView(view);
        dialog.setNegativeButton(R.string.recommend_gift_close_button_txt, new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getNegativeButton().setTextColor(Color.GRAY);
        dialog.show();
    }

    /**
     * Reopens the rules dialog for the tapped activity only when a select listener is registered;
     * without one, taps do nothing.
     */
    private AdapterView.OnItemClickListener historyItemClickListener = new AdapterView
            .OnItemClickListener
            () {
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            WelfareModel model = welfareList.get(position);
            if (null != model && null != selectListener) {
                showRules(model);
            }
        }
    };

    /**
     * Does nothing while the list is empty, so addWelfares must be called first.
     */
    public void showFirstWelfare() {
        if (welfareList.size() > 0) {
            showRules(welfareList.get(0));
        }
    }

    public void setOnSubmitListener(WelfareSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public void setOnSelectListener(WelfareSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void addCertificates(List<CertInfo> certs) {
        if (certAdapter != null && certs != null) {
            certAdapter.addCerts(certs);
        }
    }

    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * Appends without removing duplicates. A null list makes addAll throw.
     */
    public void addWelfares(List<WelfareModel> list) {
        welfareList.addAll(list);
    }

    //////////////////////////////////////////////////////////
    // CertAdapter
    //////////////////////////////////////////////////////////
    private class CertAdapter extends BaseAdapter {

        /**
         * Grows with every addCerts call. Only the new adapter created by the next rules view
         * starts empty again.
         */
        private List<CertInfo> certs = new ArrayList<>();

        public void addCerts(List<CertInfo> certs) {
            this.certs.addAll(certs);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return certs.size();
        }

        @Override
        public Object getItem(int position) {
            return certs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the row and its holder when convertView is given. Otherwise it inflates a row and
         * stores the holder in the row's tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CertInfo model = certs.get(position);
            WelfareCertViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_cert_item, parent, false);
                viewHolder = new WelfareCertViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (WelfareCertViewHolder) convertView.getTag();
            }
            viewHolder.tvCertCode.setText(model.getCode());
            viewHolder.tvCertTime.setText(formatDate(model.getCreateTime(), "-"));
            return convertView;
        }
    }

    //////////////////////////////////////////////////////////
    // HistoryAdapter
    //////////////////////////////////////////////////////////
    private class HistoryAdapter extends BaseAdapter {

        /**
         * Reads welfareList directly, so the count and rows follow that list.
         */
        @Override
        public int getCount() {
            return welfareList.size();
        }

        @Override
        public Object getItem(int position) {
            return welfareList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WelfareModel model = welfareList.get(position);
            WelfareHistoryViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout
                        .layout_welfare_history_item, parent, false);
                viewHolder = new WelfareHistoryViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (WelfareHistoryViewHolder) convertView.getTag();
            }

            // Underlines the name through the paint so the row reads as a link.
            viewHolder.tvWelfareName.setText(model.getActivityName());
            viewHolder.tvWelfareName.getPaint().setUnderlineText(true);
            return convertView;
        }
    }

    /**
     * ButterKnife.bind fills these fields through the matching _ViewBinding class.
     */
    @SuppressWarnings("all")
    public static class WelfareHistoryViewHolder {

        @BindView(R.id.tv_welfare_name) TextView tvWelfareName;

        public WelfareHistoryViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @SuppressWarnings("all")
    public static class WelfareCertViewHolder {
        @BindView(R.id.tv_cert_code) TextView tvCertCode;
        @BindView(R.id.tv_cert_time) TextView tvCertTime;

        public WelfareCertViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //////////////////////////////////////////////////////////
    // 活动对象
    //////////////////////////////////////////////////////////
    public class WelfareModel extends BaseModel {

        /**
         * Gson uses these exact JSON key names, including their mixed case.
         */
        @SerializedName("activityID")
        private int activityId;
        @SerializedName("ActivityName")
        private String activityName;
        @SerializedName("ListContext")
        private String listContext;
        @SerializedName("InputContext")
        private String inputContext;
        @SerializedName("SinginContext")
        private String signContext;
        @SerializedName("urlArray")
        private List<UrlItem> urlArray;

        public int getActivityId() {
            return activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        /**
         * Turns each hh* marker into a blank line and stores the result back in the field, so
         * later calls find nothing left to replace.
         */
        public String getSignContext() {
            if (!TextUtils.isEmpty(signContext)) {
                signContext = signContext.replace("hh*", "\n\n");
            }
            return signContext;
        }

        /**
         * Uses the same hh* replacement as getSignContext. This is the text shown in the rules
         * dialog.
         */
        public String getListContext() {
            if (!TextUtils.isEmpty(listContext)) {
                listContext = listContext.replace("hh*", "\n\n");
            }
            return listContext;
        }

        public String getInputContext() {
            return inputContext;
        }

        public List<UrlItem> getUrlArray() {
            return urlArray;
        }
    }

    public class UrlItem {

        @SerializedName("key")
        private String key;
        @SerializedName("value")
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * One certificate row: a code, plus a creation time that CertAdapter reformats.
     */
    public class CertInfo {

        @SerializedName("code")
        private String code;

        @SerializedName("CreateTime")
        private String createTime;

        public String getCode() {
            return code;
        }

        public String getCreateTime() {
            return createTime;
        }
    }

    //////////////////////////////////////////////////////////
    // 事件回调
    //////////////////////////////////////////////////////////
    // 福利详情/申请 动作监听
    public interface WelfareSubmitListener {
        /**
         * code is the raw text from the input box and may be empty.
         */
        void onSubmit(WelfareModel model, String code);
    }

    // 福利选择监听
    public interface WelfareSelectListener {
        /**
         * Called each time a rules dialog is built, including when it is reopened from history.
         */
        void onSelect(WelfareModel model);
    }

}
