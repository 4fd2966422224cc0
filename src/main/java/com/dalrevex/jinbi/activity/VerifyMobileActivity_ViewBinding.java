/*
 * Binds the four views of VerifyMobileActivity to its fields and routes clicks on the code view to
 * sendVerifyCode and clicks on the commit view to commit. Every lookup is required, so the
 * constructor must run after the activity's layout is in place. unbind clears the fields and
 * detaches both listeners; it works once and throws IllegalStateException on a second call.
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

public class VerifyMobileActivity_ViewBinding implements Unbinder {
  private VerifyMobileActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View viewVerifyCode;

  private View viewCommit;

  @UiThread
  public VerifyMobileActivity_ViewBinding(final VerifyMobileActivity target, View source) {
    this.target = target;

    View view;
    target.tvVerificationNumber = Utils.findRequiredViewAsType(source, R.id.current_verification_number, "field 'tvVerificationNumber'", TextView.class);
    target.etMobileCode = Utils.findRequiredViewAsType(source, R.id.verification_mobile_code, "field 'etMobileCode'", EditText.class);
    // One lookup serves both the field and the click handler, and the description string names
    // both for any error message.
    view = Utils.findRequiredView(source, R.id.verification_verify_code, "field 'tvVerifyCode' and method 'sendVerifyCode'");
    target.tvVerifyCode = Utils.castView(view, R.id.verification_verify_code, "field 'tvVerifyCode'", TextView.class);
    viewVerifyCode = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendVerifyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.verification_mobile_commit, "field 'Mobilecommit' and method 'commit'");
    target.Mobilecommit = Utils.castView(view, R.id.verification_mobile_commit, "field 'Mobilecommit'", TextView.class);
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyMobileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later unbind fails at the check above.
    this.target = null;

    target.tvVerificationNumber = null;
    target.etMobileCode = null;
    target.tvVerifyCode = null;
    target.Mobilecommit = null;

    viewVerifyCode.setOnClickListener(null);
    viewVerifyCode = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
