/*
 * Binds a banner row's pager and its indicator strip into the holder's fields by resource id, and
 * unbind clears both fields and the held holder; a missing or wrongly typed view makes the
 * constructor throw.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class ModuleAdapter$ModuleTypeBannerViewHolder_ViewBinding implements Unbinder {
  private ModuleAdapter.ModuleTypeBannerViewHolder target;

  @UiThread
  public ModuleAdapter$ModuleTypeBannerViewHolder_ViewBinding(
      ModuleAdapter.ModuleTypeBannerViewHolder target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.layout_indicator, "field 'indicator'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleAdapter.ModuleTypeBannerViewHolder target = this.target;
    // Calling unbind twice throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.indicator = null;
  }
}
