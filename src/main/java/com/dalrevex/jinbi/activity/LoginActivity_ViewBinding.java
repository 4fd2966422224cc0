/*
 * Binds LoginActivity's views. The constructor finds each required view, fills the four annotated
 * fields and attaches debouncing click listeners that call the matching login methods. Each
 * clickable view is also kept in a field of its own, so that unbind can detach its listener and
 * clear every reference. unbind can succeed only once, because the first call sets target to null.
 */
package com.dalrevex.jinbi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also uses it to reject a second call.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the listeners; the three social-login buttons have no field in
   * LoginActivity.
   */
  private View viewPasswordLogin;
  private View viewCodeLogin;
  private View viewWxLogin;
  private View viewQqLogin;
  private View viewSinaLogin;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.login_viewpager, "field 'viewPager'", ViewPager.class);
    // One lookup serves both the field and the click binding, so the description names both for
    // the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_password_login, "field 'tvPwdLogin' and method 'loginWithPassword'");
    target.tvPwdLogin = Utils.castView(view, R.id.tv_password_login, "field 'tvPwdLogin'", TextView.class);
    viewPasswordLogin = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not call the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginWithPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vcode_login, "field 'tvCodeLogin' and method 'loginWithVerifyCode'");
    target.tvCodeLogin = Utils.castView(view, R.id.tv_vcode_login, "field 'tvCodeLogin'", TextView.class);
    viewCodeLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginWithVerifyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_wx_login, "method 'wxLogin'");
    viewWxLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wxLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_qq_login, "method 'qqLogin'");
    viewQqLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.qqLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_sina_login, "method 'sinaLogin'");
    viewSinaLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sinaLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersionName = null;
    target.viewPager = null;
    target.tvPwdLogin = null;
    target.tvCodeLogin = null;

    // Each listener is removed before its reference is cleared, so the views stop holding
    // listeners that capture the activity.
    viewPasswordLogin.setOnClickListener(null);
    viewPasswordLogin = null;
    viewCodeLogin.setOnClickListener(null);
    viewCodeLogin = null;
    viewWxLogin.setOnClickListener(null);
    viewWxLogin = null;
    viewQqLogin.setOnClickListener(null);
    viewQqLogin = null;
    viewSinaLogin.setOnClickListener(null);
    viewSinaLogin = null;
  }
}
