/*
 * Connects a RecommendGiftViewHolder to the title text and the lockable grid of one
 * recommended-gift row, and releases both on unbind.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.view.LockableGridView;

public class DiscoveryAdapter$RecommendGiftViewHolder_ViewBinding implements Unbinder {
  private DiscoveryAdapter.RecommendGiftViewHolder target;

  @UiThread
  public DiscoveryAdapter$RecommendGiftViewHolder_ViewBinding(
      DiscoveryAdapter.RecommendGiftViewHolder target, View source) {
    this.target = target;

    // Lookups search inside source only, so the row layout must hold both IDs; a missing or
    // mistyped view throws, naming the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_channel_title, "field 'tvTitle'", TextView.class);
    target.recommendGiftGridView = Utils.findRequiredViewAsType(source, R.id.lockable_grid_view, "field 'recommendGiftGridView'", LockableGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryAdapter.RecommendGiftViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the holder fields, so a repeat call hits the check above.
    this.target = null;

    target.tvTitle = null;
    target.recommendGiftGridView = null;
  }
}
