/*
 * Wires the bind-account screen: finds the two input fields and the verify-code button by id and
 * stores them in the activity's fields. The verify-code button is hooked to sendVerifyCode and the
 * bind button to bindAccount. unbind detaches both listeners, nulls the activity's fields, and may
 * run only once.
 */
package com.dalrevex.jinbi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class BindAccountActivity_ViewBinding implements Unbinder {
  private BindAccountActivity target;

  private View verifyCodeView;

  private View bindAccountView;

  @UiThread
  public BindAccountActivity_ViewBinding(final BindAccountActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the quoted field if the layout lacks the
    // id, so layout and activity must stay in step.
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.edittext_mobile, "field 'etMobile'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.edittext_verify_code, "field 'etVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_verify_code, "field 'btVerifyCode' and method 'sendVerifyCode'");
    target.btVerifyCode = Utils.castView(view, R.id.button_verify_code, "field 'btVerifyCode'", TextView.class);
    // Kept so unbind can remove the click listener from this exact view.
    verifyCodeView = view;
    // The debouncing listener drops further clicks until the main thread has run again, so a rapid
    // double tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendVerifyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_bind_account, "method 'bindAccount'");
    bindAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindAccount();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindAccountActivity target = this.target;
    // Clearing `target` first makes a second unbind fail here instead of touching views that are
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMobile = null;
    target.etVerifyCode = null;
    target.btVerifyCode = null;

    verifyCodeView.setOnClickListener(null);
    verifyCodeView = null;
    bindAccountView.setOnClickListener(null);
    bindAccountView = null;
  }
}
