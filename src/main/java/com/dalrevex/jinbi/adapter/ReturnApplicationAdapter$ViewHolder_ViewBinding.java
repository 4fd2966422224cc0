/*
 * Finds the photo view and its delete icon for a return-application image by resource id and
 * stores them in ReturnApplicationAdapter.ViewHolder. unbind clears both fields and drops the
 * holder, so unbinding twice throws IllegalStateException.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class ReturnApplicationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReturnApplicationAdapter.ViewHolder holder;

  @UiThread
  public ReturnApplicationAdapter$ViewHolder_ViewBinding(ReturnApplicationAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.imgPhotoItem = Utils.findRequiredViewAsType(source, R.id.image_photo_item, "field 'imgPhotoItem'", ImageView.class);
    holder.deletePhoto = Utils.findRequiredViewAsType(source, R.id.delete_photo, "field 'deletePhoto'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnApplicationAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.imgPhotoItem = null;
    holder.deletePhoto = null;
  }
}
