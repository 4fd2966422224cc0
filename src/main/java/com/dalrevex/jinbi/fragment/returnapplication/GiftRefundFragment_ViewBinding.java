/*
 * Looks up GiftRefundFragment's ListView and RefreshLayout by id and assigns them; no click
 * handlers are bound. unbind nulls both fields and clears target first, so a second call throws
 * IllegalStateException.
 */
package com.dalrevex.jinbi.fragment.returnapplication;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dalrevex.jinbi.R;

public class GiftRefundFragment_ViewBinding implements Unbinder {
  private GiftRefundFragment target;

  @UiThread
  public GiftRefundFragment_ViewBinding(GiftRefundFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    // RefreshLayout is an interface, so the lookup fails if the view with this id does not
    // implement it.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftRefundFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above catches any repeated unbind.
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
  }
}
