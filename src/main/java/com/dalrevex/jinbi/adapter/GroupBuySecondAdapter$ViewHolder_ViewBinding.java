/*
 * Binds the sixteen views of one GroupBuySecondAdapter row into the fields of its ViewHolder, and
 * releases them. The constructor resolves every id against the source view and assigns the typed
 * result; unbind nulls the same fields in the same order and drops its own reference to the
 * holder. The holder passed in stays referenced until unbind, which may run only once.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class GroupBuySecondAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; when this is null, unbind has already run.
   */
  private GroupBuySecondAdapter.ViewHolder target;

  @UiThread
  public GroupBuySecondAdapter$ViewHolder_ViewBinding(GroupBuySecondAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each call throws, naming the field, if the id is missing from the row or the view has a
    // different class, so a layout missing any id fails here instead of leaving a null field that
    // would surface later in getView.
    target.layLeftShopping = Utils.findRequiredViewAsType(source, R.id.lay_left_shopping, "field 'layLeftShopping'", LinearLayout.class);
    target.relayRightOneShopping = Utils.findRequiredViewAsType(source, R.id.relay_right_one_shopping, "field 'relayRightOneShopping'", RelativeLayout.class);
    target.relayRightTwoShopping = Utils.findRequiredViewAsType(source, R.id.relay_right_two_shopping, "field 'relayRightTwoShopping'", RelativeLayout.class);
    target.tvLisName = Utils.findRequiredViewAsType(source, R.id.tv_group_purchase_list_name, "field 'tvLisName'", TextView.class);
    target.imgShopping = Utils.findRequiredViewAsType(source, R.id.img_shopping, "field 'imgShopping'", ImageView.class);
    target.tvShoppingName = Utils.findRequiredViewAsType(source, R.id.tv_shopping_name, "field 'tvShoppingName'", TextView.class);
    target.tvShoppingValue = Utils.findRequiredViewAsType(source, R.id.tv_shopping_value, "field 'tvShoppingValue'", TextView.class);
    target.tvRightOneName = Utils.findRequiredViewAsType(source, R.id.tv_right_one_name, "field 'tvRightOneName'", TextView.class);
    target.tvRightOnePrice = Utils.findRequiredViewAsType(source, R.id.tv_right_one_price, "field 'tvRightOnePrice'", TextView.class);
    target.tvRightOneRemainder = Utils.findRequiredViewAsType(source, R.id.tv_right_one_remainder, "field 'tvRightOneRemainder'", TextView.class);
    target.imgRighOnePhoto = Utils.findRequiredViewAsType(source, R.id.img_right_one_photo, "field 'imgRighOnePhoto'", ImageView.class);
    target.tvRightTwoName = Utils.findRequiredViewAsType(source, R.id.tv_right_two_name, "field 'tvRightTwoName'", TextView.class);
    target.tvRightTwoPrice = Utils.findRequiredViewAsType(source, R.id.tv_right_two_price, "field 'tvRightTwoPrice'", TextView.class);
    target.tvRightTwoRemainder = Utils.findRequiredViewAsType(source, R.id.tv_right_two_remainder, "field 'tvRightTwoRemainder'", TextView.class);
    target.imgRightTwoPhoto = Utils.findRequiredViewAsType(source, R.id.img_right_two_photo, "field 'imgRightTwoPhoto'", ImageView.class);
    target.layRightShopping = Utils.findRequiredViewAsType(source, R.id.lay_right_shopping, "field 'layRightShopping'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupBuySecondAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a second unbind reaches the exception above rather than nulling
    // an already released holder again.
    this.target = null;

    target.layLeftShopping = null;
    target.relayRightOneShopping = null;
    target.relayRightTwoShopping = null;
    target.tvLisName = null;
    target.imgShopping = null;
    target.tvShoppingName = null;
    target.tvShoppingValue = null;
    target.tvRightOneName = null;
    target.tvRightOnePrice = null;
    target.tvRightOneRemainder = null;
    target.imgRighOnePhoto = null;
    target.tvRightTwoName = null;
    target.tvRightTwoPrice = null;
    target.tvRightTwoRemainder = null;
    target.imgRightTwoPhoto = null;
    target.layRightShopping = null;
  }
}
