/*
 * Finds the eight views of a GiftOrderAdapter row by id and stores them in the matching holder
 * fields, each cast to its declared type. These are the order code, status, nested gift list, item
 * count, price, pay status, more icon and detail button. The quoted field name describes the view
 * if the lookup fails. unbind drops all eight references and marks the binding as cleared.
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
import com.dalrevex.jinbi.view.LockableListView;

public class GiftOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GiftOrderAdapter.ViewHolder target;

  @UiThread
  public GiftOrderAdapter$ViewHolder_ViewBinding(GiftOrderAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvOrderCode = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tvOrderCode'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.giftListView = Utils.findRequiredViewAsType(source, R.id.lv_gift, "field 'giftListView'", LockableListView.class);
    target.tvItemCount = Utils.findRequiredViewAsType(source, R.id.tv_item_count, "field 'tvItemCount'", TextView.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tvOrderPrice'", TextView.class);
    target.tvPayStatus = Utils.findRequiredViewAsType(source, R.id.tv_pay_status, "field 'tvPayStatus'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.btnOrderDetail = Utils.findRequiredViewAsType(source, R.id.btn_order_detail, "field 'btnOrderDetail'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftOrderAdapter.ViewHolder target = this.target;
    // Nulling target before the fields makes a repeated unbind throw, rather than running the
    // field clearing a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderCode = null;
    target.tvOrderStatus = null;
    target.giftListView = null;
    target.tvItemCount = null;
    target.tvOrderPrice = null;
    target.tvPayStatus = null;
    target.ivMore = null;
    target.btnOrderDetail = null;
  }
}
