/*
 * Connects RegisterActivity's views and clicks. The verify-code button and the birthday field are
 * both fields and click targets. The agreements text and register button are click targets only,
 * and the mobile, code and checkbox views are plain fields. Each click listener is debounced and
 * calls the matching activity method. The four clicked views are kept here so unbind can remove
 * their listeners after it nulls target and the five fields; a second unbind throws.
 */
package com.dalrevex.jinbi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View viewVerifyCode;

  private View viewBabyBirthday;

  private View viewRegister;

  private View viewUserAgreements;

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Found once as a plain View, cast for the field, and kept for unbind; the description names
    // both bindings for the error on a missing id.
    view = Utils.findRequiredView(source, R.id.button_verify_code, "field 'btVerifyCode' and method 'sendVerifyCode'");
    target.btVerifyCode = Utils.castView(view, R.id.button_verify_code, "field 'btVerifyCode'", TextView.class);
    viewVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendVerifyCode();
      }
    });
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.edittext_mobile, "field 'etMobile'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.edittext_verify_code, "field 'etVerifyCode'", EditText.class);
    // Taps on the birthday EditText go to setBabyBirthday, which opens the date dialog.
    view = Utils.findRequiredView(source, R.id.edittext_baby_birthday, "field 'etBabyBirthday' and method 'setBabyBirthday'");
    target.etBabyBirthday = Utils.castView(view, R.id.edittext_baby_birthday, "field 'etBabyBirthday'", EditText.class);
    viewBabyBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setBabyBirthday();
      }
    });
    target.cbAgreements = Utils.findRequiredViewAsType(source, R.id.cb_user_agreements, "field 'cbAgreements'", CheckBox.class);
    // The activity has no field for the agreements text or the register button; only this binding
    // keeps them, and only for unbind.
    view = Utils.findRequiredView(source, R.id.tv_user_agreements, "method 'checkAgreements'");
    viewUserAgreements = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkAgreements();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_register, "method 'register'");
    viewRegister = view;
    // Debounced so that a quick double tap calls register only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.register();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so any later unbind fails at the guard above.
    this.target = null;

    target.btVerifyCode = null;
    target.etMobile = null;
    target.etVerifyCode = null;
    target.etBabyBirthday = null;
    target.cbAgreements = null;

    // Each listener captured the final target parameter; clearing them drops the link from these
    // views back to the activity.
    viewVerifyCode.setOnClickListener(null);
    viewVerifyCode = null;
    viewBabyBirthday.setOnClickListener(null);
    viewBabyBirthday = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewUserAgreements.setOnClickListener(null);
    viewUserAgreements = null;
  }
}
