/*
 * Fills and clears the one view field of ModuleType15Adapter.ViewHolder: the constructor looks up
 * the ImageView under image_view in the item view, and unbind drops that reference and the holder
 * itself.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class ModuleType15Adapter$ViewHolder_ViewBinding implements Unbinder {
  private ModuleType15Adapter.ViewHolder target;

  @UiThread
  public ModuleType15Adapter$ViewHolder_ViewBinding(ModuleType15Adapter.ViewHolder target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'ivImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleType15Adapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
  }
}
