/*
 * Wires LuckyGoldActivity to its layout. The constructor finds each required view by id in the
 * source view, casts it, and assigns it to the activity's fields. The two tab TextViews also get
 * click listeners that call getHistoryOfWinning and getLuckyStar. unbind reverses all of this: it
 * nulls the fields and detaches the listeners, and it may run only once.
 */
package com.dalrevex.jinbi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.view.LockableListView;

public class LuckyGoldActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private LuckyGoldActivity target;

  /**
   * Kept only so unbind can remove the click listeners it set.
   */
  private View historyOfWinningView;
  private View luckyStarView;

  @UiThread
  public LuckyGoldActivity_ViewBinding(LuckyGoldActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.listNow = Utils.findRequiredViewAsType(source, R.id.list_now_gold_india, "field 'listNow'", LockableListView.class);
    target.listPast = Utils.findRequiredViewAsType(source, R.id.list_past_gold_india, "field 'listPast'", LockableListView.class);
    View view;
    // The description string names both the field and the click method, and is used in the error
    // raised when the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_history_of_winning, "field 'tvHistoryOfWinning' and method 'getHistoryOfWinning'");
    target.tvHistoryOfWinning = Utils.castView(view, R.id.tv_history_of_winning, "field 'tvHistoryOfWinning'", TextView.class);
    historyOfWinningView = view;
    // The debouncing listener drops a click that closely follows another, so one quick double tap
    // runs the tab handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getHistoryOfWinning();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_lucky_star, "field 'tvLuckyStar' and method 'getLuckyStar'");
    target.tvLuckyStar = Utils.castView(view, R.id.tv_lucky_star, "field 'tvLuckyStar'", TextView.class);
    luckyStarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getLuckyStar();
      }
    });
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.photo_title, "field 'ivTitle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckyGoldActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.scrollView = null;
    target.listNow = null;
    target.listPast = null;
    target.tvHistoryOfWinning = null;
    target.tvLuckyStar = null;
    target.ivTitle = null;

    // Detaching the listeners stops them from calling into the activity after its fields are
    // cleared.
    historyOfWinningView.setOnClickListener(null);
    historyOfWinningView = null;
    luckyStarView.setOnClickListener(null);
    luckyStarView = null;
  }
}
