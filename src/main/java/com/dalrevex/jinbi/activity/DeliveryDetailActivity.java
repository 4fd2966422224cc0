/*
 * Shows shipping progress for a delivery number, either as a list of tracking entries from the
 * server or as a web page. initData picks the path from intent extras. With the search flag set it
 * loads a web search for the number; otherwise it requests the entries, using a different action
 * and parameter name for one bill type. onSuccess fills the list in reverse order, and falls back
 * to a web tracking page when no entries come back. The list's adapter reuses row views and keeps
 * their text views in ViewHolder.
 */
package com.dalrevex.jinbi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jinbi.network.action.ActionCallback;
import com.jinbi.network.action.BaseRequest;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.model.DeliveryModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class DeliveryDetailActivity extends BaseActivity {
    @BindView(R.id.loading_layout)
    LinearLayout loadingLayout;
    @BindView(R.id.logistics_webview)
    WebView webView;
    @BindView(R.id.logistics_listview)
    ListView listView;
    private LogisticsAdapter logisticsAdapter;
    /**
     * The number used both in the server request and in the web page URL.
     */
    private String deliveryNo;
    /**
     * When true, the "order_jd_ems" action with parameter orderCode is used instead of
     * "order_express_info" with emsOrderCode.
     */
    private boolean isJdBill;
    /**
     * When true, the screen goes straight to the web search and never requests the entry list.
     */
    private boolean isCheckBaidu;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delivery_detail;
    }

    @Override
    protected int getTitleResId() {
        return R.string.logistics_title;
    }

    @Override
    public void initData() {
        isJdBill = getIntent().getBooleanExtra("is_jd_bill", false);
        isCheckBaidu = getIntent().getBooleanExtra("is_check_baidu", false);
        deliveryNo = getIntent().getStringExtra("delivery_no");

        if (isCheckBaidu) {
            loadWebPage();
        } else {
            loadDeliveryInfo();
        }
    }


    /**
     * Only replaces what getIntent returns; nothing is reloaded here, so new extras matter only to
     * later getIntent calls.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Tells the push SDK the screen stopped; onResume reports the matching start.
     */
    @Override
    protected void onPause() {
        super.onPause();
        XGPushManager.onActivityStoped(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        XGPushManager.onActivityStarted(this);
    }

    /**
     * The adapter is set before the request so onSuccess has something to append to. The reply is
     * matched by the same action name chosen here.
     */
    private void loadDeliveryInfo() {
        logisticsAdapter = new LogisticsAdapter();
        listView.setAdapter(logisticsAdapter);

        LogisticsRequest request = new LogisticsRequest(this, isJdBill ? "order_jd_ems" : "order_express_info");
        request.addParam(isJdBill ? "orderCode" : "emsOrderCode", deliveryNo);
        request.execute();
    }

    /**
     * Reached from initData with the search flag set, or from onSuccess when no entries came back.
     * In the second case the flag is false, so the courier tracking page loads instead of the
     * search.
     */
    private void loadWebPage() {
        listView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);

        String url;
        if (isCheckBaidu) {
            url = "https://www.baidu.com/s?wd=" + deliveryNo;
        } else {
            url = "http://m.kuaidi100.com/index_all.html?postid=" + deliveryNo;
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(-1);

        webView.setWebViewClient(new WebViewClient() {
            // The loading layout shows while each page loads, including pages reached through
            // links, and hides when it finishes.
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                if (DeliveryDetailActivity.this.webView.getVisibility() != View.VISIBLE) {
                    DeliveryDetailActivity.this.webView.setVisibility(View.VISIBLE);
                }
                loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                loadingLayout.setVisibility(View.GONE);
            }
        });

        webView.loadUrl(url);
    }

    /**
     * Hides the loading layout for any array reply. Example: entries A, B, C arrive and are shown
     * as C, B, A. A null or empty list switches to the web page.
     */
    @Override
    public void onSuccess(String action, JSONArray array) {
        loadingLayout.setVisibility(View.GONE);
        if ("order_express_info".equals(action) || "order_jd_ems".equals(action)) {
            Type type = new TypeToken<List<DeliveryModel>>() {
            }.getType();
            List<DeliveryModel> items = new Gson().fromJson(array.toString(), type);
            if (items != null && items.size() > 0) {
                Collections.reverse(items);
                logisticsAdapter.addItems(items);
            } else {
                loadWebPage();
            }
        }
    }

    /**
     * Opts out of the base request's caching, so each visit asks the server again.
     */
    private class LogisticsRequest extends BaseRequest {
        public LogisticsRequest(ActionCallback callback, String action) {
            super(callback, action);
        }

        @Override
        public boolean shouldCache() {
            return false;
        }

        public void execute() {
            sendRequest();
        }
    }

    /**
     * Append-only: addItems adds to the existing rows and refreshes, and item ids are simply
     * positions.
     */
    private class LogisticsAdapter extends BaseAdapter {
        private List<DeliveryModel> items = new ArrayList<>();

        public LogisticsAdapter() {
        }

        public void addItems(List<DeliveryModel> data) {
            items.addAll(data);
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
            return position;
        }

        /**
         * A row is inflated and given a holder only when there is no view to reuse; a reused row
         * gets its holder back from the tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeliveryModel model = items.get(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(DeliveryDetailActivity.this)
                        .inflate(R.layout.layout_delivery_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvDate.setText(model.getDate());
            holder.tvTime.setText(model.getTime());
            holder.tvContent.setText(model.getContent());
            return convertView;
        }
    }

    /**
     * Static, so it holds no reference to the activity; the constructor binds the three text views
     * from the row.
     */
    public static class ViewHolder {
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        TextView tvContent;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
