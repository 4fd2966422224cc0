/*
 * Binds the two text views of one gift row holder from a row view and clears them again on unbind;
 * the constructor looks up both views by id, and each binding may be unbound only once.
 */
package com.dalrevex.jinbi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class PayMoneyActivity$ViewHolder_ViewBinding implements Unbinder {
  private PayMoneyActivity.ViewHolder target;

  @UiThread
  public PayMoneyActivity$ViewHolder_ViewBinding(PayMoneyActivity.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayMoneyActivity.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvStatus = null;
  }
}
