/*
 * Connects GiftDetailActivity to its layout. The constructor looks up each view by id, casts it to
 * the type of the matching activity field and stores it there. It also gives seven views click
 * listeners that call activity methods such as setShippingAddress, decreaseNum and submitOrder.
 * The click views are kept in this object's own fields, because unbind needs them to remove the
 * listeners after it has nulled the activity's fields. The constructor must run on the UI thread,
 * and unbind may run only once.
 */
package com.dalrevex.jinbi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.view.CustomViewPager;
import com.dalrevex.jinbi.view.SingleRadioButton;

public class GiftDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are gone.
   */
  private GiftDetailActivity target;

  /**
   * Views kept only so that unbind can detach their click listeners; apart from the address view,
   * the activity holds no field for them.
   */
  private View viewShippingAddress;

  private View viewTaxInfo;

  private View viewDecrease;

  private View viewIncrease;

  private View viewAddCart;

  private View viewSubmitOrder;

  private View viewShoppingCart;

  /**
   * target is final because the click listeners below capture it and call its methods later.
   */
  @UiThread
  public GiftDetailActivity_ViewBinding(final GiftDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is missing from source or
    // the view has another type, so a layout change shows up here rather than later as a null
    // field.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'contentView'", NestedScrollView.class);
    target.colorTagLayout = Utils.findRequiredViewAsType(source, R.id.color_tag_layout, "field 'colorTagLayout'", LinearLayout.class);
    target.sizeTagLayout = Utils.findRequiredViewAsType(source, R.id.size_tag_layout, "field 'sizeTagLayout'", LinearLayout.class);
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.code_layout, "field 'codeLayout'", LinearLayout.class);
    target.babaSpecialLayout = Utils.findRequiredViewAsType(source, R.id.baba_special_layout, "field 'babaSpecialLayout'", LinearLayout.class);
    target.rbSize = Utils.findRequiredViewAsType(source, R.id.rb_size, "field 'rbSize'", SingleRadioButton.class);
    target.rbColor = Utils.findRequiredViewAsType(source, R.id.rb_color, "field 'rbColor'", SingleRadioButton.class);
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift_detail, "field 'ivGift'", ImageView.class);
    target.tvGIftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGIftName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_gift_price, "field 'tvPrice'", TextView.class);
    target.tvBackGold = Utils.findRequiredViewAsType(source, R.id.tv_gift_back_gold, "field 'tvBackGold'", TextView.class);
    target.tvBackGoldFirstBought = Utils.findRequiredViewAsType(source, R.id.tv_gold_back_first_bought, "field 'tvBackGoldFirstBought'", TextView.class);
    target.tvPriceOld = Utils.findRequiredViewAsType(source, R.id.tv_price_old, "field 'tvPriceOld'", TextView.class);
    target.tvStock = Utils.findRequiredViewAsType(source, R.id.tv_gift_stock, "field 'tvStock'", TextView.class);
    target.cbPriceType = Utils.findRequiredViewAsType(source, R.id.cb_price_type, "field 'cbPriceType'", CheckBox.class);
    target.layoutCrossBorderGift = Utils.findRequiredViewAsType(source, R.id.layout_cross_border_gift, "field 'layoutCrossBorderGift'", LinearLayout.class);
    target.etGiftCount = Utils.findRequiredViewAsType(source, R.id.tv_gift_count, "field 'etGiftCount'", EditText.class);
    // The address view is both a field and a click target. It is found once with findRequiredView
    // and then cast with castView, so the same instance is stored and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_shipping_address, "field 'tvAddress' and method 'setShippingAddress'");
    target.tvAddress = Utils.castView(view, R.id.tv_shipping_address, "field 'tvAddress'", TextView.class);
    viewShippingAddress = view;
    // DebouncingOnClickListener drops repeated clicks in quick succession, so a double tap does
    // not run setShippingAddress twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setShippingAddress();
      }
    });
    target.etWelfareCode = Utils.findRequiredViewAsType(source, R.id.et_welfare_code, "field 'etWelfareCode'", EditText.class);
    target.etEmployeeId = Utils.findRequiredViewAsType(source, R.id.et_employee_id, "field 'etEmployeeId'", EditText.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CustomViewPager.class);
    target.ivTarget = Utils.findRequiredViewAsType(source, R.id.iv_target, "field 'ivTarget'", TextView.class);
    // The tax info view has no activity field; only its listener, which calls checkTaxInfo, refers
    // to it.
    view = Utils.findRequiredView(source, R.id.tv_tax_info, "method 'checkTaxInfo'");
    viewTaxInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkTaxInfo();
      }
    });
    // The decrease and increase buttons each call their own method; the count field etGiftCount is
    // bound above and is not touched here.
    view = Utils.findRequiredView(source, R.id.bt_decrease, "method 'decreaseNum'");
    viewDecrease = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.decreaseNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_increase, "method 'increaseNum'");
    viewIncrease = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.increaseNum();
      }
    });
    // The cart, order and cart-view buttons follow the same pattern: one lookup, one stored
    // reference and one debounced call into the activity.
    view = Utils.findRequiredView(source, R.id.bt_add_cart, "method 'addShoppingCart'");
    viewAddCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addShoppingCart();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_submit_order, "method 'submitOrder'");
    viewSubmitOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_shopping_cart, "method 'checkShoppingCart'");
    viewShoppingCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkShoppingCart();
      }
    });
  }

  /**
   * Reverses the constructor. It nulls every field the constructor set, then removes the listeners
   * so the views no longer hold the captured activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    GiftDetailActivity target = this.target;
    // A second call throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any of its code that runs later must not
    // use them.
    target.refreshLayout = null;
    target.contentView = null;
    target.colorTagLayout = null;
    target.sizeTagLayout = null;
    target.codeLayout = null;
    target.babaSpecialLayout = null;
    target.rbSize = null;
    target.rbColor = null;
    target.ivGift = null;
    target.tvGIftName = null;
    target.tvPrice = null;
    target.tvBackGold = null;
    target.tvBackGoldFirstBought = null;
    target.tvPriceOld = null;
    target.tvStock = null;
    target.cbPriceType = null;
    target.layoutCrossBorderGift = null;
    target.etGiftCount = null;
    target.tvAddress = null;
    target.etWelfareCode = null;
    target.etEmployeeId = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.ivTarget = null;

    // Detaching each listener drops its captured reference to the activity before the stored view
    // is released.
    viewShippingAddress.setOnClickListener(null);
    viewShippingAddress = null;
    viewTaxInfo.setOnClickListener(null);
    viewTaxInfo = null;
    viewDecrease.setOnClickListener(null);
    viewDecrease = null;
    viewIncrease.setOnClickListener(null);
    viewIncrease = null;
    viewAddCart.setOnClickListener(null);
    viewAddCart = null;
    viewSubmitOrder.setOnClickListener(null);
    viewSubmitOrder = null;
    viewShoppingCart.setOnClickListener(null);
    viewShoppingCart = null;
  }
}
