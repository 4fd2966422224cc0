/*
 * Binds the five views of a baby row to BabyAdapter.ViewHolder fields and clears them in unbind().
 * Each lookup is required and typed, so the row layout must contain every id with the matching
 * view class or binding throws. Listeners for the modify and delete layouts are attached later, in
 * BabyAdapter.getView.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class BabyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BabyAdapter.ViewHolder holder;

  @UiThread
  public BabyAdapter$ViewHolder_ViewBinding(BabyAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.tvBabyName = Utils.findRequiredViewAsType(source, R.id.tv_baby_name, "field 'tvBabyName'", TextView.class);
    holder.tvBabyBirthday = Utils.findRequiredViewAsType(source, R.id.tv_baby_birthday, "field 'tvBabyBirthday'", TextView.class);
    holder.tvBabyGender = Utils.findRequiredViewAsType(source, R.id.tv_baby_gender, "field 'tvBabyGender'", TextView.class);
    holder.btnModify = Utils.findRequiredViewAsType(source, R.id.button_modify, "field 'btnModify'", LinearLayout.class);
    holder.btnDelete = Utils.findRequiredViewAsType(source, R.id.button_delete, "field 'btnDelete'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyAdapter.ViewHolder holder = this.holder;
    // holder is cleared before the fields, so a repeated unbind() throws here.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvBabyName = null;
    holder.tvBabyBirthday = null;
    holder.tvBabyGender = null;
    holder.btnModify = null;
    holder.btnDelete = null;
  }
}
