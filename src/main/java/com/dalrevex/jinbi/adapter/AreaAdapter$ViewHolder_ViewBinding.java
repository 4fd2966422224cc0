/*
 * Binds the one tv_area text view of an area row to AreaAdapter.ViewHolder.tvCity and clears it in
 * unbind(). A second unbind() throws IllegalStateException because holder is already null.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class AreaAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AreaAdapter.ViewHolder holder;

  @UiThread
  public AreaAdapter$ViewHolder_ViewBinding(AreaAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // The view id tv_area is stored in the field named tvCity.
    holder.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvCity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaAdapter.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvCity = null;
  }
}
