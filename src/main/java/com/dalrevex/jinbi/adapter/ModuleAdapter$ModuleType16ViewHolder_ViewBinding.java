/*
 * Binds, and later unbinds, the RecyclerView field of a ModuleType16ViewHolder.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class ModuleAdapter$ModuleType16ViewHolder_ViewBinding implements Unbinder {
  private ModuleAdapter.ModuleType16ViewHolder target;

  @UiThread
  public ModuleAdapter$ModuleType16ViewHolder_ViewBinding(
      ModuleAdapter.ModuleType16ViewHolder target, View source) {
    this.target = target;

    // The description string only appears in the error thrown when the view is missing or of the
    // wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so this.target can be nulled before the holder's own field is cleared.
    ModuleAdapter.ModuleType16ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
