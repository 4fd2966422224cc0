/*
 * Finds the province name view by resource id, stores it in ProvinceAdapter.ViewHolder, and clears
 * it on unbind; a second unbind throws.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class ProvinceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProvinceAdapter.ViewHolder holder;

  @UiThread
  public ProvinceAdapter$ViewHolder_ViewBinding(ProvinceAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.tvProvince = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tvProvince'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProvinceAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvProvince = null;
  }
}
