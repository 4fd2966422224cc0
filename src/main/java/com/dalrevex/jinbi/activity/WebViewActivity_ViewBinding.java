/*
 * Binds a WebViewActivity's refresh layout, reload layout, web view and progress text to its
 * fields, and calls target.reLoad() when the reload layout is clicked. unbind() undoes this. The
 * constructor runs on the UI thread against the inflated layout. unbind() may run only once,
 * because a second call finds target already null and throws.
 */
package com.dalrevex.jinbi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.smtt.sdk.WebView;
import com.dalrevex.jinbi.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  /**
   * Kept so that unbind() can detach the click listener. The target's own reloadButton field is
   * cleared separately.
   */
  private View viewReloadLayout;

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.reload_layout, "field 'reloadButton' and method 'reLoad'");
    target.reloadButton = Utils.castView(view, R.id.reload_layout, "field 'reloadButton'", LinearLayout.class);
    viewReloadLayout = view;
    // The debouncing listener drops further taps until it re-enables, so a quick burst of clicks
    // calls reLoad() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reLoad();
      }
    });
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.progressTarget = Utils.findRequiredViewAsType(source, R.id.progress_target, "field 'progressTarget'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind() fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.reloadButton = null;
    target.webView = null;
    target.progressTarget = null;

    viewReloadLayout.setOnClickListener(null);
    viewReloadLayout = null;
  }
}
