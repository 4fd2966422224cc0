/*
 * Binds DeliveryDetailActivity's loading layout, web view and list view by id, and nulls them
 * again on unbind. Every lookup is required, so a layout that lacks one of these ids, or holds a
 * different view type under it, fails while the activity binds. A second unbind call throws
 * because target is already cleared.
 */
package com.dalrevex.jinbi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.dalrevex.jinbi.R;

public class DeliveryDetailActivity_ViewBinding implements Unbinder {
  private DeliveryDetailActivity target;

  @UiThread
  public DeliveryDetailActivity_ViewBinding(DeliveryDetailActivity target, View source) {
    this.target = target;

    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LinearLayout.class);
    // The field is typed to the SDK's WebView class, so the view with this id must be of that
    // class for the cast to succeed.
    target.webView = Utils.findRequiredViewAsType(source, R.id.logistics_webview, "field 'webView'", WebView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.logistics_listview, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingLayout = null;
    target.webView = null;
    target.listView = null;
  }
}
