/*
 * Binds the one image view of a ModuleType14Adapter grid cell into its holder under the image_view
 * id, and unbind nulls it and the held holder; the holder's Glide target field is left as is.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class ModuleType14Adapter$ViewHolder_ViewBinding implements Unbinder {
  private ModuleType14Adapter.ViewHolder target;

  @UiThread
  public ModuleType14Adapter$ViewHolder_ViewBinding(ModuleType14Adapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'ivImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleType14Adapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
  }
}
