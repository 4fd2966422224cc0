/*
 * Binds the one number TextView of a gold-detail list row holder to the inflated row and clears it
 * on unbind. The lookup fails if tv_gold_details_number is absent or is not a TextView. A second
 * unbind throws because the first one nulled the target.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class LuckyGoldDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LuckyGoldDetailAdapter.ViewHolder target;

  @UiThread
  public LuckyGoldDetailAdapter$ViewHolder_ViewBinding(LuckyGoldDetailAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvDetailsNumber = Utils.findRequiredViewAsType(source, R.id.tv_gold_details_number, "field 'tvDetailsNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckyGoldDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDetailsNumber = null;
  }
}
