/*
 * Shows a web page for one gift in an embedded web view. initView takes the gift id from the
 * hosting activity's intent. loadQuestion turns on scripts, storage and caching, fits the page to
 * the screen, and loads the base URL joined with ApiPath.giftSaleAfterPath and the id.
 */
package com.dalrevex.jinbi.fragment;

import butterknife.BindView;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.common.ApiPath;
import com.dalrevex.jinbi.common.ConfigManager;
import com.dalrevex.jinbi.fragment.base.BaseFragment;

public class GiftQuestionFragment extends BaseFragment {

    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gift_question;
    }

    @Override
    protected void initView() {
        // A missing gift_id extra yields null, which concatenation turns into the text null in the
        // URL.
        String giftId = activity.getIntent().getStringExtra("gift_id");
        loadQuestion(giftId);
    }

    public void loadQuestion(String giftId) {
        /*------------调用webView相关设置-------------*/
        webView.getSettings().setJavaScriptEnabled(true);//支持js

        webView.getSettings().setCacheMode(-1);//设置缓存
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebViewClient(webViewClient);

        webView.loadUrl(ConfigManager.getBaseUrl() + ApiPath.giftSaleAfterPath + giftId);
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returning true after loading the URL here keeps followed links in this view.
            webView.loadUrl(url);
            return true;
        }
    };

}
