/*
 * Connects ModifyPasswordActivity's fields to the layout. Clicks on the code button go to
 * sendVerifyCode and clicks on the modify button go to modifyPassword, both through debounced
 * listeners. unbind clears the fields and listeners once, and a second call throws.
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

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  private ModifyPasswordActivity target;

  private View verifyCodeView;

  private View modifyView;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_get_verify_code, "field 'btVerifyCode' and method 'sendVerifyCode'");
    target.btVerifyCode = Utils.castView(view, R.id.button_get_verify_code, "field 'btVerifyCode'", TextView.class);
    verifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendVerifyCode();
      }
    });
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.edittext_password, "field 'etPassword'", EditText.class);
    target.etPasswordSecond = Utils.findRequiredViewAsType(source, R.id.edittext_password_second, "field 'etPasswordSecond'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.edittext_verify_code, "field 'etVerifyCode'", EditText.class);
    // The modify button has no field; it is looked up only to attach the listener and is kept in
    // modifyView so unbind can remove it.
    view = Utils.findRequiredView(source, R.id.button_modify, "method 'modifyPassword'");
    modifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btVerifyCode = null;
    target.tvMobile = null;
    target.etPassword = null;
    target.etPasswordSecond = null;
    target.etVerifyCode = null;

    verifyCodeView.setOnClickListener(null);
    verifyCodeView = null;
    modifyView.setOnClickListener(null);
    modifyView = null;
  }
}
