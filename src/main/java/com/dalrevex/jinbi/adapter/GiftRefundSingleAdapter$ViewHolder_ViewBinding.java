/*
 * Binds the photo, name, price, count text and detail button of one ordered-gift row to the fields
 * of GiftRefundSingleAdapter's holder, and releases them on unbind. The binding is built when the
 * holder is built, and unbind is allowed only once.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class GiftRefundSingleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GiftRefundSingleAdapter.ViewHolder target;

  @UiThread
  public GiftRefundSingleAdapter$ViewHolder_ViewBinding(GiftRefundSingleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Lookups run in field order. The first missing id or mismatched view type throws an error
    // naming that field, and the fields after it stay unset.
    target.ivSinglePhoto = Utils.findRequiredViewAsType(source, R.id.iv_single_gift_photo, "field 'ivSinglePhoto'", ImageView.class);
    target.tvSingleName = Utils.findRequiredViewAsType(source, R.id.tv_single_gift_name, "field 'tvSingleName'", TextView.class);
    target.tvSinglePrice = Utils.findRequiredViewAsType(source, R.id.tv_single_price, "field 'tvSinglePrice'", TextView.class);
    target.tvGiftNumber = Utils.findRequiredViewAsType(source, R.id.tv_gift_number, "field 'tvGiftNumber'", TextView.class);
    target.btnDetail = Utils.findRequiredViewAsType(source, R.id.btn_detail, "field 'btnDetail'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftRefundSingleAdapter.ViewHolder target = this.target;
    // Reading target into a local before clearing it lets the fields be nulled on the holder while
    // the binding is already marked as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSinglePhoto = null;
    target.tvSingleName = null;
    target.tvSinglePrice = null;
    target.tvGiftNumber = null;
    target.btnDetail = null;
  }
}
