/*
 * Binds the single TextView of a VillageAdapter.ViewHolder to the row view passed in, and unbind
 * clears that field again; a second unbind throws because target is already null.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class VillageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VillageAdapter.ViewHolder target;

  @UiThread
  public VillageAdapter$ViewHolder_ViewBinding(VillageAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if tv_village is missing from the source view or is not a TextView.
    target.tvVillage = Utils.findRequiredViewAsType(source, R.id.tv_village, "field 'tvVillage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VillageAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVillage = null;
  }
}
