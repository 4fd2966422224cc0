/*
 * Connects a RecommendAdapter.ViewHolder to the picture and name views inside one recommended-gift
 * cell, and later detaches them.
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

public class DiscoveryAdapter$RecommendAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiscoveryAdapter.RecommendAdapter.ViewHolder target;

  @UiThread
  public DiscoveryAdapter$RecommendAdapter$ViewHolder_ViewBinding(
      DiscoveryAdapter.RecommendAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the ID is absent from source or the view has another type, and the
    // quoted field name appears in that error.
    target.ivGiftPic = Utils.findRequiredViewAsType(source, R.id.iv_recommend_gift, "field 'ivGiftPic'", ImageView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_recommend_gift, "field 'tvGiftName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryAdapter.RecommendAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGiftPic = null;
    target.tvGiftName = null;
  }
}
