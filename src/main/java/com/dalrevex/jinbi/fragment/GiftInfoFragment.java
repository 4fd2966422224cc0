/*
 * Shows one gift's detail page in an embedded web view. initView reads the gift id from the
 * hosting activity's intent. loadGiftInfo then turns on scripts, storage and caching, fits the
 * page to the screen, and loads the base URL joined with the detail path and that id.
 */
package com.dalrevex.jinbi.fragment;

import butterknife.BindView;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.common.ApiPath;
import com.dalrevex.jinbi.common.ConfigManager;
import com.dalrevex.jinbi.fragment.base.BaseFragment;

public class GiftInfoFragment extends BaseFragment {

    @BindView(R.id.wb_basic_info)
    WebView wbBasicInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gift_info;
    }

    @Override
    protected void initView() {
        // If the intent has no gift_id extra, giftId is null, and string concatenation puts the
        // text null at the end of the URL.
        String giftId = activity.getIntent().getStringExtra("gift_id");
        loadGiftInfo(giftId);
    }

    public void loadGiftInfo(String giftId){
        /*------------调用webView相关设置-------------*/
        wbBasicInfo.getSettings().setJavaScriptEnabled(true);//支持js

        wbBasicInfo.getSettings().setCacheMode(-1);//设置缓存
        wbBasicInfo.getSettings().setDomStorageEnabled(true);
        wbBasicInfo.getSettings().setDatabaseEnabled(true);
        wbBasicInfo.getSettings().setAppCacheEnabled(true);

        wbBasicInfo.getSettings().setUseWideViewPort(true);
        wbBasicInfo.getSettings().setLoadWithOverviewMode(true);

        wbBasicInfo.setWebViewClient(webViewClient);

        wbBasicInfo.loadUrl(ConfigManager.getBaseUrl() + ApiPath.giftDetailPath + giftId);
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Loading the link here and returning true keeps every followed link inside this web
            // view instead of passing it to another app.
            webView.loadUrl(url);
            return true;
        }
    };

}
