/*
 * Binds each view field of LuckyGoldPastAdapter.ViewHolder to its widget in an inflated row and
 * clears them again. The constructor looks up seven views by id under the given root, and unbind
 * nulls the same seven fields and refuses any further call. It must be built on the UI thread
 * after inflation, and unbind may run only once.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class LuckyGoldPastAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the holder; null after unbind marks the bindings as cleared.
   */
  private LuckyGoldPastAdapter.ViewHolder target;

  @UiThread
  public LuckyGoldPastAdapter$ViewHolder_ViewBinding(LuckyGoldPastAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the view to exist and to have the given class; the quoted name only
    // labels the field in the error raised otherwise.
    target.tvPastGoldIssue = Utils.findRequiredViewAsType(source, R.id.tv_past_gold_india_issue, "field 'tvPastGoldIssue'", TextView.class);
    target.tvPastGoldNumber = Utils.findRequiredViewAsType(source, R.id.tv_past_gold_india_number, "field 'tvPastGoldNumber'", TextView.class);
    target.ivPastGoldPhoto = Utils.findRequiredViewAsType(source, R.id.iv_past_gold_india_photo, "field 'ivPastGoldPhoto'", ImageView.class);
    target.tvPastGoldName = Utils.findRequiredViewAsType(source, R.id.tv_past_gold_india_name, "field 'tvPastGoldName'", TextView.class);
    target.tvPastLuckyUser = Utils.findRequiredViewAsType(source, R.id.tv_past_lucky_user, "field 'tvPastLuckyUser'", TextView.class);
    target.tvConsumeGold = Utils.findRequiredViewAsType(source, R.id.tv_consume_gold, "field 'tvConsumeGold'", TextView.class);
    target.tvPastLuckyNumber = Utils.findRequiredViewAsType(source, R.id.tv_past_lucky_number, "field 'tvPastLuckyNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckyGoldPastAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPastGoldIssue = null;
    target.tvPastGoldNumber = null;
    target.ivPastGoldPhoto = null;
    target.tvPastGoldName = null;
    target.tvPastLuckyUser = null;
    target.tvConsumeGold = null;
    target.tvPastLuckyNumber = null;
  }
}
