/*
 * Binds and releases the three views of ModuleType17Adapter.ViewHolder. Each view is looked up by
 * id in the item view when the binding is constructed, and unbind nulls the views along with the
 * held holder.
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

public class ModuleType17Adapter$ViewHolder_ViewBinding implements Unbinder {
  private ModuleType17Adapter.ViewHolder target;

  @UiThread
  public ModuleType17Adapter$ViewHolder_ViewBinding(ModuleType17Adapter.ViewHolder target, View source) {
    this.target = target;

    target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", ImageView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGiftName'", TextView.class);
    // The tvPrice field takes the view with id tv_gold, the same id that ModuleType16Adapter's
    // holder binds as tvGold.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleType17Adapter.ViewHolder target = this.target;
    // Once the bindings are cleared, a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGift = null;
    target.tvGiftName = null;
    target.tvPrice = null;
  }
}
