/*
 * Binds the single nested RecyclerView of a menu row into the holder and releases it in unbind;
 * unbind may run only once, because it nulls target and a second call sees null and throws.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class ModuleAdapter$ModuleTypeMenuViewHolder_ViewBinding implements Unbinder {
  private ModuleAdapter.ModuleTypeMenuViewHolder target;

  @UiThread
  public ModuleAdapter$ModuleTypeMenuViewHolder_ViewBinding(
      ModuleAdapter.ModuleTypeMenuViewHolder target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleAdapter.ModuleTypeMenuViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
