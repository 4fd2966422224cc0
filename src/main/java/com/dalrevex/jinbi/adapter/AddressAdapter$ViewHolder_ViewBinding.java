/*
 * Binds the seven views of one address row to the fields of an AddressAdapter.ViewHolder, and
 * unbind() clears them again. Each lookup is required and typed, so the row layout must hold every
 * id with the matching view class or binding throws. No click listeners are set here:
 * AddressAdapter.getView attaches them to the three button layouts each time a row is filled.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class AddressAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(). A second unbind() then throws IllegalStateException.
   */
  private AddressAdapter.ViewHolder holder;

  @UiThread
  public AddressAdapter$ViewHolder_ViewBinding(AddressAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.tvReceiver = Utils.findRequiredViewAsType(source, R.id.tv_receiver, "field 'tvReceiver'", TextView.class);
    holder.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    holder.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    holder.cbDefault = Utils.findRequiredViewAsType(source, R.id.cb_default, "field 'cbDefault'", CheckBox.class);
    holder.btnSetDefault = Utils.findRequiredViewAsType(source, R.id.button_default_address, "field 'btnSetDefault'", LinearLayout.class);
    holder.btnModify = Utils.findRequiredViewAsType(source, R.id.button_modify_address, "field 'btnModify'", LinearLayout.class);
    holder.btnDelete = Utils.findRequiredViewAsType(source, R.id.button_delete_address, "field 'btnDelete'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressAdapter.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvReceiver = null;
    holder.tvMobile = null;
    holder.tvAddress = null;
    holder.cbDefault = null;
    holder.btnSetDefault = null;
    holder.btnModify = null;
    holder.btnDelete = null;
  }
}
