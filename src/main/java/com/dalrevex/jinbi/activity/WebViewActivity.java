/*
 * Hosts a WebView that loads the URL from the launching intent and exposes this activity to page
 * script under the name UserModel. Through it, pages can open gift details, order payment,
 * sign-in, or an activity in this package chosen by name. When redirect is allowed and the URL
 * matches a configured domain URL, buildLoadUrl wraps the URL before loading. A script login call
 * fetches a token, stores it, then rebuilds and reloads that URL. pageUrl is refreshed at each
 * page start and gates checkPage. Load errors hide the WebView behind a reload view, and the back
 * key walks WebView history first.
 */
package com.dalrevex.jinbi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jinbi.network.common.ApiConstant;
import com.jinbi.network.util.PlatformIdProvider;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.common.ConfigManager;
import com.dalrevex.jinbi.model.Url;
import com.dalrevex.jinbi.model.db.GiftInfoModel;
import com.dalrevex.jinbi.request.ApiRequest;
import com.dalrevex.jinbi.util.AppUtil;
import com.dalrevex.jinbi.util.SignUtil;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.view.CommonDialog;
import com.dalrevex.jinbi.view.ProgressTracker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网页页面
 */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.progress_target)
    TextView progressTarget;
    @BindView(R.id.reload_layout)
    LinearLayout reloadButton;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    private ProgressTracker progressHelper;

    /**
     * The starting URL from the url extra. It is compared against the configured domain URLs to
     * choose between a direct load and the wrapped one.
     */
    private Url url;
    /** the page now shown; only a page of the shop's domains opens the app's pages */
    private volatile Url pageUrl;
    /**
     * Appended as the value of the redirect parameter in buildLoadUrl.
     */
    private String targetUrl;
    /**
     * Defaults to true when the intent has no redirect extra.
     */
    private boolean redirectEnabled;
    private CommonDialog networkDialog;


    /**
     * Every navigation is loaded in this same WebView and returns true, so no other app is asked
     * to handle the link.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The field is volatile because checkPage, which is called from page script, reads the
            // value set here.
            pageUrl = new Url(url);
            progressTarget.setBackgroundColor(getResources().getColor(R.color.green));
            // Undoes the hiding done in onReceivedError once a new load begins.
            if (webView.getVisibility() != View.VISIBLE) {
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The WebView stays hidden until the next onPageStarted or until reLoad shows the page
            // again.
            webView.setVisibility(View.GONE);
            reloadButton.setVisibility(View.VISIBLE);
            // Empties the page body so the engine's own error content does not linger in the view.
            webView.loadUrl("javascript:document.body.innerHTML=\"\"");
        }
    };
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            // Forwards each progress report from the page to the tracker, which draws the bar on
            // progressTarget.
            progressHelper.setProgress(progress);
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            return super.onJsAlert(webView, url, message, jsResult);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            return super.getDefaultVideoPoster();
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
            return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
            return super.onJsConfirm(webView, url, message, jsResult);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected String getTitleText() {
        return getIntent().getStringExtra("title");
    }


    @Override
    protected void initData() {
        // The tracker is given the display width as the full length of the bar.
        progressHelper = new ProgressTracker(progressTarget, getWindowManager().getDefaultDisplay().getWidth()).setStep(2);
        // Pull-to-refresh and load-more are both disabled on the layout around the WebView.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        // The intent fields must be read before setupWebView, because buildLoadUrl uses url,
        // targetUrl and redirectEnabled.
        initFromIntent();
        setupWebView();
    }

    private void initFromIntent() {
        redirectEnabled = getIntent().getBooleanExtra("redirect", true);
        url = new Url(getIntent().getStringExtra("url"));
        pageUrl = url;
        targetUrl = url.getUrl();
    }

    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // Each public method below marked @JavascriptInterface becomes callable from page script
        // as a method of UserModel.
        webView.addJavascriptInterface(this, "UserModel");
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setCacheMode(-1);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The application cache is stored under the app's private files directory.
        String webCachePath = getFilesDir().getAbsolutePath() + "/webcache";
        webView.getSettings().setAppCachePath(webCachePath);
        webView.getSettings().setAppCacheEnabled(true);
        webView.loadUrl(buildLoadUrl());
    }

    // Domain URLs are opened through the login endpoint with signed token parameters
    private String buildLoadUrl() {
        // contains relies on Url.equals, so a match means whatever Url counts as equal.
        List<Url> domainUrls = ConfigManager.getAppConfig().getDomainUrls();
        if (redirectEnabled && !domainUrls.isEmpty() && domainUrls.contains(url)) {
            StringBuilder urlBuilder = new StringBuilder();
            // HashMap keeps no fixed order, so the order of the parameters in the URL can vary
            // between calls; redirect is always appended last.
            Map<String, String> params = new HashMap<>();
            params.put("appid", ApiConstant.APP_ID);
            params.put("timestamp", "" + System.currentTimeMillis());
            params.put("platformId", PlatformIdProvider.getPlatformId(this));
            params.put("tokenId", SpUtil.getString(this, "user_token"));
            // The signature is computed over the four entries above before the sign entry itself
            // is added.
            params.put("sign", SignUtil.sign(params));
            // Example: with entries a=1 and b=2, this yields
            // SERVER_URL/xjyx/login?a=1&b=2&redirect= followed by targetUrl, in HashMap order,
            // with each entry followed by an ampersand.
            urlBuilder.append(ApiConstant.SERVER_URL).append("/xjyx/login?");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.append(entry.getKey()).append("=").append(entry.getValue());
                urlBuilder.append("&");
            }
            urlBuilder.append("redirect=" + targetUrl);
            return urlBuilder.toString();
        }
        // When redirect is disabled or the URL is not a configured domain URL, it loads unchanged.
        return url.getUrl();
    }

    private void showNetworkDialog() {
        // A new dialog is built on each call and kept in the field so that its button listeners
        // can dismiss it.
        networkDialog = new CommonDialog(this);
        networkDialog.setTitle(R.string.dialog_title)
                .setMessage(R.string.network_unavailable_msg)
                .setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWifiSettings();
                        networkDialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkDialog.dismiss();
            }
        })
                .setCancelable(true)
                .show();
    }

    private void openWifiSettings() {
        Intent wirelessSettings = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(wirelessSettings);
    }

    @JavascriptInterface
    public void checkGiftDetail(String giftId) {
        // Called from page script. giftId is passed on as given, under the same gift_id key that
        // the wish list uses.
        Intent intent = new Intent(this, GiftDetailActivity.class);
        intent.putExtra("gift_id", String.valueOf(giftId));
        startActivity(intent);
    }

    @JavascriptInterface
    public void login(String jsonString) {
        // The JSON argument is ignored. Only a token request is started, and the page reloads when
        // onSuccess stores the new token.
        requestToken();
    }

    @JavascriptInterface
    public String getAppVersion() {
        // The version code is returned as a decimal string.
        return "" + AppUtil.getVersionCode(this);
    }

    @JavascriptInterface
    public void submitOrder(String giftJson) {
        // Gson returns null for a null or empty string, and in that case nothing opens.
        GiftInfoModel giftInfoModel = new Gson().fromJson(giftJson, GiftInfoModel.class);
        if (giftInfoModel != null) {
            ArrayList<GiftInfoModel> giftList = new ArrayList<>();
            giftList.add(giftInfoModel);
            Intent intent = new Intent(this, PayOrderActivity.class);
            // PayOrderActivity receives a one-element list under the selected extra.
            intent.putExtra("selected", giftList);
            startActivity(intent);
        }
    }

    @JavascriptInterface
    public void checkPage(String pageName) {
        // pageUrl is checked on every call, so after navigating away from the configured URLs this
        // does nothing until one of them loads again.
        if (!ConfigManager.getAppConfig().getDomainUrls().contains(pageUrl)) {
            return;
        }
        try {
            // pageName must be a simple class name in this package; for example, WantedActivity
            // resolves to com.dalrevex.jinbi.activity.WantedActivity. An unknown name only prints
            // a stack trace.
            String fullActivityName = "com.dalrevex.jinbi.activity." + pageName;
            Intent intent = new Intent(this, Class.forName(fullActivityName));
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void dailySign(String message) {
        // Before the cutoff parsed here, the sign-in screen opens for a result; afterwards the
        // page's message is shown as a toast instead.
        Date expiredDate = AppUtil.parseDate("2019-02-01");
        if (new Date().before(expiredDate)) {
            Intent intent = new Intent(this, SignInActivity.class);
            startActivityForResult(intent, 16);
        } else {
            showToast(message);
        }
    }

    private void requestToken() {
        ApiRequest request = new ApiRequest(this, "user_get_token");
        // String.valueOf turns the stored id into a string, as the other requests do by
        // concatenation.
        request.addParam("userid", String.valueOf(SpUtil.get(this, "user_id")));
        request.sendRequest();
    }


    @OnClick(R.id.reload_layout)
    public void reLoad() {
        // With no network, the WebView stays hidden and a dialog offers the Wi-Fi settings
        // instead.
        if (AppUtil.isNetworkAvailable(this)) {
            // History is cleared, so pressing back after the reload does not step through earlier
            // pages.
            webView.clearHistory();
            webView.reload();
            reloadButton.setVisibility(View.GONE);
        } else {
            showNetworkDialog();
        }
    }


    @Override
    public void onSuccess(String method, JSONObject jsonObject) {
        if ("user_get_token".equals(method)) {
            // optString gives an empty string when TokenID is missing, so the stored token and the
            // page stay as they were.
            final String tokenId = jsonObject.optString("TokenID");
            if (!TextUtils.isEmpty(tokenId)) {
                SpUtil.putString(this, "user_token", tokenId);
                // Posting runs loadUrl on the WebView's thread, and buildLoadUrl then reads the
                // token that was just stored.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(buildLoadUrl());
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressHelper != null) {
            progressHelper.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the push manager informed of this activity's visibility, in step with onPause and
        // onResume.
        XGPushManager.onActivityStoped(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        XGPushManager.onActivityStarted(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through page history while there is any; only when there is none does the
            // default handling close the activity.
            if (webView == null || !webView.canGoBack()) {
                return super.onKeyDown(keyCode, event);
            }
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates getIntent so later reads, such as getTitleText, see the new extras; the loaded
        // page is not changed.
        setIntent(intent);
    }
}
