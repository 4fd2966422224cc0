/*
 * Binds GiftInfoFragment's single web view to its wbBasicInfo field on construction and clears
 * that field on unbind.
 */
package com.dalrevex.jinbi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.dalrevex.jinbi.R;

public class GiftInfoFragment_ViewBinding implements Unbinder {
  private GiftInfoFragment target;

  @UiThread
  public GiftInfoFragment_ViewBinding(GiftInfoFragment target, View source) {
    this.target = target;

    target.wbBasicInfo = Utils.findRequiredViewAsType(source, R.id.wb_basic_info, "field 'wbBasicInfo'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftInfoFragment target = this.target;
    // Clearing target first makes a repeated unbind throw instead of silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wbBasicInfo = null;
  }
}
