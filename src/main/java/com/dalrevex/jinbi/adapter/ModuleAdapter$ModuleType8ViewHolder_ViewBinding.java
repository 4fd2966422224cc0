/*
 * Wires the views of one type-8 row into the fields of its holder and later releases them: the
 * constructor looks up each required view under the row's root by resource id and stores it in the
 * holder, and unbind nulls every stored field and drops the holder. The binding keeps its holder
 * from construction until the first unbind, so unbind is meant to run once, after the constructor.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class ModuleAdapter$ModuleType8ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set in the constructor and cleared to null by unbind, which is how a
   * second unbind is detected.
   */
  private ModuleAdapter.ModuleType8ViewHolder target;

  @UiThread
  public ModuleAdapter$ModuleType8ViewHolder_ViewBinding(ModuleAdapter.ModuleType8ViewHolder target,
      View source) {
    this.target = target;

    // The three item containers are bound as plain View with no type check, while the later fields
    // are cast-checked against the given widget class; any lookup throws, naming the field, if its
    // id is absent under source.
    target.layoutItem1 = Utils.findRequiredView(source, R.id.layout_item1, "field 'layoutItem1'");
    target.layoutItem2 = Utils.findRequiredView(source, R.id.layout_item2, "field 'layoutItem2'");
    target.layoutItem3 = Utils.findRequiredView(source, R.id.layout_item3, "field 'layoutItem3'");
    target.moreLayout = Utils.findRequiredViewAsType(source, R.id.layout_more, "field 'moreLayout'", LinearLayout.class);
    target.tvChannelName = Utils.findRequiredViewAsType(source, R.id.tv_channel_title, "field 'tvChannelName'", TextView.class);
    target.tvItem1Name = Utils.findRequiredViewAsType(source, R.id.tv_item1_title, "field 'tvItem1Name'", TextView.class);
    target.tvItem1Remark = Utils.findRequiredViewAsType(source, R.id.tv_item1_description, "field 'tvItem1Remark'", TextView.class);
    target.tvItem1Price = Utils.findRequiredViewAsType(source, R.id.tv_item1_gold, "field 'tvItem1Price'", TextView.class);
    target.ivItem1 = Utils.findRequiredViewAsType(source, R.id.iv_item1, "field 'ivItem1'", ImageView.class);
    target.tvItem2Name = Utils.findRequiredViewAsType(source, R.id.tv_item2_title, "field 'tvItem2Name'", TextView.class);
    target.tvItem2Remark = Utils.findRequiredViewAsType(source, R.id.tv_item2_description, "field 'tvItem2Remark'", TextView.class);
    target.tvItem2Price = Utils.findRequiredViewAsType(source, R.id.tv_item2_gold, "field 'tvItem2Price'", TextView.class);
    target.ivItem2 = Utils.findRequiredViewAsType(source, R.id.iv_item2, "field 'ivItem2'", ImageView.class);
    target.tvItem3Name = Utils.findRequiredViewAsType(source, R.id.tv_item3_title, "field 'tvItem3Name'", TextView.class);
    target.tvItem3Remark = Utils.findRequiredViewAsType(source, R.id.tv_item3_description, "field 'tvItem3Remark'", TextView.class);
    target.tvItem3Price = Utils.findRequiredViewAsType(source, R.id.tv_item3_gold, "field 'tvItem3Price'", TextView.class);
    target.ivItem3 = Utils.findRequiredViewAsType(source, R.id.iv_item3, "field 'ivItem3'", ImageView.class);
  }

  /**
   * Nulls exactly the set of holder fields the constructor filled, so the holder no longer
   * references the row's views.
   */
  @Override
  @CallSuper
  public void unbind() {
    ModuleAdapter.ModuleType8ViewHolder target = this.target;
    // A second call finds target already null and throws instead of repeating the clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding drops the holder, while the fields are reset
    // through the local copy.
    this.target = null;

    target.layoutItem1 = null;
    target.layoutItem2 = null;
    target.layoutItem3 = null;
    target.moreLayout = null;
    target.tvChannelName = null;
    target.tvItem1Name = null;
    target.tvItem1Remark = null;
    target.tvItem1Price = null;
    target.ivItem1 = null;
    target.tvItem2Name = null;
    target.tvItem2Remark = null;
    target.tvItem2Price = null;
    target.ivItem2 = null;
    target.tvItem3Name = null;
    target.tvItem3Remark = null;
    target.tvItem3Price = null;
    target.ivItem3 = null;
  }
}
