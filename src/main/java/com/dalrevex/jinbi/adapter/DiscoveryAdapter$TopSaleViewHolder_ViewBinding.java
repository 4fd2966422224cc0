/*
 * Connects a TopSaleViewHolder to the four views of one top-sale row: title text, menu button row,
 * game button row and lockable grid. Unbinding drops all four references and is allowed once.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.view.LockableGridView;

public class DiscoveryAdapter$TopSaleViewHolder_ViewBinding implements Unbinder {
  private DiscoveryAdapter.TopSaleViewHolder target;

  @UiThread
  public DiscoveryAdapter$TopSaleViewHolder_ViewBinding(DiscoveryAdapter.TopSaleViewHolder target,
      View source) {
    this.target = target;

    // Every lookup throws on a missing or mistyped view.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_channel_title, "field 'tvTitle'", TextView.class);
    // DiscoveryAdapter casts each child of these two layouts to Button and SquareImageView, so
    // their children's types matter as well as the layouts being present.
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'menuLayout'", LinearLayout.class);
    target.gameButtonsLayout = Utils.findRequiredViewAsType(source, R.id.game_buttons_layout, "field 'gameButtonsLayout'", LinearLayout.class);
    target.topSaleGridView = Utils.findRequiredViewAsType(source, R.id.lockable_grid_view, "field 'topSaleGridView'", LockableGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryAdapter.TopSaleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw.
    this.target = null;

    target.tvTitle = null;
    target.menuLayout = null;
    target.gameButtonsLayout = null;
    target.topSaleGridView = null;
  }
}
