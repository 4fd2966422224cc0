package cn.lorrolor.hypermedia;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.lorrolor.utils.entity.NMsg;

/**
 * Shows a hyper-media message in a web view: scripts on, the page's bridge "lorrolor" to
 * HyperJavascript, and the message's HTML loaded against its page address.
 */
public class NHyperMsg {

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public NHyperMsg(WebView webView, NMsg msg) {
        if (webView == null || msg == null) {
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new HyperJavascript(webView.getContext(), webView), "lorrolor");
        if (!TextUtils.isEmpty(msg.hyperhtml)) {
            webView.loadDataWithBaseURL(msg.hyperurl, msg.hyperhtml, "text/html", "UTF-8", null);
        } else if (!TextUtils.isEmpty(msg.hyperurl)) {
            webView.loadUrl(msg.hyperurl);
        }
    }
}
