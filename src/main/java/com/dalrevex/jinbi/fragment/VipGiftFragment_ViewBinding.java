/*
 * Butter Knife binding for VipGiftFragment: it fills the recycler view field from the inflated
 * root and clears it on unbind.
 */
package com.dalrevex.jinbi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class VipGiftFragment_ViewBinding implements Unbinder {
  private VipGiftFragment target;

  @UiThread
  public VipGiftFragment_ViewBinding(VipGiftFragment target, View source) {
    this.target = target;

    // Throws if no RecyclerView with this id is present in the layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipGiftFragment target = this.target;
    // Clearing twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
