/*
 * Binds each view field of LuckyGoldNowAdapter.ViewHolder to its widget in an inflated row and
 * clears them again. The constructor looks up nine views by id under the given root and stores
 * them straight into the holder's fields. unbind nulls the same nine fields and then refuses any
 * further call. It must be built on the UI thread after the row layout is inflated, and unbind may
 * run only once.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.view.GoldIndiaProgressBar;

public class LuckyGoldNowAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the holder; null after unbind, which marks the bindings as cleared.
   */
  private LuckyGoldNowAdapter.ViewHolder target;

  @UiThread
  public LuckyGoldNowAdapter$ViewHolder_ViewBinding(LuckyGoldNowAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the view to exist and to have the given class; the quoted field name
    // only serves to name the field in the error raised when either check fails.
    target.ivGoldPhoto = Utils.findRequiredViewAsType(source, R.id.iv_now_gold_india_photo, "field 'ivGoldPhoto'", ImageView.class);
    target.tvGoldIssue = Utils.findRequiredViewAsType(source, R.id.tv_now_gold_india_issue, "field 'tvGoldIssue'", TextView.class);
    target.tvGoldLimit = Utils.findRequiredViewAsType(source, R.id.tv_now_gold_india_limit, "field 'tvGoldLimit'", TextView.class);
    target.tvGoldName = Utils.findRequiredViewAsType(source, R.id.tv_gold_india_name, "field 'tvGoldName'", TextView.class);
    // Cast to the custom progress bar so the adapter can call setMax and setProgress on it
    // directly.
    target.pbGoldIndia = Utils.findRequiredViewAsType(source, R.id.pb_gold_india, "field 'pbGoldIndia'", GoldIndiaProgressBar.class);
    target.tvGoldReceive = Utils.findRequiredViewAsType(source, R.id.tv_gold_india_receive, "field 'tvGoldReceive'", TextView.class);
    target.tvGoldRemainder = Utils.findRequiredViewAsType(source, R.id.tv_gold_india_remainder, "field 'tvGoldRemainder'", TextView.class);
    target.btnGoldPartake = Utils.findRequiredViewAsType(source, R.id.btn_gold_india_partake, "field 'btnGoldPartake'", Button.class);
    target.tvOpenGrad = Utils.findRequiredViewAsType(source, R.id.tv_open_grad, "field 'tvOpenGrad'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckyGoldNowAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the holder is released even
    // though the view fields are not yet reset.
    this.target = null;

    target.ivGoldPhoto = null;
    target.tvGoldIssue = null;
    target.tvGoldLimit = null;
    target.tvGoldName = null;
    target.pbGoldIndia = null;
    target.tvGoldReceive = null;
    target.tvGoldRemainder = null;
    target.btnGoldPartake = null;
    target.tvOpenGrad = null;
  }
}
