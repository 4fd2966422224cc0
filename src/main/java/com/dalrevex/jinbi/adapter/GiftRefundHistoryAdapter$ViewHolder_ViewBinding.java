/*
 * Fills the row holder of the refund history list with its three text views and nested gift list,
 * each found by id in the inflated row, and empties those fields again on unbind. The constructor
 * runs once per holder, and unbind may run only once per instance.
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

public class GiftRefundHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GiftRefundHistoryAdapter.ViewHolder target;

  @UiThread
  public GiftRefundHistoryAdapter$ViewHolder_ViewBinding(GiftRefundHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field in quotes if the id is missing from the row
    // layout or the view found has a different type.
    target.tvOrderCode = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tvOrderCode'", TextView.class);
    target.tvOrderSchedule = Utils.findRequiredViewAsType(source, R.id.tv_order_schedule, "field 'tvOrderSchedule'", TextView.class);
    target.tvOrderCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_order_create_time, "field 'tvOrderCreateTime'", TextView.class);
    target.lvReturnGift = Utils.findRequiredViewAsType(source, R.id.lv_refund_gift_history, "field 'lvReturnGift'", LockableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftRefundHistoryAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so a holder must not be released
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderCode = null;
    target.tvOrderSchedule = null;
    target.tvOrderCreateTime = null;
    target.lvReturnGift = null;
  }
}
