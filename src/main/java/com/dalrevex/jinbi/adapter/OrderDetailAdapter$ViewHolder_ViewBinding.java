/*
 * Looks up each view of an order-detail row by its resource id and stores it in the matching field
 * of OrderDetailAdapter.ViewHolder, then clears those fields on unbind. The constructor fills
 * every field, and unbind may succeed only once: the holder reference is dropped on the first
 * call, so a second call throws IllegalStateException.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.view.LockableListView;

public class OrderDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderDetailAdapter.ViewHolder holder;

  @UiThread
  public OrderDetailAdapter$ViewHolder_ViewBinding(OrderDetailAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // findRequiredViewAsType throws, naming the quoted field, when the id is absent from source or
    // the view has another type, so a layout mismatch fails here rather than as a later null.
    holder.tvOrderCode = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tvOrderCode'", TextView.class);
    holder.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    holder.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_create_order_time, "field 'tvOrderTime'", TextView.class);
    holder.giftListView = Utils.findRequiredViewAsType(source, R.id.lv_gift, "field 'giftListView'", LockableListView.class);
    holder.deliveryLayout = Utils.findRequiredViewAsType(source, R.id.delivery_layout, "field 'deliveryLayout'", RelativeLayout.class);
    holder.btCheckLogistical = Utils.findRequiredViewAsType(source, R.id.btn_check_logistical, "field 'btCheckLogistical'", Button.class);
    holder.tvDeliveryNumber = Utils.findRequiredViewAsType(source, R.id.tv_delivery_number, "field 'tvDeliveryNumber'", TextView.class);
    holder.tvOtherDelivery = Utils.findRequiredViewAsType(source, R.id.tv_other_delivery, "field 'tvOtherDelivery'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the reference before clearing the fields is what makes any repeated unbind reach
    // the exception above.
    this.holder = null;

    holder.tvOrderCode = null;
    holder.tvOrderStatus = null;
    holder.tvOrderTime = null;
    holder.giftListView = null;
    holder.deliveryLayout = null;
    holder.btCheckLogistical = null;
    holder.tvDeliveryNumber = null;
    holder.tvOtherDelivery = null;
  }
}
