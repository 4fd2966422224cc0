/*
 * Finds the village list and the loading layout in the root view and assigns them to
 * VillageActivity's fields. unbind nulls both fields and throws IllegalStateException if the
 * binding was already cleared.
 */
package com.dalrevex.jinbi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class VillageActivity_ViewBinding implements Unbinder {
  private VillageActivity target;

  @UiThread
  public VillageActivity_ViewBinding(VillageActivity target, View source) {
    this.target = target;

    // Required lookups throw when the layout lacks either id, so a renamed view fails at bind time
    // rather than later.
    target.lvVillage = Utils.findRequiredViewAsType(source, R.id.listview_village, "field 'lvVillage'", ListView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VillageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvVillage = null;
    target.loadingLayout = null;
  }
}
