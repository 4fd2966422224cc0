/*
 * Binds and releases the single name field of WelfareDialog.WelfareHistoryViewHolder.
 */
package com.dalrevex.jinbi.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class WelfareDialog$WelfareHistoryViewHolder_ViewBinding implements Unbinder {
  private WelfareDialog.WelfareHistoryViewHolder target;

  /**
   * Finds the required tv_welfare_name TextView in the row, and throws if it is absent or of the
   * wrong type.
   */
  @UiThread
  public WelfareDialog$WelfareHistoryViewHolder_ViewBinding(
      WelfareDialog.WelfareHistoryViewHolder target, View source) {
    this.target = target;

    target.tvWelfareName = Utils.findRequiredViewAsType(source, R.id.tv_welfare_name, "field 'tvWelfareName'", TextView.class);
  }

  /**
   * Works once only: target is cleared first, so any repeat call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    WelfareDialog.WelfareHistoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWelfareName = null;
  }
}
