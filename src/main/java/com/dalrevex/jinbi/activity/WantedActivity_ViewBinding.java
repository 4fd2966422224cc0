/*
 * Finds the refresh layout and the list view in the root view and stores them in WantedActivity's
 * fields. unbind nulls both fields and throws IllegalStateException if the binding was already
 * cleared.
 */
package com.dalrevex.jinbi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dalrevex.jinbi.R;

public class WantedActivity_ViewBinding implements Unbinder {
  private WantedActivity target;

  @UiThread
  public WantedActivity_ViewBinding(WantedActivity target, View source) {
    this.target = target;

    // RefreshLayout is an interface, so the view with this id must implement it or the typed
    // lookup fails.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WantedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;
  }
}
