/*
 * Connects a TopSaleAdapter.ViewHolder to the picture and name views of one top-sale grid cell,
 * and releases them on unbind.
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

public class DiscoveryAdapter$TopSaleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiscoveryAdapter.TopSaleAdapter.ViewHolder target;

  @UiThread
  public DiscoveryAdapter$TopSaleAdapter$ViewHolder_ViewBinding(
      DiscoveryAdapter.TopSaleAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing ID or a wrong view type makes construction throw, with the quoted field name in
    // the message.
    target.ivTopSale = Utils.findRequiredViewAsType(source, R.id.iv_topsale, "field 'ivTopSale'", ImageView.class);
    target.tvTopSale = Utils.findRequiredViewAsType(source, R.id.tv_topsale, "field 'tvTopSale'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryAdapter.TopSaleAdapter.ViewHolder target = this.target;
    // Repeat calls throw here because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopSale = null;
    target.tvTopSale = null;
  }
}
