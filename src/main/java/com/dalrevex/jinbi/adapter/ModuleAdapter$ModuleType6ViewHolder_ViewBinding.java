/*
 * Wires a ModuleType6ViewHolder to four item containers plus the text and image views of four
 * items, then releases them on unbind. The items are not uniform: items 1 and 4 get a gift-name
 * TextView, items 2 and 3 get a title, and only item 4 gets a description.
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

public class ModuleAdapter$ModuleType6ViewHolder_ViewBinding implements Unbinder {
  private ModuleAdapter.ModuleType6ViewHolder target;

  @UiThread
  public ModuleAdapter$ModuleType6ViewHolder_ViewBinding(
      ModuleAdapter.ModuleType6ViewHolder target, View source) {
    this.target = target;

    // The four containers are bound as plain View, with no type check.
    target.layoutItem1 = Utils.findRequiredView(source, R.id.layout_item1, "field 'layoutItem1'");
    target.layoutItem2 = Utils.findRequiredView(source, R.id.layout_item2, "field 'layoutItem2'");
    target.layoutItem3 = Utils.findRequiredView(source, R.id.layout_item3, "field 'layoutItem3'");
    target.layoutItem4 = Utils.findRequiredView(source, R.id.layout_item4, "field 'layoutItem4'");
    // tvItem1GiftName reads the tv_item1_name id, while item 4 uses tv_item4_gift_name. Any error
    // names the quoted field, not the id.
    target.tvItem1GiftName = Utils.findRequiredViewAsType(source, R.id.tv_item1_name, "field 'tvItem1GiftName'", TextView.class);
    target.ivItem1 = Utils.findRequiredViewAsType(source, R.id.iv_item1, "field 'ivItem1'", ImageView.class);
    target.tvItem2Title = Utils.findRequiredViewAsType(source, R.id.tv_item2_title, "field 'tvItem2Title'", TextView.class);
    target.ivItem2 = Utils.findRequiredViewAsType(source, R.id.iv_item2, "field 'ivItem2'", ImageView.class);
    target.tvItem3Title = Utils.findRequiredViewAsType(source, R.id.tv_item3_title, "field 'tvItem3Title'", TextView.class);
    target.ivItem3 = Utils.findRequiredViewAsType(source, R.id.iv_item3, "field 'ivItem3'", ImageView.class);
    // Only item 4 has a description view here, so a layout lacking tv_item4_description fails
    // construction.
    target.tvItem4GiftName = Utils.findRequiredViewAsType(source, R.id.tv_item4_gift_name, "field 'tvItem4GiftName'", TextView.class);
    target.tvItem4Description = Utils.findRequiredViewAsType(source, R.id.tv_item4_description, "field 'tvItem4Description'", TextView.class);
    target.ivItem4 = Utils.findRequiredViewAsType(source, R.id.iv_item4, "field 'ivItem4'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleAdapter.ModuleType6ViewHolder target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the thirteen fields set in the constructor is cleared here, so any binding added
    // above needs a matching null here.
    target.layoutItem1 = null;
    target.layoutItem2 = null;
    target.layoutItem3 = null;
    target.layoutItem4 = null;
    target.tvItem1GiftName = null;
    target.ivItem1 = null;
    target.tvItem2Title = null;
    target.ivItem2 = null;
    target.tvItem3Title = null;
    target.ivItem3 = null;
    target.tvItem4GiftName = null;
    target.tvItem4Description = null;
    target.ivItem4 = null;
  }
}
