/*
 * Connects the sign-in layout's views to SignInActivity's bound fields, and routes taps on the two
 * sign buttons to dailySign and resign. The source view must contain all six ids. unbind undoes
 * every link and may be called only once.
 */
package com.dalrevex.jinbi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.view.LockableGridView;
import com.dalrevex.jinbi.view.RulerProgressView;
import com.dalrevex.jinbi.view.calendar.CalendarPickerView;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  /**
   * Kept so unbind can detach the click listener from the daily sign button.
   */
  private View dailySignView;

  private View signView;

  @UiThread
  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, quoting the field description, when the id is absent or has
    // the wrong type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'", CalendarPickerView.class);
    view = Utils.findRequiredView(source, R.id.button_daily_sign, "field 'btnDailySign' and method 'dailySign'");
    target.btnDailySign = Utils.castView(view, R.id.button_daily_sign, "field 'btnDailySign'", Button.class);
    dailySignView = view;
    // ButterKnife's debouncing listener, so rapid repeated taps do not run dailySign twice at
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dailySign();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_sign, "field 'btnSign' and method 'resign'");
    target.btnSign = Utils.castView(view, R.id.button_sign, "field 'btnSign'", Button.class);
    signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resign();
      }
    });
    target.signedProgress = Utils.findRequiredViewAsType(source, R.id.reward_progress, "field 'signedProgress'", RulerProgressView.class);
    target.gvRecommend = Utils.findRequiredViewAsType(source, R.id.gv_recommend_gift, "field 'gvRecommend'", LockableGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.calendarView = null;
    target.btnDailySign = null;
    target.btnSign = null;
    target.signedProgress = null;
    target.gvRecommend = null;

    // Removing the listeners stops both buttons from keeping a reference to the activity.
    dailySignView.setOnClickListener(null);
    dailySignView = null;
    signView.setOnClickListener(null);
    signView = null;
  }
}
