/*
 * Looks up the five views of a popular-gift row by resource id and stores them on a
 * MomentBuyPopularAdapter.ViewHolder. It uses the same ids as the buy-now row because both
 * adapters inflate the same layout. unbind nulls the views and throws if called twice.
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

public class MomentBuyPopularAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second call is caught.
   */
  private MomentBuyPopularAdapter.ViewHolder target;

  @UiThread
  public MomentBuyPopularAdapter$ViewHolder_ViewBinding(MomentBuyPopularAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_limit_grab_now_photo, "field 'ivPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_limit_grab_name_now, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_limit_grab_price_now, "field 'tvPrice'", TextView.class);
    target.tvRemain = Utils.findRequiredViewAsType(source, R.id.tv_limit_grab_remain_number, "field 'tvRemain'", TextView.class);
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_limit_grab_buy, "field 'btnBuy'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentBuyPopularAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvRemain = null;
    target.btnBuy = null;
  }
}
