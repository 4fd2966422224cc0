/*
 * Wires the nine view fields of a jackpot list row holder to the child views of an inflated row,
 * and later clears them. The constructor looks up each id in the source view and casts it to the
 * expected widget type. Construction fails if any of those views is missing. unbind nulls the same
 * fields and can succeed only once per binding instance.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class JackpotAdapter$ViewHolder_ViewBinding implements Unbinder {
  private JackpotAdapter.ViewHolder target;

  @UiThread
  public JackpotAdapter$ViewHolder_ViewBinding(JackpotAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted field name is used in that error message.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.btStatus = Utils.findRequiredViewAsType(source, R.id.bt_status, "field 'btStatus'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAward = Utils.findRequiredViewAsType(source, R.id.tv_award, "field 'tvAward'", TextView.class);
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.code_layout, "field 'codeLayout'", LinearLayout.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
    target.remarkLayout = Utils.findRequiredViewAsType(source, R.id.remark_layout, "field 'remarkLayout'", LinearLayout.class);
    target.tvRemarkTxt = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemarkTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JackpotAdapter.ViewHolder target = this.target;
    // A second unbind call ends here, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.btStatus = null;
    target.tvTitle = null;
    target.tvAward = null;
    target.codeLayout = null;
    target.tvCode = null;
    target.tvPassword = null;
    target.remarkLayout = null;
    target.tvRemarkTxt = null;
  }
}
