/*
 * Connects BrandStreetAdapter.ViewHolder's single image field to the row's view and clears it on
 * unbind; ButterKnife.bind in the holder's constructor creates this binding.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class BrandStreetAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BrandStreetAdapter.ViewHolder target;

  @UiThread
  public BrandStreetAdapter$ViewHolder_ViewBinding(BrandStreetAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no ImageView with this id.
    target.ivBrandStreet = Utils.findRequiredViewAsType(source, R.id.iv_brand_street, "field 'ivBrandStreet'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandStreetAdapter.ViewHolder target = this.target;
    // A second call to unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBrandStreet = null;
  }
}
