/*
 * Connects GiftBasicInfoFragment's view fields and click handlers to the inflated layout, and
 * later disconnects them. The constructor looks up each view by id and assigns it to the fragment.
 * It then attaches debouncing click listeners that call setShippingAddress, decreaseNum and
 * increaseNum. unbind sets the fragment's view fields to null and removes these listeners. It can
 * run only once, because a second call throws.
 */
package com.dalrevex.jinbi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.tencent.smtt.sdk.WebView;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.view.SingleRadioButton;

public class GiftBasicInfoFragment_ViewBinding implements Unbinder {
  private GiftBasicInfoFragment target;

  /**
   * Views that carry click listeners, kept so unbind can remove them.
   */
  private View shippingAddressView;

  private View decreaseView;

  private View increaseView;

  @UiThread
  public GiftBasicInfoFragment_ViewBinding(final GiftBasicInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name appears in the error.
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'contentView'", ScrollView.class);
    target.colorTagLayout = Utils.findRequiredViewAsType(source, R.id.color_tag_layout, "field 'colorTagLayout'", LinearLayout.class);
    target.sizeTagLayout = Utils.findRequiredViewAsType(source, R.id.size_tag_layout, "field 'sizeTagLayout'", LinearLayout.class);
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.code_layout, "field 'codeLayout'", LinearLayout.class);
    target.babaSpecialLayout = Utils.findRequiredViewAsType(source, R.id.baba_special_layout, "field 'babaSpecialLayout'", LinearLayout.class);
    target.rbSize = Utils.findRequiredViewAsType(source, R.id.rb_size, "field 'rbSize'", SingleRadioButton.class);
    target.rbColor = Utils.findRequiredViewAsType(source, R.id.rb_color, "field 'rbColor'", SingleRadioButton.class);
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift_detail, "field 'ivGift'", ImageView.class);
    target.tvGIftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGIftName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_gift_price, "field 'tvPrice'", TextView.class);
    target.etGiftCount = Utils.findRequiredViewAsType(source, R.id.tv_gift_count, "field 'etGiftCount'", EditText.class);
    // The address row is both a field and a click target, so it is found once, cast to TextView,
    // and then given its listener.
    view = Utils.findRequiredView(source, R.id.tv_shipping_address, "field 'tvAddress' and method 'setShippingAddress'");
    target.tvAddress = Utils.castView(view, R.id.tv_shipping_address, "field 'tvAddress'", TextView.class);
    shippingAddressView = view;
    // DebouncingOnClickListener filters out rapid repeat taps before calling into the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setShippingAddress();
      }
    });
    target.etWelfareCode = Utils.findRequiredViewAsType(source, R.id.et_welfare_code, "field 'etWelfareCode'", EditText.class);
    target.etEmployeeId = Utils.findRequiredViewAsType(source, R.id.et_employee_id, "field 'etEmployeeId'", EditText.class);
    target.wbBasicInfo = Utils.findRequiredViewAsType(source, R.id.wb_basic_info, "field 'wbBasicInfo'", WebView.class);
    view = Utils.findRequiredView(source, R.id.bt_decrease, "method 'decreaseNum'");
    decreaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.decreaseNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_increase, "method 'increaseNum'");
    increaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.increaseNum();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before anything else, so a second unbind call fails with
    // IllegalStateException instead of clearing twice.
    GiftBasicInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeToLoadLayout = null;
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
    target.etGiftCount = null;
    target.tvAddress = null;
    target.etWelfareCode = null;
    target.etEmployeeId = null;
    target.wbBasicInfo = null;

    // Removing the listeners drops the references they hold to the fragment.
    shippingAddressView.setOnClickListener(null);
    shippingAddressView = null;
    decreaseView.setOnClickListener(null);
    decreaseView = null;
    increaseView.setOnClickListener(null);
    increaseView = null;
  }
}
