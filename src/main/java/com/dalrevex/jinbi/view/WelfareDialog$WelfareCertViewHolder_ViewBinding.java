/*
 * Fills and clears the two text fields of WelfareDialog.WelfareCertViewHolder for one certificate
 * row.
 */
package com.dalrevex.jinbi.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class WelfareDialog$WelfareCertViewHolder_ViewBinding implements Unbinder {
  private WelfareDialog.WelfareCertViewHolder target;

  /**
   * Looks up each id in the row view. A missing view, or one that is not a TextView, makes the
   * lookup throw with the quoted field name in the message.
   */
  @UiThread
  public WelfareDialog$WelfareCertViewHolder_ViewBinding(WelfareDialog.WelfareCertViewHolder target,
      View source) {
    this.target = target;

    target.tvCertCode = Utils.findRequiredViewAsType(source, R.id.tv_cert_code, "field 'tvCertCode'", TextView.class);
    target.tvCertTime = Utils.findRequiredViewAsType(source, R.id.tv_cert_time, "field 'tvCertTime'", TextView.class);
  }

  /**
   * Nulls the holder's fields. It works once only: a second call throws because the target was
   * already cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    WelfareDialog.WelfareCertViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCertCode = null;
    target.tvCertTime = null;
  }
}
