/*
 * Connects NavigationView's radio group and icon fields to views found in the inflated layout, and
 * clears them again on unbind.
 */
package com.dalrevex.jinbi.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class NavigationView_ViewBinding implements Unbinder {
  private NavigationView target;

  @UiThread
  public NavigationView_ViewBinding(NavigationView target, View source) {
    this.target = target;

    // These are required lookups: a missing id or the wrong view type fails here, with the field
    // name in the message.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.main_radiogroup, "field 'radioGroup'", RadioGroup.class);
    target.ivTarget = Utils.findRequiredViewAsType(source, R.id.iv_target, "field 'ivTarget'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.ivTarget = null;
  }
}
