/*
 * Connects a ReturnGoodsAdapter.ViewHolder to its row view: the constructor fills the holder's two
 * TextView fields from the source view, and unbind clears them again. ButterKnife.bind reaches
 * this class through the holder's class name.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class ReturnGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReturnGoodsAdapter.ViewHolder target;

  @UiThread
  public ReturnGoodsAdapter$ViewHolder_ViewBinding(ReturnGoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source view or is not a TextView, and the
    // quoted field name goes into that error message.
    target.time = Utils.findRequiredViewAsType(source, R.id.return_goods_time, "field 'time'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.return_goods_content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnGoodsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.content = null;
  }
}
