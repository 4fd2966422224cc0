/*
 * Binds GiftQuestionFragment's web view to its webView field when constructed and sets that field
 * back to null in unbind.
 */
package com.dalrevex.jinbi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.dalrevex.jinbi.R;

public class GiftQuestionFragment_ViewBinding implements Unbinder {
  private GiftQuestionFragment target;

  @UiThread
  public GiftQuestionFragment_ViewBinding(GiftQuestionFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and then nulling target makes a second unbind throw IllegalStateException.
    GiftQuestionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
