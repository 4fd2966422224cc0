/*
 * Binds the four views of a gift row to OrderDetailItemAdapter.ViewHolder by resource id, failing
 * at once if a required view is missing or has the wrong type. unbind nulls the fields and the
 * holder reference, so a second unbind throws IllegalStateException.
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

public class OrderDetailItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderDetailItemAdapter.ViewHolder holder;

  @UiThread
  public OrderDetailItemAdapter$ViewHolder_ViewBinding(OrderDetailItemAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // The quoted field name only labels the exception thrown when the lookup fails.
    holder.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_item_image, "field 'ivGift'", ImageView.class);
    holder.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvGiftName'", TextView.class);
    holder.tvItemPriceCount = Utils.findRequiredViewAsType(source, R.id.tv_item_price_count, "field 'tvItemPriceCount'", TextView.class);
    holder.btEvaluate = Utils.findRequiredViewAsType(source, R.id.btn_evaluator_shopping, "field 'btEvaluate'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailItemAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.ivGift = null;
    holder.tvGiftName = null;
    holder.tvItemPriceCount = null;
    holder.btEvaluate = null;
  }
}
