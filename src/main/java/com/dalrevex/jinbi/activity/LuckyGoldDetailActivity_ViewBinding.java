/*
 * Connects LuckyGoldDetailActivity's view fields and click handlers to a layout, and detaches them
 * again. The constructor looks up each view by id in source and assigns it to the matching field
 * of target. It also puts a debounced listener on the minus, plus and buy views that forwards to
 * decreaseNum, increase and getCode. unbind clears those fields and listeners, and may run only
 * once per instance.
 */
package com.dalrevex.jinbi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.smtt.sdk.WebView;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.view.GoldIndiaProgressBar;
import com.dalrevex.jinbi.view.LockableGridView;

public class LuckyGoldDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private LuckyGoldDetailActivity target;

  /**
   * Views that hold click listeners are kept here, so unbind can remove the listeners even after
   * the activity's fields are cleared.
   */
  private View decreaseView;

  private View increaseView;

  private View haveView;

  @UiThread
  public LuckyGoldDetailActivity_ViewBinding(final LuckyGoldDetailActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.ivDetailPhoto = Utils.findRequiredViewAsType(source, R.id.iv_gold_details_photo, "field 'ivDetailPhoto'", ImageView.class);
    target.tvDetailsName = Utils.findRequiredViewAsType(source, R.id.tv_gold_detatils_name, "field 'tvDetailsName'", TextView.class);
    target.tvDetailsPrice = Utils.findRequiredViewAsType(source, R.id.tv_gold_detatils_price, "field 'tvDetailsPrice'", TextView.class);
    target.tvDetailsIssue = Utils.findRequiredViewAsType(source, R.id.tv_gold_details_issue, "field 'tvDetailsIssue'", TextView.class);
    target.tvLuckUser = Utils.findRequiredViewAsType(source, R.id.tv_lucky_user, "field 'tvLuckUser'", TextView.class);
    target.pbDetails = Utils.findRequiredViewAsType(source, R.id.pb_gold_details, "field 'pbDetails'", GoldIndiaProgressBar.class);
    target.tvDetailsReceive = Utils.findRequiredViewAsType(source, R.id.tv_gold_details_receive, "field 'tvDetailsReceive'", TextView.class);
    target.tvDetailsRemainder = Utils.findRequiredViewAsType(source, R.id.tv_gold_details_remainder, "field 'tvDetailsRemainder'", TextView.class);
    // A clickable view is fetched once, cast for its field and given a listener; the description
    // string names both the field and the method so an error message can point to either.
    view = Utils.findRequiredView(source, R.id.bt_decrease, "field 'btDecrease' and method 'decreaseNum'");
    target.btDecrease = Utils.castView(view, R.id.bt_decrease, "field 'btDecrease'", ImageView.class);
    decreaseView = view;
    // The debouncing listener ignores further clicks on any debounced view until the main thread
    // has handled the current one, so a fast double tap calls decreaseNum only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.decreaseNum();
      }
    });
    target.etGoldCount = Utils.findRequiredViewAsType(source, R.id.et_gold_count, "field 'etGoldCount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_increase, "field 'btIncrease' and method 'increase'");
    target.btIncrease = Utils.castView(view, R.id.bt_increase, "field 'btIncrease'", ImageView.class);
    increaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.increase();
      }
    });
    target.tvLimitNumber = Utils.findRequiredViewAsType(source, R.id.tv_gold_india_limit_number, "field 'tvLimitNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_gold_india_have, "field 'btHave' and method 'getCode'");
    target.btHave = Utils.castView(view, R.id.bt_gold_india_have, "field 'btHave'", Button.class);
    haveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    target.tvEqualNumber = Utils.findRequiredViewAsType(source, R.id.bt_gold_india_equal_number, "field 'tvEqualNumber'", TextView.class);
    target.tvWinningRate = Utils.findRequiredViewAsType(source, R.id.tv_gold_details_winning_rate, "field 'tvWinningRate'", TextView.class);
    target.gvHaveName = Utils.findRequiredViewAsType(source, R.id.gv_gold_india_detail_have_name, "field 'gvHaveName'", LockableGridView.class);
    target.wbBasicInfo = Utils.findRequiredViewAsType(source, R.id.webview_gold_detail_basic_info, "field 'wbBasicInfo'", WebView.class);
  }

  /**
   * Throws IllegalStateException if called a second time; target is cleared before the fields, so
   * a repeated call is detected.
   */
  @Override
  @CallSuper
  public void unbind() {
    LuckyGoldDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.ivDetailPhoto = null;
    target.tvDetailsName = null;
    target.tvDetailsPrice = null;
    target.tvDetailsIssue = null;
    target.tvLuckUser = null;
    target.pbDetails = null;
    target.tvDetailsReceive = null;
    target.tvDetailsRemainder = null;
    target.btDecrease = null;
    target.etGoldCount = null;
    target.btIncrease = null;
    target.tvLimitNumber = null;
    target.btHave = null;
    target.tvEqualNumber = null;
    target.tvWinningRate = null;
    target.gvHaveName = null;
    target.wbBasicInfo = null;

    // Removing the listeners drops their references to target, so the views no longer reach the
    // activity.
    decreaseView.setOnClickListener(null);
    decreaseView = null;
    increaseView.setOnClickListener(null);
    increaseView = null;
    haveView.setOnClickListener(null);
    haveView = null;
  }
}
