/*
 * Wires a ModuleType10ViewHolder to the views inside its source view and later releases them. The
 * constructor looks up three container views and, for each of three items, a title, a description
 * and an image, writing each into a field of the holder. unbind clears the same fields and the
 * stored holder reference, and works only once after construction.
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

public class ModuleAdapter$ModuleType10ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. The constructor sets it and unbind nulls it, which is how a second
   * unbind is detected.
   */
  private ModuleAdapter.ModuleType10ViewHolder target;

  @UiThread
  public ModuleAdapter$ModuleType10ViewHolder_ViewBinding(
      ModuleAdapter.ModuleType10ViewHolder target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException, naming the quoted field, when the id is
    // absent from source. A layout missing any of these views therefore fails here rather than
    // later with a null.
    target.layoutItem1 = Utils.findRequiredView(source, R.id.layout_item1, "field 'layoutItem1'");
    target.layoutItem2 = Utils.findRequiredView(source, R.id.layout_item2, "field 'layoutItem2'");
    target.layoutItem3 = Utils.findRequiredView(source, R.id.layout_item3, "field 'layoutItem3'");
    // The AsType variant also casts, and fails with IllegalStateException if the view under that
    // id is not a TextView.
    target.tvItem1Title = Utils.findRequiredViewAsType(source, R.id.tv_item1_title, "field 'tvItem1Title'", TextView.class);
    target.tvItem1Description = Utils.findRequiredViewAsType(source, R.id.tv_item1_description, "field 'tvItem1Description'", TextView.class);
    target.ivItem1 = Utils.findRequiredViewAsType(source, R.id.iv_item1, "field 'ivItem1'", ImageView.class);
    target.tvItem2Title = Utils.findRequiredViewAsType(source, R.id.tv_item2_title, "field 'tvItem2Title'", TextView.class);
    target.tvItem2Description = Utils.findRequiredViewAsType(source, R.id.tv_item2_description, "field 'tvItem2Description'", TextView.class);
    target.ivItem2 = Utils.findRequiredViewAsType(source, R.id.iv_item2, "field 'ivItem2'", ImageView.class);
    target.tvItem3Title = Utils.findRequiredViewAsType(source, R.id.tv_item3_title, "field 'tvItem3Title'", TextView.class);
    target.tvItem3Description = Utils.findRequiredViewAsType(source, R.id.tv_item3_description, "field 'tvItem3Description'", TextView.class);
    target.ivItem3 = Utils.findRequiredViewAsType(source, R.id.iv_item3, "field 'ivItem3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleAdapter.ModuleType10ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutItem1 = null;
    target.layoutItem2 = null;
    target.layoutItem3 = null;
    target.tvItem1Title = null;
    target.tvItem1Description = null;
    target.ivItem1 = null;
    target.tvItem2Title = null;
    target.tvItem2Description = null;
    target.ivItem2 = null;
    target.tvItem3Title = null;
    target.tvItem3Description = null;
    target.ivItem3 = null;
  }
}
