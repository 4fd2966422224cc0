/*
 * Finds the four views of a past-sale history row by resource id and assigns them to a
 * MomentBuyPastAdapter.ViewHolder; unbind nulls them again and throws if called a second time.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class MomentBuyPastAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MomentBuyPastAdapter.ViewHolder target;

  @UiThread
  public MomentBuyPastAdapter$ViewHolder_ViewBinding(MomentBuyPastAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another class, so the history
    // row layout must contain all four.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_limit_grab_past_photo, "field 'ivPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_limit_grab_name_past, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_limit_grab_price_past, "field 'tvPrice'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.history_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentBuyPastAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind fails at the check above.
    this.target = null;

    target.ivPhoto = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvTime = null;
  }
}
