/*
 * Binds a ModuleType7ViewHolder to three item containers and a title and image for each of the
 * three items, and clears those nine fields on unbind.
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

public class ModuleAdapter$ModuleType7ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private ModuleAdapter.ModuleType7ViewHolder target;

  @UiThread
  public ModuleAdapter$ModuleType7ViewHolder_ViewBinding(
      ModuleAdapter.ModuleType7ViewHolder target, View source) {
    this.target = target;

    target.layoutItem1 = Utils.findRequiredView(source, R.id.layout_item1, "field 'layoutItem1'");
    target.layoutItem2 = Utils.findRequiredView(source, R.id.layout_item2, "field 'layoutItem2'");
    target.layoutItem3 = Utils.findRequiredView(source, R.id.layout_item3, "field 'layoutItem3'");
    // Titles come from the title_item ids rather than tv_ ids. Each must be a TextView, or
    // construction throws IllegalStateException.
    target.tvItem1Title = Utils.findRequiredViewAsType(source, R.id.title_item1, "field 'tvItem1Title'", TextView.class);
    target.tvItem2Title = Utils.findRequiredViewAsType(source, R.id.title_item2, "field 'tvItem2Title'", TextView.class);
    target.tvItem3Title = Utils.findRequiredViewAsType(source, R.id.title_item3, "field 'tvItem3Title'", TextView.class);
    // Image lookups cast to ImageView and fail the same way on a mismatch.
    target.ivItem1 = Utils.findRequiredViewAsType(source, R.id.iv_item1, "field 'ivItem1'", ImageView.class);
    target.ivItem2 = Utils.findRequiredViewAsType(source, R.id.iv_item2, "field 'ivItem2'", ImageView.class);
    target.ivItem3 = Utils.findRequiredViewAsType(source, R.id.iv_item3, "field 'ivItem3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleAdapter.ModuleType7ViewHolder target = this.target;
    // This guard makes unbind single-use, because the first call nulls target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the item views.
    target.layoutItem1 = null;
    target.layoutItem2 = null;
    target.layoutItem3 = null;
    target.tvItem1Title = null;
    target.tvItem2Title = null;
    target.tvItem3Title = null;
    target.ivItem1 = null;
    target.ivItem2 = null;
    target.ivItem3 = null;
  }
}
