/*
 * Shows a web page in an in-app WebView and lets its scripts call back into the app. The "url"
 * extra is split by the inner UrlParts class; unless redirect is off or the address is on another
 * host than ApiConstant.SERVER_URL, the first load goes to the server's login path with signed app
 * and token parameters and the page's path, query and fragment as the redirect target. Page script
 * reaches the @JavascriptInterface methods under the name "UserModel"; its login call fetches a
 * fresh token, and onSuccess stores it and loads the signed address again. Links to the server's
 * host stay in the WebView; other links go to an outside viewer.
 */
package com.dalrevex.jinbi.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.jinbi.network.common.ApiConstant;
import com.jinbi.network.device.PlatformUtil;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.model.db.GiftInfoModel;
import com.dalrevex.jinbi.request.ApiRequest;
import com.dalrevex.jinbi.util.AppUtil;
import com.dalrevex.jinbi.util.PreferenceUtil;
import com.dalrevex.jinbi.util.SignUtil;
import com.dalrevex.jinbi.view.CommonDialog;
import com.dalrevex.jinbi.view.ProgressTracker;

import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class WebShowActivity extends BaseActivity {

    /**
     * Replaced on each showNetworkDialog call; the button handlers dismiss whichever dialog is
     * current.
     */
    private CommonDialog dialog;

    /**
     * 网页路径
     */
    private String pagePath;

    /**
     * 网页url结构
     * [协议][主机名][路径][片段标识符][query字串]
     */
    private UrlParts urlParts;

    /**
     * 是否需要重定向
     */
    private boolean redirect;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.reload_layout)
    LinearLayout reloadButton;

    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.progress_target)
    TextView progressTarget;

    /**
     * Created in initViews, fed from onProgressChanged and released in onDestroy.
     */
    private ProgressTracker progressHelper;

    /**
     * With a network, clears the WebView's back history, reloads and hides the reload panel; the
     * WebView is shown again by onPageStarted. Without a network, offers the Wi-Fi settings dialog
     * instead.
     */
    @OnClick(R.id.reload_layout)
    public void reLoad() {
        if (AppUtil.isNetworkAvailable(WebShowActivity.this)) {
            webView.clearHistory();
            webView.reload();
            reloadButton.setVisibility(View.GONE);
        } else {
            showNetworkDialog();
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            // Each page start colours the bar green and shows the WebView again if an earlier
            // error hid it.
            progressTarget.setBackgroundColor(getResources().getColor(R.color.green));
            if (WebShowActivity.this.webView.getVisibility() != View.VISIBLE) {
                WebShowActivity.this.webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
        }

        // Hides the WebView, shows the reload panel, and blanks the document body through script
        // so the error content is gone once the view is shown again.
        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            WebShowActivity.this.webView.setVisibility(View.GONE);
            reloadButton.setVisibility(View.VISIBLE);
            WebShowActivity.this.webView.loadUrl("javascript:document.body.innerHTML=\"\"");
        }

        // A link on the server's host loads in this WebView; any other link, including one whose
        // address fails to parse and so has a null host, is handed to ACTION_VIEW. With no handler
        // the exception is logged and nothing opens. Returning true in both cases means the
        // WebView never navigates by itself.
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            String host = new UrlParts(s).getHost();
            if (host != null && host.equals(new UrlParts(ApiConstant.SERVER_URL).getHost())) {
                webView.loadUrl(s);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

    };
    /**
     * Only onProgressChanged adds behaviour; the other overrides defer to the default handling.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public Bitmap getDefaultVideoPoster() {
            return super.getDefaultVideoPoster();
        }

        @Override
        public boolean onCreateWindow(WebView webView, boolean b, boolean b1, Message message) {
            return super.onCreateWindow(webView, b, b1, message);
        }

        @Override
        public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
            return super.onJsAlert(webView, s, s1, jsResult);
        }

        @Override
        public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
            return super.onJsConfirm(webView, s, s1, jsResult);
        }

        @Override
        public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
            return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            progressHelper.setProgress(i);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_showweb;
    }

    @Override
    protected String getTitleText() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void initViews() {
        // The tracker spans the display width and moves in steps of 2.
        progressHelper = new ProgressTracker(progressTarget, getWindowManager().getDefaultDisplay().getWidth()).setStep(2);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(false);
        // Must run before setupWebView, whose buildLoadUrl reads redirect, urlParts and pagePath.
        parseIntentUrl();
        setupWebView();
    }

    private void parseIntentUrl() {
        // Redirect through login is the default when the extra is absent.
        redirect = getIntent().getBooleanExtra("redirect", true);
        urlParts = new UrlParts(getIntent().getStringExtra("url"));
        pagePath = urlParts.getPath() + (urlParts.query != null ? "?" + urlParts.query : "") + urlParts.getFragmentPart();
    }

    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "UserModel"); // 本Activity中带@JavascriptInterface的方法供网页调用
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The app cache lives in a "webcache" folder under the app's private files directory.
        String dir = getFilesDir().getAbsolutePath() + "/webcache";
        webView.getSettings().setAppCachePath(dir);
        webView.getSettings().setAppCacheEnabled(true);
        webView.loadUrl(buildLoadUrl());
    }

    /** Whether the address names a host that isn't the shop server's. */
    private boolean isOtherHost() {
        UrlParts serverUrl = new UrlParts(ApiConstant.SERVER_URL);
        return !TextUtils.isEmpty(urlParts.getHost())
                && !TextUtils.isEmpty(serverUrl.getHost())
                && !urlParts.getHost().equals(serverUrl.getHost());
    }

    /**
     * 构造请求地址
     */
    private String buildLoadUrl() {
        // 如果不需要重定向，则直接请求相关路径
        if (!redirect) {
            return urlParts.getUrl();
        }
        // 如果URL主机名和服务器主机名不一致，则直接请求相关路径
        if (isOtherHost()) {
            return urlParts.getUrl();
        }
        // 构造重定向url
        StringBuilder builder = new StringBuilder();
        // The sign is computed over the four parameters put before it and then added to the same
        // map. HashMap gives no fixed order, so the order of parameters in the address can vary;
        // redirect is always last and appended unencoded. Result shape: SERVER_URL +
        // "/xjyx/login?appid=...&sign=...&redirect=/a/b?x=1".
        Map<String, String> params = new HashMap<>();
        params.put("appid", ApiConstant.APP_ID);
        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("platformId", PlatformUtil.getPlatformId(this));
        // Read at each build, so a token stored by onSuccess takes effect on the next load.
        params.put("tokenId", PreferenceUtil.getString(this, "user_token"));
        params.put("sign", SignUtil.sign(params));
        builder.append(ApiConstant.SERVER_URL);
        builder.append("/xjyx/login?");
        Set<String> keys = params.keySet();
        for (String key : keys.toArray(new String[0])) {
            builder.append(key + "=" + params.get(key));
            builder.append("&");
        }
        builder.append("redirect=" + pagePath);
        return builder.toString();
    }

    @JavascriptInterface
    public void dailySign() {
        Intent intent = new Intent(this, SignInActivity.class);
        // Opens the sign-in page with request code 16.
        startActivityForResult(intent, 16);
    }

    @JavascriptInterface
    public void login(String params) {
        // The argument is ignored; the token arrives later through onSuccess.
        requestToken();
    }

    @JavascriptInterface
    public String getAppVersion() {
        // Version code returned as a decimal string.
        return AppUtil.getVersionCode(this) + "";
    }

    @JavascriptInterface
    public void checkGiftDetail(String giftId) {
        Intent intent = new Intent(this, GiftDetailActivity.class);
        // String.valueOf turns a null id into the text "null".
        intent.putExtra("gift_id", String.valueOf(giftId));
        this.startActivity(intent);
    }

    @JavascriptInterface
    public void checkPage(String clz) {
        // only a page of the shop's server opens the app's pages, as links to other hosts leave
        // for the browser
        if (isOtherHost()) {
            return;
        }
        try {
            // Prefixes the activity package to the page's name. The host check above uses the
            // address this activity was started with, not the page now shown. An unknown name is
            // logged and nothing opens.
            String className = "com.dalrevex.jinbi.activity." + clz;
            startActivity(new Intent(this, Class.forName(className)));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void submitOrder(String params) {
        // Gson gives null for a null or empty string, and then nothing opens; malformed JSON
        // throws.
        GiftInfoModel model = new Gson().fromJson(params, GiftInfoModel.class);
        if (model != null) {
            List<GiftInfoModel> selected = new ArrayList<>();
            selected.add(model);
            Intent i = new Intent(WebShowActivity.this, PayOrderActivity.class);
            // Sends a one-item list so the order page gets the same "selected" shape as for
            // several gifts.
            i.putExtra("selected", (Serializable) selected);
            startActivity(i);
        }
    }

    private void showNetworkDialog() {
        dialog = new CommonDialog(this);
        dialog.setTitle(R.string.dialog_title)
                .setMessage(R.string.network_unavailable_msg)
                .setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openWifiSettings();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .show();
    }

    private void openWifiSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    /**
     * Takes the user id from preferences; the response is matched in onSuccess by the same action
     * name.
     */
    private void requestToken() {
        ApiRequest request = new ApiRequest(this, "user_get_token");
        request.addParam("userid", String.valueOf(PreferenceUtil.getValue(this, "user_id")));
        request.sendRequest();
    }

    @Override
    public void onSuccess(String action, JSONObject data) {
        if ("user_get_token".equals(action)) {
            final String token = data.optString("TokenID");
            if (!TextUtils.isEmpty(token)) {
                PreferenceUtil.putString(this, "user_token", token);
                // Posted to the WebView's queue so the load runs on its UI thread.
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
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the intent so later getIntent calls see the new extras; the page is not
        // reloaded here.
        this.setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Push tracking is started here and stopped in onPause, pairing with the activity's
        // visible period.
        XGPushManager.onActivityStarted(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XGPushManager.onActivityStoped(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through the WebView's history; only when there is none does the
        // default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // progressHelper is null if initViews never ran.
        if (progressHelper != null) {
            progressHelper.release();
        }
    }

    /**
     * Parses the address once at construction. If it is malformed, every part stays null while url
     * keeps the raw string.
     */
    private class UrlParts {

        private String url;
        private String protocol;
        private String host;
        private String path;
        private String fragment;
        private String query;

        public UrlParts(String url) {
            this.url = url;
            parseUrl(url);
        }

        private void parseUrl(String url) {
            try {
                URL tempUrl = new URL(url);
                protocol = tempUrl.getProtocol();
                host = tempUrl.getHost();
                path = tempUrl.getPath();
                fragment = tempUrl.getRef();
                query = tempUrl.getQuery();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public String getUrl() {
            return url;
        }

        public String getHost() {
            return host;
        }

        public String getPath() {
            return path;
        }

        public String getFragmentPart() {
            // For example, a fragment "top" gives "#top", and none gives an empty string.
            return fragment == null ? "" : "#" + fragment;
        }
    }
}
