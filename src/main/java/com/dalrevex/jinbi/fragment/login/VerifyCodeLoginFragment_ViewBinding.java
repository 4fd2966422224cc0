/*
 * Binds four views of VerifyCodeLoginFragment and wires three click handlers: the verify-code
 * button to sendVerifyCode, the clear icon to clearEdittext and the login button to login. The
 * first two are both a field and a click target, so each is looked up once and then cast. The
 * three clickable views are kept so unbind can remove their listeners. unbind works once; after
 * that it throws IllegalStateException.
 */
package com.dalrevex.jinbi.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class VerifyCodeLoginFragment_ViewBinding implements Unbinder {
  private VerifyCodeLoginFragment target;

  private View verifyCodeButton;

  private View clearButton;

  private View loginButton;

  @UiThread
  public VerifyCodeLoginFragment_ViewBinding(final VerifyCodeLoginFragment target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click handler, and the quoted text names both
    // for the error Butter Knife throws if the id is missing.
    view = Utils.findRequiredView(source, R.id.button_verify_code, "field 'btVerifyCode' and method 'sendVerifyCode'");
    // castView fails if the view found is not a TextView, even though the lookup above succeeded.
    target.btVerifyCode = Utils.castView(view, R.id.button_verify_code, "field 'btVerifyCode'", TextView.class);
    verifyCodeButton = view;
    // Debouncing drops repeat taps, so one tap sends one code request and restarts the countdown
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendVerifyCode();
      }
    });
    // Same pattern as the verify-code button: one lookup, then a cast to ImageView.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'clearEdittext'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    clearButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearEdittext();
      }
    });
    // These two views only need field binding, so the typed lookup does the find and the cast in
    // one call.
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.edittext_mobile, "field 'etMobile'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.edittext_code, "field 'etVerifyCode'", EditText.class);
    // The login button has no fragment field; it is kept only here so unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.button_login, "method 'login'");
    loginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyCodeLoginFragment target = this.target;
    // target is nulled on the next line, so a second unbind fails here instead of clearing views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btVerifyCode = null;
    target.ivClear = null;
    target.etMobile = null;
    target.etVerifyCode = null;

    // Each listener captures the fragment, so it must be removed to stop the views keeping the
    // fragment after unbind.
    verifyCodeButton.setOnClickListener(null);
    verifyCodeButton = null;
    clearButton.setOnClickListener(null);
    clearButton = null;
    loginButton.setOnClickListener(null);
    loginButton = null;
  }
}
