/*
 * Connects ReturnGoodsFragment to its layout. The constructor finds every required view by id,
 * checks and casts its type, and assigns it to the fragment's field. It routes clicks on the
 * submit button to submitInformation through a debounced listener. unbind clears each of those
 * fields and removes the listener, so the fragment keeps no views after its layout is torn down; a
 * second unbind is rejected. Only the submit button is kept in a field here, because its listener
 * is the only one that must be detached.
 */
package com.dalrevex.jinbi.fragment.returnapplication;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.view.LockableListView;

public class ReturnGoodsFragment_ViewBinding implements Unbinder {
  private ReturnGoodsFragment target;

  private View submitView;

  @UiThread
  public ReturnGoodsFragment_ViewBinding(final ReturnGoodsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent or the view has another type, naming the field in
    // the message; the three address fields are bound as TextView, not EditText.
    target.etAddressGoods = Utils.findRequiredViewAsType(source, R.id.address_for_goods, "field 'etAddressGoods'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.name_for_goods, "field 'etName'", TextView.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.mobile_for_goods, "field 'etMobile'", TextView.class);
    target.etCourierName = Utils.findRequiredViewAsType(source, R.id.et_courier_name, "field 'etCourierName'", EditText.class);
    target.etCourierNumber = Utils.findRequiredViewAsType(source, R.id.et_courier_number, "field 'etCourierNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit_return_information, "field 'btnSubmitinFormation' and method 'submitInformation'");
    target.btnSubmitinFormation = Utils.castView(view, R.id.btn_submit_return_information, "field 'btnSubmitinFormation'", Button.class);
    submitView = view;
    // Debouncing drops rapid repeat taps, so one burst of clicks runs submitInformation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitInformation();
      }
    });
    target.etBankNumber = Utils.findRequiredViewAsType(source, R.id.et_bank_number, "field 'etBankNumber'", EditText.class);
    target.etCourierMoney = Utils.findRequiredViewAsType(source, R.id.et_courier_money, "field 'etCourierMoney'", EditText.class);
    target.etBankName = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'etBankName'", EditText.class);
    target.etBankHolderName = Utils.findRequiredViewAsType(source, R.id.et_bank_holdr__name, "field 'etBankHolderName'", EditText.class);
    target.listReturnGoods = Utils.findRequiredViewAsType(source, R.id.returngoods_list, "field 'listReturnGoods'", LockableListView.class);
    target.layReturnGoods = Utils.findRequiredViewAsType(source, R.id.lay_return_goods, "field 'layReturnGoods'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnGoodsFragment target = this.target;
    // target is nulled before the fields, so a repeated unbind fails at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAddressGoods = null;
    target.etName = null;
    target.etMobile = null;
    target.etCourierName = null;
    target.etCourierNumber = null;
    target.btnSubmitinFormation = null;
    target.etBankNumber = null;
    target.etCourierMoney = null;
    target.etBankName = null;
    target.etBankHolderName = null;
    target.listReturnGoods = null;
    target.layReturnGoods = null;

    // Removing the listener drops its hold on the fragment through target.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
