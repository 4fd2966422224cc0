/*
 * Connects the time, description, gold added and gold remaining text views of one gold history row
 * to GoldHistoryAdapter's holder fields, and clears them on unbind. unbind works once, and a
 * second call throws.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class GoldHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GoldHistoryAdapter.ViewHolder target;

  @UiThread
  public GoldHistoryAdapter$ViewHolder_ViewBinding(GoldHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view that is not a TextView stops the bind with an error that names the
    // field.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvGoldAdded = Utils.findRequiredViewAsType(source, R.id.tv_gold_added, "field 'tvGoldAdded'", TextView.class);
    target.tvGoldRemain = Utils.findRequiredViewAsType(source, R.id.tv_gold_remain, "field 'tvGoldRemain'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields turns any later unbind into the already-cleared error.
    this.target = null;

    target.tvTime = null;
    target.tvDescription = null;
    target.tvGoldAdded = null;
    target.tvGoldRemain = null;
  }
}
