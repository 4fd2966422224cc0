/*
 * Binds WebShowActivity's four view fields from the given root and routes clicks on the reload
 * panel to reLoad through a debouncing listener, which ignores clicks that follow one another too
 * quickly. The reload view is kept in its own field so unbind can remove that listener after the
 * target's fields are nulled. unbind nulls target first, so a second call throws
 * IllegalStateException instead of running twice.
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

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.tencent.smtt.sdk.WebView;
import com.dalrevex.jinbi.R;

public class WebShowActivity_ViewBinding implements Unbinder {
  private WebShowActivity target;

  private View reloadView;

  @UiThread
  public WebShowActivity_ViewBinding(final WebShowActivity target, View source) {
    this.target = target;

    View view;
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // Looked up once and used both as the reloadButton field and as the click source, which is why
    // the error text names both.
    view = Utils.findRequiredView(source, R.id.reload_layout, "field 'reloadButton' and method 'reLoad'");
    target.reloadButton = Utils.castView(view, R.id.reload_layout, "field 'reloadButton'", LinearLayout.class);
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reLoad();
      }
    });
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.progressTarget = Utils.findRequiredViewAsType(source, R.id.progress_target, "field 'progressTarget'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeToLoadLayout = null;
    target.reloadButton = null;
    target.webView = null;
    target.progressTarget = null;

    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
