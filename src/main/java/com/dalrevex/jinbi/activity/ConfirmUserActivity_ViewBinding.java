/*
 * Attaches ConfirmUserActivity's two input fields and its send-code view to the layout. It routes
 * clicks on the send-code and confirm views to sendCode and confirmUser. unbind clears those
 * fields and listeners and may be called only once.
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

public class ConfirmUserActivity_ViewBinding implements Unbinder {
  private ConfirmUserActivity target;

  private View sendCodeView;

  private View confirmView;

  @UiThread
  public ConfirmUserActivity_ViewBinding(final ConfirmUserActivity target, View source) {
    this.target = target;

    View view;
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.edittext_mobile, "field 'etMobile'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // The same view becomes btSendCode and gets the sendCode handler; it is also the view the
    // countdown timer is bound to.
    view = Utils.findRequiredView(source, R.id.tv_verify_code, "field 'btSendCode' and method 'sendCode'");
    target.btSendCode = Utils.castView(view, R.id.tv_verify_code, "field 'btSendCode'", TextView.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCode();
      }
    });
    // The confirm view has no field; confirmView keeps it only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'confirmUser'");
    confirmView = view;
    // Debouncing ignores quick repeat taps, so a double tap does not send two login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmUser();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmUserActivity target = this.target;
    // Throws on a second call because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMobile = null;
    target.etCode = null;
    target.btSendCode = null;

    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
