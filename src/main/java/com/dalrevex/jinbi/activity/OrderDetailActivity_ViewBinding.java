/*
 * Connects each annotated field of OrderDetailActivity to its view inside a given source view, and
 * wires the pay button to getPrepayId. The constructor looks up every view by id and keeps the
 * button so unbind can detach its listener. unbind sets the fields and the listener to null and
 * works only once; a second call throws.
 */
package com.dalrevex.jinbi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.view.LockableGridView;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which is what marks the bindings as cleared.
   */
  private OrderDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View payButtonView;

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", LinearLayout.class);
    target.tvOrderCode = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tvOrderCode'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.orderListView = Utils.findRequiredViewAsType(source, R.id.lv_order, "field 'orderListView'", ListView.class);
    target.addressLayout = Utils.findRequiredViewAsType(source, R.id.shipping_address_layout, "field 'addressLayout'", LinearLayout.class);
    target.tvReceiver = Utils.findRequiredViewAsType(source, R.id.tv_receiver_mobile, "field 'tvReceiver'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.payBtnLayout = Utils.findRequiredViewAsType(source, R.id.pay_button_layout, "field 'payBtnLayout'", LinearLayout.class);
    target.priceLayout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'priceLayout'", LinearLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_item_count, "field 'tvCount'", TextView.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tvOrderPrice'", TextView.class);
    target.recommendLayout = Utils.findRequiredViewAsType(source, R.id.recommend_layout, "field 'recommendLayout'", LinearLayout.class);
    target.gvRecommend = Utils.findRequiredViewAsType(source, R.id.gv_recommend_gift, "field 'gvRecommend'", LockableGridView.class);
    // A plain lookup is enough here, since the button only gets a listener and no field.
    view = Utils.findRequiredView(source, R.id.pay_button, "method 'getPrepayId'");
    payButtonView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the first one has been
    // handled, so a quick double tap sends one prepay request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.getPrepayId();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local first, so the check and the resets below all work on the same
    // instance.
    OrderDetailActivity target = this.target;
    // A second unbind fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.tvOrderCode = null;
    target.tvOrderStatus = null;
    target.orderListView = null;
    target.addressLayout = null;
    target.tvReceiver = null;
    target.tvAddress = null;
    target.payBtnLayout = null;
    target.priceLayout = null;
    target.tvCount = null;
    target.tvOrderPrice = null;
    target.recommendLayout = null;
    target.gvRecommend = null;

    // Removing the listener drops the button's reference to the activity once unbinding is done.
    payButtonView.setOnClickListener(null);
    payButtonView = null;
  }
}
