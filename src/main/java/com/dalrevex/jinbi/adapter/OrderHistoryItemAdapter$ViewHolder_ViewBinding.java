/*
 * Finds the image and name views of an order-history gift row by resource id and stores them in
 * OrderHistoryItemAdapter.ViewHolder. unbind clears them and drops the holder reference, so
 * calling it a second time throws IllegalStateException.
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

public class OrderHistoryItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderHistoryItemAdapter.ViewHolder holder;

  @UiThread
  public OrderHistoryItemAdapter$ViewHolder_ViewBinding(OrderHistoryItemAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_item_image, "field 'ivGift'", ImageView.class);
    holder.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvGiftName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderHistoryItemAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.ivGift = null;
    holder.tvGiftName = null;
  }
}
