/*
 * Binds the icon and label views of ModuleTypeMenuAdapter.ViewHolder by id when constructed, and
 * unbind sets both views and the holder reference back to null.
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

public class ModuleTypeMenuAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ModuleTypeMenuAdapter.ViewHolder target;

  @UiThread
  public ModuleTypeMenuAdapter$ViewHolder_ViewBinding(ModuleTypeMenuAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup requires a view of the given type under that id; otherwise the quoted field name
    // identifies it in the error.
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    target.tvMenu = Utils.findRequiredViewAsType(source, R.id.tv_menu, "field 'tvMenu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleTypeMenuAdapter.ViewHolder target = this.target;
    // A repeated unbind throws, because the holder was already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMenu = null;
    target.tvMenu = null;
  }
}
