/*
 * Binds the single banner ImageView of a carousel page holder to an inflated page and clears it on
 * unbind. A second unbind throws because the target reference was nulled by the first.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class LoopViewPagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LoopViewPagerAdapter.ViewHolder target;

  @UiThread
  public LoopViewPagerAdapter$ViewHolder_ViewBinding(LoopViewPagerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the page layout lacks iv_banner or it is not an ImageView.
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoopViewPagerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBanner = null;
  }
}
