/*
 * Connects a ModuleType12ViewHolder to its source view: three item containers, a MarqueeTextView
 * for cyclic text, and a name, description and image for each of three items. The constructor
 * fills the holder's fields from source, and unbind nulls every one of them along with the stored
 * holder.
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
import com.dalrevex.jinbi.view.MarqueeTextView;

public class ModuleAdapter$ModuleType12ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private ModuleAdapter.ModuleType12ViewHolder target;

  @UiThread
  public ModuleAdapter$ModuleType12ViewHolder_ViewBinding(
      ModuleAdapter.ModuleType12ViewHolder target, View source) {
    this.target = target;

    // Containers are bound as plain View with no cast, so any view type under these ids is
    // accepted.
    target.layoutItem1 = Utils.findRequiredView(source, R.id.layout_item1, "field 'layoutItem1'");
    target.layoutItem2 = Utils.findRequiredView(source, R.id.layout_item2, "field 'layoutItem2'");
    target.layoutItem3 = Utils.findRequiredView(source, R.id.layout_item3, "field 'layoutItem3'");
    // The cast target is the app's MarqueeTextView, so a plain TextView under tv_cyclic_text fails
    // the type check with IllegalStateException.
    target.cyclicText = Utils.findRequiredViewAsType(source, R.id.tv_cyclic_text, "field 'cyclicText'", MarqueeTextView.class);
    target.tvItem1Name = Utils.findRequiredViewAsType(source, R.id.tv_item1_name, "field 'tvItem1Name'", TextView.class);
    target.tvItem2Name = Utils.findRequiredViewAsType(source, R.id.tv_item2_name, "field 'tvItem2Name'", TextView.class);
    target.tvItem3Name = Utils.findRequiredViewAsType(source, R.id.tv_item3_name, "field 'tvItem3Name'", TextView.class);
    target.tvItem1Description = Utils.findRequiredViewAsType(source, R.id.tv_item1_description, "field 'tvItem1Description'", TextView.class);
    target.tvItem2Description = Utils.findRequiredViewAsType(source, R.id.tv_item2_description, "field 'tvItem2Description'", TextView.class);
    target.tvItem3Description = Utils.findRequiredViewAsType(source, R.id.tv_item3_description, "field 'tvItem3Description'", TextView.class);
    target.ivItem1 = Utils.findRequiredViewAsType(source, R.id.iv_item1, "field 'ivItem1'", ImageView.class);
    target.ivItem2 = Utils.findRequiredViewAsType(source, R.id.iv_item2, "field 'ivItem2'", ImageView.class);
    target.ivItem3 = Utils.findRequiredViewAsType(source, R.id.iv_item3, "field 'ivItem3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleAdapter.ModuleType12ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored holder first makes any later unbind hit the check above and throw.
    this.target = null;

    // Dropping these references lets the views be collected even while the holder object itself is
    // still reachable.
    target.layoutItem1 = null;
    target.layoutItem2 = null;
    target.layoutItem3 = null;
    target.cyclicText = null;
    target.tvItem1Name = null;
    target.tvItem2Name = null;
    target.tvItem3Name = null;
    target.tvItem1Description = null;
    target.tvItem2Description = null;
    target.tvItem3Description = null;
    target.ivItem1 = null;
    target.ivItem2 = null;
    target.ivItem3 = null;
  }
}
