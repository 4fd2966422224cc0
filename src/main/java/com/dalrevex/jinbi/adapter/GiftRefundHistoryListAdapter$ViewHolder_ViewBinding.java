/*
 * Looks up the gift image, name, price, count text and query button inside one gift row of the
 * refund history and stores them in that row's holder; unbind sets them all back to null. Each
 * binding instance supports a single unbind, and a second call throws.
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

public class GiftRefundHistoryListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GiftRefundHistoryListAdapter.ViewHolder target;

  @UiThread
  public GiftRefundHistoryListAdapter$ViewHolder_ViewBinding(GiftRefundHistoryListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type stops the bind with an error that names the field in
    // quotes.
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_item_image, "field 'ivGift'", ImageView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvGiftName'", TextView.class);
    target.tvItemPrice = Utils.findRequiredViewAsType(source, R.id.tv_item_price, "field 'tvItemPrice'", TextView.class);
    target.tvItemNumber = Utils.findRequiredViewAsType(source, R.id.tv_item_number, "field 'tvItemNumber'", TextView.class);
    target.btnQuerry = Utils.findRequiredViewAsType(source, R.id.btn_query, "field 'btnQuerry'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftRefundHistoryListAdapter.ViewHolder target = this.target;
    // Clearing target first marks the binding as spent, so the null check above catches any
    // repeated unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGift = null;
    target.tvGiftName = null;
    target.tvItemPrice = null;
    target.tvItemNumber = null;
    target.btnQuerry = null;
  }
}
