/*
 * Binds a ModuleType11ViewHolder's RecyclerView and module-name TextView from the source view, and
 * clears both on unbind.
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

public class ModuleAdapter$ModuleType11ViewHolder_ViewBinding implements Unbinder {
  private ModuleAdapter.ModuleType11ViewHolder target;

  @UiThread
  public ModuleAdapter$ModuleType11ViewHolder_ViewBinding(
      ModuleAdapter.ModuleType11ViewHolder target, View source) {
    this.target = target;

    // The RecyclerView is looked up under the lv_gift id. A failure message names the field
    // recyclerView, not the id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv_gift, "field 'recyclerView'", RecyclerView.class);
    target.tvModuleName = Utils.findRequiredViewAsType(source, R.id.tv_module_name, "field 'tvModuleName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleAdapter.ModuleType11ViewHolder target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvModuleName = null;
  }
}
