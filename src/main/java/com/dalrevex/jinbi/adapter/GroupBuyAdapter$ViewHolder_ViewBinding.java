/*
 * Wires a GroupBuyAdapter.ViewHolder to the views inside one inflated row and later releases them.
 * The constructor looks up each id in the source view and stores the typed view in the matching
 * holder field; unbind clears those same fields so the holder stops referencing the row. unbind
 * may run only once, after the constructor.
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

public class GroupBuyAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which is how a second unbind call is detected.
   */
  private GroupBuyAdapter.ViewHolder target;

  @UiThread
  public GroupBuyAdapter$ViewHolder_ViewBinding(GroupBuyAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the row or the
    // view is not of the requested class, so the row layout must contain all eight ids.
    target.imgGroupBuy = Utils.findRequiredViewAsType(source, R.id.img_group_buy, "field 'imgGroupBuy'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_group_buy_name, "field 'name'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.tv_group_buy_value, "field 'value'", TextView.class);
    target.tvMoneyShipping = Utils.findRequiredViewAsType(source, R.id.tv_money_shipping, "field 'tvMoneyShipping'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvGiftGoldNumber = Utils.findRequiredViewAsType(source, R.id.tv_gift_goldnumbe, "field 'tvGiftGoldNumber'", TextView.class);
    target.tvReminder = Utils.findRequiredViewAsType(source, R.id.tv_remainder, "field 'tvReminder'", TextView.class);
    target.imRemainder = Utils.findRequiredViewAsType(source, R.id.img_remainder, "field 'imRemainder'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupBuyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields means a repeat call reaches the throw above
    // instead of touching the holder again.
    this.target = null;

    target.imgGroupBuy = null;
    target.name = null;
    target.value = null;
    target.tvMoneyShipping = null;
    target.tvOriginalPrice = null;
    target.tvGiftGoldNumber = null;
    target.tvReminder = null;
    target.imRemainder = null;
  }
}
