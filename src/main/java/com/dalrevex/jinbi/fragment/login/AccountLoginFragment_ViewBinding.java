/*
 * Binds AccountLoginFragment's two EditText fields by id and wires the login and register buttons
 * to its login() and register() methods. It keeps the two button views so unbind can detach their
 * listeners. unbind clears everything it set and may run only once; a second call throws
 * IllegalStateException.
 */
package com.dalrevex.jinbi.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class AccountLoginFragment_ViewBinding implements Unbinder {
  private AccountLoginFragment target;

  private View loginButton;

  private View registerButton;

  @UiThread
  public AccountLoginFragment_ViewBinding(final AccountLoginFragment target, View source) {
    this.target = target;

    View view;
    // Butter Knife throws if the id is missing or the view is not an EditText. The quoted text
    // names the field in that error.
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.edittext_account, "field 'etAccount'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.edittext_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_login, "method 'login'");
    loginButton = view;
    // The debouncing listener drops repeat clicks that arrive before the first one is handled, so
    // one tap sends one login request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_register, "method 'register'");
    registerButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails at the check above rather
    // than touching views twice.
    this.target = null;

    target.etAccount = null;
    target.etPassword = null;

    // The anonymous listeners capture the fragment, so removing them stops the buttons from
    // holding it after unbind.
    loginButton.setOnClickListener(null);
    loginButton = null;
    registerButton.setOnClickListener(null);
    registerButton = null;
  }
}
