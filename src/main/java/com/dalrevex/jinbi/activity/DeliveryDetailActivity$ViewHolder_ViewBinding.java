/*
 * Fills a logistics row holder's date, time and content text views from the row's view. Each
 * lookup is required, so a row layout missing any of these ids fails when the holder is created.
 * unbind nulls the three fields and may be called only once.
 */
package com.dalrevex.jinbi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class DeliveryDetailActivity$ViewHolder_ViewBinding implements Unbinder {
  private DeliveryDetailActivity.ViewHolder target;

  @UiThread
  public DeliveryDetailActivity$ViewHolder_ViewBinding(DeliveryDetailActivity.ViewHolder target,
      View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryDetailActivity.ViewHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvTime = null;
    target.tvContent = null;
  }
}
