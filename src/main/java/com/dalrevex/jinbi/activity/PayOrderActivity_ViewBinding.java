/*
 * Connects a PayOrderActivity to its layout with Butter Knife. The constructor finds each required
 * view under source, casts it and stores it in the activity's fields. It also sets click listeners
 * on the address row and the submit button, which forward to onAddressLayoutClick and
 * trySubmitOrder. Those two views are also kept in this object so unbind can detach their
 * listeners later. unbind clears target first, so a second call throws, and then nulls every
 * activity field.
 */
package com.dalrevex.jinbi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class PayOrderActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views; unbind sets it to null, which marks this binding as
   * released.
   */
  private PayOrderActivity target;

  /**
   * Kept only so unbind can remove the click listener set on the address row.
   */
  private View viewLayoutAddress;

  /**
   * Kept only so unbind can remove the click listener set on the submit button.
   */
  private View viewSubmitOrder;

  @UiThread
  public PayOrderActivity_ViewBinding(final PayOrderActivity target, View source) {
    this.target = target;

    View view;
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
    // The address row is both a field and a click target, so it is found once as a plain View and
    // then cast for the field. The description names both bindings, so an error for a missing id
    // says which bindings failed.
    view = Utils.findRequiredView(source, R.id.layout_address, "field 'layoutAddress' and method 'onAddressLayoutClick'");
    target.layoutAddress = Utils.castView(view, R.id.layout_address, "field 'layoutAddress'", LinearLayout.class);
    viewLayoutAddress = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the main thread
    // re-enables it, so a fast double tap gives one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddressLayoutClick();
      }
    });
    // Every lookup is required, so a layout missing any of these ids makes the constructor throw
    // instead of leaving a field null.
    target.warningLayout = Utils.findRequiredViewAsType(source, R.id.warning_layout, "field 'warningLayout'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.layoutCheckBox = Utils.findRequiredViewAsType(source, R.id.layout_check_box, "field 'layoutCheckBox'", LinearLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_expand, "field 'checkBox'", CheckBox.class);
    target.tvExpress = Utils.findRequiredViewAsType(source, R.id.tv_express, "field 'tvExpress'", TextView.class);
    target.couponLayout = Utils.findRequiredViewAsType(source, R.id.coupon_layout, "field 'couponLayout'", LinearLayout.class);
    target.tvCouponName = Utils.findRequiredViewAsType(source, R.id.coupon_name_text, "field 'tvCouponName'", TextView.class);
    target.cbCoupon = Utils.findRequiredViewAsType(source, R.id.cb_coupon, "field 'cbCoupon'", CheckBox.class);
    target.layoutTexes = Utils.findRequiredViewAsType(source, R.id.layout_taxes, "field 'layoutTexes'", LinearLayout.class);
    target.tvTaxes = Utils.findRequiredViewAsType(source, R.id.tv_tax, "field 'tvTaxes'", TextView.class);
    target.layoutCrossBorder = Utils.findRequiredViewAsType(source, R.id.layout_cross_border_gift, "field 'layoutCrossBorder'", LinearLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // The submit button is handled like the address row: it is found as a View, cast for the
    // field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.bt_submit_order, "field 'btSubmitOrder' and method 'trySubmitOrder'");
    target.btSubmitOrder = Utils.castView(view, R.id.bt_submit_order, "field 'btSubmitOrder'", TextView.class);
    viewSubmitOrder = view;
    // Debounced so that a quick double tap calls trySubmitOrder only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.trySubmitOrder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayOrderActivity target = this.target;
    // target is nulled just below, so this guard trips on any second unbind before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding on to views after unbind.
    target.layoutContent = null;
    target.layoutAddress = null;
    target.warningLayout = null;
    target.tvName = null;
    target.tvMobile = null;
    target.tvAddress = null;
    target.recyclerView = null;
    target.layoutCheckBox = null;
    target.checkBox = null;
    target.tvExpress = null;
    target.couponLayout = null;
    target.tvCouponName = null;
    target.cbCoupon = null;
    target.layoutTexes = null;
    target.tvTaxes = null;
    target.layoutCrossBorder = null;
    target.tvPrice = null;
    target.btSubmitOrder = null;

    // Each anonymous listener captured the final target parameter, so removing the listeners drops
    // the link from these views back to the activity.
    viewLayoutAddress.setOnClickListener(null);
    viewLayoutAddress = null;
    viewSubmitOrder.setOnClickListener(null);
    viewSubmitOrder = null;
  }
}
