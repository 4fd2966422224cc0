/*
 * Connects a PayMoneyActivity to the views of its layout. The constructor looks up each required
 * view by id, stores it in the activity's field, and wires the two pay buttons to the activity's
 * click methods through debouncing listeners. unbind reverses this once: it nulls every field and
 * removes both click listeners.
 */
package com.dalrevex.jinbi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class PayMoneyActivity_ViewBinding implements Unbinder {
  private PayMoneyActivity target;

  /**
   * Kept so that unbind can detach the listener from this same view.
   */
  private View wxPayClickView;

  private View zfbPayClickView;

  @UiThread
  public PayMoneyActivity_ViewBinding(final PayMoneyActivity target, View source) {
    this.target = target;

    View view;
    target.ivPayStatus = Utils.findRequiredViewAsType(source, R.id.iv_pay_icon, "field 'ivPayStatus'", ImageView.class);
    target.tvPayStatus = Utils.findRequiredViewAsType(source, R.id.tv_pay_txt, "field 'tvPayStatus'", TextView.class);
    // One lookup serves both the btPay field and the click method, and the view is cast to
    // TextView for the field.
    view = Utils.findRequiredView(source, R.id.button_wx_pay, "field 'btPay' and method 'wxPayButtonClicked'");
    target.btPay = Utils.castView(view, R.id.button_wx_pay, "field 'btPay'", TextView.class);
    wxPayClickView = view;
    // ButterKnife's debouncing listener drops clicks that come in quick succession, so a double
    // tap starts only one payment call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.wxPayButtonClicked();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.tvPayedGold = Utils.findRequiredViewAsType(source, R.id.tv_payed_gold, "field 'tvPayedGold'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.un_payed_money, "field 'tvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_zfb_pay, "field 'btZFBPay' and method 'zfbPayButtonClicked'");
    target.btZFBPay = Utils.castView(view, R.id.button_zfb_pay, "field 'btZFBPay'", Button.class);
    zfbPayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.zfbPayButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayMoneyActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPayStatus = null;
    target.tvPayStatus = null;
    target.btPay = null;
    target.listView = null;
    target.tvPayedGold = null;
    target.tvMoney = null;
    target.btZFBPay = null;

    wxPayClickView.setOnClickListener(null);
    wxPayClickView = null;
    zfbPayClickView.setOnClickListener(null);
    zfbPayClickView = null;
  }
}
