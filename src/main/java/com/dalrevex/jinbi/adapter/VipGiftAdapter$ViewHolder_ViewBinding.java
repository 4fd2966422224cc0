/*
 * Fills the nine view fields of a VipGiftAdapter.ViewHolder from one inflated layout_vip_item row
 * and clears them on unbind. The holder's constructor reaches this class through ButterKnife.bind.
 * Every id listed here must exist in that layout with the matching view type, or building the
 * holder throws.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.view.SquareImageView;

public class VipGiftAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VipGiftAdapter.ViewHolder target;

  @UiThread
  public VipGiftAdapter$ViewHolder_ViewBinding(VipGiftAdapter.ViewHolder target, View source) {
    this.target = target;

    // The view is requested as a SquareImageView, so the view at iv_gift must be that class or a
    // subclass of it.
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", SquareImageView.class);
    target.layoutBackGold = Utils.findRequiredViewAsType(source, R.id.layout_back_gold, "field 'layoutBackGold'", LinearLayout.class);
    target.ivGlobal = Utils.findRequiredViewAsType(source, R.id.iv_global, "field 'ivGlobal'", ImageView.class);
    target.tvGiftDesc = Utils.findRequiredViewAsType(source, R.id.tv_gift_desc, "field 'tvGiftDesc'", TextView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGiftName'", TextView.class);
    // Field names and ids differ here: tvGiftPrice maps to tv_price, and tvGiftPriceOld maps to
    // tv_price_old.
    target.tvGiftPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvGiftPrice'", TextView.class);
    target.tvGiftPriceOld = Utils.findRequiredViewAsType(source, R.id.tv_price_old, "field 'tvGiftPriceOld'", TextView.class);
    target.ivGoldReturn = Utils.findRequiredViewAsType(source, R.id.iv_gold_return, "field 'ivGoldReturn'", ImageView.class);
    target.ivCrossBorder = Utils.findRequiredViewAsType(source, R.id.iv_cross_border, "field 'ivCrossBorder'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipGiftAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind hits the check above and throws.
    this.target = null;

    target.ivGift = null;
    target.layoutBackGold = null;
    target.ivGlobal = null;
    target.tvGiftDesc = null;
    target.tvGiftName = null;
    target.tvGiftPrice = null;
    target.tvGiftPriceOld = null;
    target.ivGoldReturn = null;
    target.ivCrossBorder = null;
  }
}
