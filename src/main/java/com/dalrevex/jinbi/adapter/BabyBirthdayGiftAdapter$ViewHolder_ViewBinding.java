/*
 * Connects a BabyBirthdayGiftAdapter.ViewHolder's four view fields to the views of its row and
 * later clears them; the lookups happen in the constructor, which ButterKnife.bind in the holder's
 * constructor calls.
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

public class BabyBirthdayGiftAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BabyBirthdayGiftAdapter.ViewHolder target;

  @UiThread
  public BabyBirthdayGiftAdapter$ViewHolder_ViewBinding(BabyBirthdayGiftAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row has no view with that id or the view is not of the given type,
    // so a layout change shows up when a row is first bound.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_gift_img, "field 'ivImage'", ImageView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGiftName'", TextView.class);
    target.tvGiftMark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tvGiftMark'", TextView.class);
    target.tvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'tvGold'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyBirthdayGiftAdapter.ViewHolder target = this.target;
    // unbind works only once: a null target marks a cleared binding, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvGiftName = null;
    target.tvGiftMark = null;
    target.tvGold = null;
  }
}
