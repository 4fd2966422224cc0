/*
 * Binds and releases the four views of ModuleType16Adapter.ViewHolder. The constructor looks each
 * view up by id in the item view and casts it to the field's type, and unbind sets all four back
 * to null.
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

public class ModuleType16Adapter$ViewHolder_ViewBinding implements Unbinder {
  private ModuleType16Adapter.ViewHolder target;

  @UiThread
  public ModuleType16Adapter$ViewHolder_ViewBinding(ModuleType16Adapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with that type; the quoted field name labels the
    // error ButterKnife raises when it does not.
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", ImageView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGiftName'", TextView.class);
    target.tvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'tvGold'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleType16Adapter.ViewHolder target = this.target;
    // Clearing target first makes any later unbind throw, so the fields are released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGift = null;
    target.tvGiftName = null;
    target.tvGold = null;
    target.tvCount = null;
  }
}
