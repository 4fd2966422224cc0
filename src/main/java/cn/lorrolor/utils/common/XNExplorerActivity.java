package cn.lorrolor.utils.common;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows a web page of the chat: the site's leave-message page, or a hyper-media pop page ("data"). */
public class XNExplorerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        String url = getIntent().getStringExtra("urlintextmsg");
        if (url == null) {
            url = getIntent().getStringExtra("data");
        }
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
