/*
 * Connects ReturnApplicationActivity's annotated view fields to views in a given layout and wires
 * its two count buttons to decreaseNumber and increaseNumber, in the form of Butter Knife's
 * generated bindings. unbind undoes this: it clears every field, detaches both click listeners and
 * refuses a second call.
 */
package com.dalrevex.jinbi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.view.CustomViewPager;

public class ReturnApplicationActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private ReturnApplicationActivity target;

  /**
   * Kept so unbind can detach the decrease button's listener.
   */
  private View decreaseView;

  /**
   * Kept so unbind can detach the increase button's listener.
   */
  private View increaseView;

  /**
   * Each required lookup throws if the id is missing from source or the view has another type, and
   * the quoted field description appears in the message. Every field is set before the constructor
   * returns.
   */
  @UiThread
  public ReturnApplicationActivity_ViewBinding(final ReturnApplicationActivity target,
      View source) {
    this.target = target;

    View view;
    target.returnApplication = Utils.findRequiredViewAsType(source,
        R.id.tv_return_application, "field 'returnApplication'", TextView.class);
    target.returnGoods = Utils.findRequiredViewAsType(source, R.id.tv_return_goods,
        "field 'returnGoods'", TextView.class);
    target.returnReceipt = Utils.findRequiredViewAsType(source, R.id.tv_return_receipt,
        "field 'returnReceipt'", TextView.class);
    target.orderRefund = Utils.findRequiredViewAsType(source, R.id.tv_order_refund,
        "field 'orderRefund'", TextView.class);
    target.orderCode = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'orderCode'", TextView.class);
    target.createOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_create_order_time,
        "field 'createOrderTime'", TextView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'itemName'", TextView.class);
    target.itemCount = Utils.findRequiredViewAsType(source, R.id.tv_item_count, "field 'itemCount'", TextView.class);
    target.itemPrice = Utils.findRequiredViewAsType(source, R.id.tv_item_price, "field 'itemPrice'", TextView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'orderStatus'", TextView.class);
    target.orderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'orderPrice'", TextView.class);
    target.itemImage = Utils.findRequiredViewAsType(source, R.id.iv_item_image, "field 'itemImage'", ImageView.class);
    target.fragmentViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_viewpager,
        "field 'fragmentViewPager'", CustomViewPager.class);
    target.textOne = Utils.findRequiredViewAsType(source, R.id.text_one, "field 'textOne'", TextView.class);
    target.textTwo = Utils.findRequiredViewAsType(source, R.id.text_two, "field 'textTwo'", TextView.class);
    target.textThree = Utils.findRequiredViewAsType(source, R.id.text_three, "field 'textThree'", TextView.class);
    target.textFour = Utils.findRequiredViewAsType(source, R.id.text_four, "field 'textFour'", TextView.class);
    target.layCount = Utils.findRequiredViewAsType(source, R.id.lay_count, "field 'layCount'", LinearLayout.class);
    // The button is first found as a plain View so the same reference can take both the typed
    // field and the click listener; castView then checks its type.
    view = Utils.findRequiredView(source, R.id.bt_decrease, "field 'btDecrease' and method 'decreaseNumber'");
    target.btDecrease = Utils.castView(view, R.id.bt_decrease, "field 'btDecrease'", ImageView.class);
    decreaseView = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks, so a double tap changes the
    // count only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.decreaseNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_increase, "field 'btIncrease' and method 'increaseNumber'");
    target.btIncrease = Utils.castView(view, R.id.bt_increase, "field 'btIncrease'", ImageView.class);
    increaseView = view;
    // Same wiring as the decrease button, for increaseNumber.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.increaseNumber();
      }
    });
    target.etGoldCount = Utils.findRequiredViewAsType(source, R.id.et_gold_count, "field 'etGoldCount'", EditText.class);
  }

  /**
   * Clears every bound field so the activity stops referencing its views, then removes both
   * listeners so the buttons stop calling into the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReturnApplicationActivity target = this.target;
    // A second unbind fails here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.returnApplication = null;
    target.returnGoods = null;
    target.returnReceipt = null;
    target.orderRefund = null;
    target.orderCode = null;
    target.createOrderTime = null;
    target.itemName = null;
    target.itemCount = null;
    target.itemPrice = null;
    target.orderStatus = null;
    target.orderPrice = null;
    target.itemImage = null;
    target.fragmentViewPager = null;
    target.textOne = null;
    target.textTwo = null;
    target.textThree = null;
    target.textFour = null;
    target.layCount = null;
    target.btDecrease = null;
    target.btIncrease = null;
    target.etGoldCount = null;

    // Listeners are removed before the held views are dropped; doing it in the other order would
    // leave no reference to detach them.
    decreaseView.setOnClickListener(null);
    decreaseView = null;
    increaseView.setOnClickListener(null);
    increaseView = null;
  }
}
