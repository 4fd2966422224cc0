/*
 * Binds a ModuleType3ViewHolder's RecyclerView and module-name TextView from the source view, then
 * releases both on unbind.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class ModuleAdapter$ModuleType3ViewHolder_ViewBinding implements Unbinder {
  private ModuleAdapter.ModuleType3ViewHolder target;

  @UiThread
  public ModuleAdapter$ModuleType3ViewHolder_ViewBinding(
      ModuleAdapter.ModuleType3ViewHolder target, View source) {
    this.target = target;

    // Both lookups are required. If either id is missing or has the wrong view type, the
    // constructor throws, and a failure on the second leaves recyclerView already set.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvModuleName = Utils.findRequiredViewAsType(source, R.id.tv_module_name, "field 'tvModuleName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleAdapter.ModuleType3ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marks the binding cleared before the fields are nulled.
    this.target = null;

    target.recyclerView = null;
    target.tvModuleName = null;
  }
}
