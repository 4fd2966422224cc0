/*
 * Butter Knife binding that looks up the tab bar and the pager into BabaSpecialActivity's fields;
 * unbind clears them and throws if called again.
 */
package com.dalrevex.jinbi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class BabaSpecialActivity_ViewBinding implements Unbinder {
  private BabaSpecialActivity target;

  @UiThread
  public BabaSpecialActivity_ViewBinding(BabaSpecialActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks either id or the view has another type, naming the field in the
    // message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabaSpecialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
