/*
 * Binds the seven views of a confirm-order gift row into ConfirmOrderAdapter.ViewHolder when the
 * holder is created, and unbind releases them. The quoted field names only feed the exception
 * thrown when an id is missing or has the wrong view type.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class ConfirmOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConfirmOrderAdapter.ViewHolder holder;

  @UiThread
  public ConfirmOrderAdapter$ViewHolder_ViewBinding(ConfirmOrderAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", ImageView.class);
    holder.tvNoStorage = Utils.findRequiredViewAsType(source, R.id.tv_no_storage, "field 'tvNoStorage'", TextView.class);
    // layoutGiftInfo is the one view the adapter toggles by mode; the name, attribute, price and
    // count views are bound and filled in either mode.
    holder.layoutGiftInfo = Utils.findRequiredViewAsType(source, R.id.layout_gift_info, "field 'layoutGiftInfo'", LinearLayout.class);
    holder.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGiftName'", TextView.class);
    holder.tvGiftAttributes = Utils.findRequiredViewAsType(source, R.id.tv_gift_attributes, "field 'tvGiftAttributes'", TextView.class);
    holder.tvGiftPrice = Utils.findRequiredViewAsType(source, R.id.tv_gift_price, "field 'tvGiftPrice'", TextView.class);
    holder.tvGiftCount = Utils.findRequiredViewAsType(source, R.id.tv_gift_count, "field 'tvGiftCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmOrderAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the reference first turns a repeated unbind into an IllegalStateException.
    this.holder = null;

    holder.ivGift = null;
    holder.tvNoStorage = null;
    holder.layoutGiftInfo = null;
    holder.tvGiftName = null;
    holder.tvGiftAttributes = null;
    holder.tvGiftPrice = null;
    holder.tvGiftCount = null;
  }
}
