/*
 * Finds the order code, progress text, creation time and nested return-gift list of a
 * GiftRefundAdapter row and stores them in the holder's fields. unbind later clears all four
 * fields.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.view.LockableListView;

public class GiftRefundAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GiftRefundAdapter.ViewHolder target;

  @UiThread
  public GiftRefundAdapter$ViewHolder_ViewBinding(GiftRefundAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvOrderCode = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tvOrderCode'", TextView.class);
    target.tvOrderSchedule = Utils.findRequiredViewAsType(source, R.id.tv_order_schedule, "field 'tvOrderSchedule'", TextView.class);
    target.tvOrderCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_order_create_time, "field 'tvOrderCreateTime'", TextView.class);
    target.lvReturnGift = Utils.findRequiredViewAsType(source, R.id.lv_return_gift, "field 'lvReturnGift'", LockableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftRefundAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared before the fields, a repeated unbind throws the "already cleared"
    // error.
    this.target = null;

    target.tvOrderCode = null;
    target.tvOrderSchedule = null;
    target.tvOrderCreateTime = null;
    target.lvReturnGift = null;
  }
}
