/*
 * Looks up the five views of a buy-now list row by resource id and stores them on a
 * MomentBuyNowAdapter.ViewHolder, then releases them in unbind. The constructor takes the inflated
 * row as source and runs on the UI thread. unbind works only once, because a second call finds the
 * target already cleared and throws.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class MomentBuyNowAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a repeated unbind is detected.
   */
  private MomentBuyNowAdapter.ViewHolder target;

  @UiThread
  public MomentBuyNowAdapter$ViewHolder_ViewBinding(MomentBuyNowAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is of another class, and the
    // message names the quoted field.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_limit_grab_now_photo, "field 'ivPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_limit_grab_name_now, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_limit_grab_price_now, "field 'tvPrice'", TextView.class);
    target.tvRemain = Utils.findRequiredViewAsType(source, R.id.tv_limit_grab_remain_number, "field 'tvRemain'", TextView.class);
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_limit_grab_buy, "field 'btnBuy'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentBuyNowAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvRemain = null;
    target.btnBuy = null;
  }
}
