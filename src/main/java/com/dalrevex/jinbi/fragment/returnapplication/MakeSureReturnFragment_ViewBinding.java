/*
 * Looks up MakeSureReturnFragment's LockableListView by id and assigns it. unbind nulls that field
 * and clears target first, so a second call throws IllegalStateException.
 */
package com.dalrevex.jinbi.fragment.returnapplication;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.view.LockableListView;

public class MakeSureReturnFragment_ViewBinding implements Unbinder {
  private MakeSureReturnFragment target;

  @UiThread
  public MakeSureReturnFragment_ViewBinding(MakeSureReturnFragment target, View source) {
    this.target = target;

    // Butter Knife throws if the id is missing or the view is not a LockableListView.
    target.makeSureList = Utils.findRequiredViewAsType(source, R.id.makesure_list, "field 'makeSureList'", LockableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeSureReturnFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.makeSureList = null;
  }
}
