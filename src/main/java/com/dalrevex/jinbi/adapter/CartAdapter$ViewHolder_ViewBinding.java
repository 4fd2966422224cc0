/*
 * Connects the nine view fields of CartAdapter.ViewHolder to the views of a cart row and clears
 * them on unbind. The holder's ButterKnife.bind call creates this binding, so the holder's fields
 * are set before getView uses them.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class CartAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CartAdapter.ViewHolder target;

  @UiThread
  public CartAdapter$ViewHolder_ViewBinding(CartAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row has no view with that id or the view's type differs; for
    // example, delete_button must be an ImageButton.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", ImageView.class);
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.gift_pic, "field 'ivGift'", ImageView.class);
    target.tvStorageStatus = Utils.findRequiredViewAsType(source, R.id.tv_storage_status, "field 'tvStorageStatus'", TextView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGiftName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_gift_price, "field 'tvPrice'", TextView.class);
    target.btDecrease = Utils.findRequiredViewAsType(source, R.id.bt_decrease, "field 'btDecrease'", ImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_gift_count, "field 'tvCount'", TextView.class);
    target.btIncrease = Utils.findRequiredViewAsType(source, R.id.bt_increase, "field 'btIncrease'", ImageView.class);
    target.btDelete = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'btDelete'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartAdapter.ViewHolder target = this.target;
    // A null target marks a binding that is already cleared, so unbind may run only once. Because
    // target is cleared before the fields, a failing second call changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.ivGift = null;
    target.tvStorageStatus = null;
    target.tvGiftName = null;
    target.tvPrice = null;
    target.btDecrease = null;
    target.tvCount = null;
    target.btIncrease = null;
    target.btDelete = null;
  }
}
