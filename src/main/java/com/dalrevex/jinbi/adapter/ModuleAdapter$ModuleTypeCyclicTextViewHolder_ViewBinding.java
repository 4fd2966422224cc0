/*
 * Binds the gold amount text and the scrolling notification text of a cyclic-text row into the
 * holder, and unbind nulls both along with the held holder.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.view.MarqueeTextView;

public class ModuleAdapter$ModuleTypeCyclicTextViewHolder_ViewBinding implements Unbinder {
  private ModuleAdapter.ModuleTypeCyclicTextViewHolder target;

  @UiThread
  public ModuleAdapter$ModuleTypeCyclicTextViewHolder_ViewBinding(
      ModuleAdapter.ModuleTypeCyclicTextViewHolder target, View source) {
    this.target = target;

    target.tvGold = Utils.findRequiredViewAsType(source, R.id.tv_available_gold, "field 'tvGold'", TextView.class);
    // The view at this id must be the app's MarqueeTextView; a plain TextView there fails the type
    // check and the constructor throws.
    target.tvCyclic = Utils.findRequiredViewAsType(source, R.id.tv_notification, "field 'tvCyclic'", MarqueeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleAdapter.ModuleTypeCyclicTextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGold = null;
    target.tvCyclic = null;
  }
}
