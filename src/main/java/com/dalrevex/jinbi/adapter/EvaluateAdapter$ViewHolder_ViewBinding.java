/*
 * Finds the single image view of an EvaluateAdapter row and stores it in the holder's imgPhotoItem
 * field. unbind later clears that field.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class EvaluateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EvaluateAdapter.ViewHolder target;

  @UiThread
  public EvaluateAdapter$ViewHolder_ViewBinding(EvaluateAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.imgPhotoItem = Utils.findRequiredViewAsType(source, R.id.image_photo_item, "field 'imgPhotoItem'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluateAdapter.ViewHolder target = this.target;
    // Clearing target first means a second unbind call throws, so each binding instance can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPhotoItem = null;
  }
}
