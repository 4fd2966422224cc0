package com.baidu.security.api.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for the security SDK's hardened WebView, which no registry serves. The chat SDK only
 * uses it as a WebView (settings, clients, JavaScript bridge, loading HTML), in layouts and in
 * code, so it is a plain WebView here.
 */
public class SafeWebView extends WebView {

    public SafeWebView(Context context) {
        super(context);
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
