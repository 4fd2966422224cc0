/*
 * Fills the six views of one gift card (image, name, current price, original price, remaining
 * count and sold count) into a ModuleType11Adapter holder. ButterKnife.bind in the holder's
 * constructor creates this binding, and unbind nulls the same six fields.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class ModuleType11Adapter$ViewHolder_ViewBinding implements Unbinder {
  private ModuleType11Adapter.ViewHolder target;

  @UiThread
  public ModuleType11Adapter$ViewHolder_ViewBinding(ModuleType11Adapter.ViewHolder target,
      View source) {
    this.target = target;

    // Field names differ from ids in places, e.g. ivImage comes from iv_gift_img; these ids must
    // match the holder's @BindView ids.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_gift_img, "field 'ivImage'", ImageView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGiftName'", TextView.class);
    target.tvGiftPrice = Utils.findRequiredViewAsType(source, R.id.tv_gift_price, "field 'tvGiftPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvRemainCount = Utils.findRequiredViewAsType(source, R.id.tv_remain_count, "field 'tvRemainCount'", TextView.class);
    target.tvSoldCount = Utils.findRequiredViewAsType(source, R.id.tv_sold_count, "field 'tvSoldCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleType11Adapter.ViewHolder target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvGiftName = null;
    target.tvGiftPrice = null;
    target.tvOriginalPrice = null;
    target.tvRemainCount = null;
    target.tvSoldCount = null;
  }
}
