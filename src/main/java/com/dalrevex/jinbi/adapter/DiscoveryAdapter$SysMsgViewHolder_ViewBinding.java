/*
 * Connects a SysMsgViewHolder to the three views of one system-notice row: the outer layout that
 * the adapter shows or hides, the title text, and the lockable list of notices. Unbinding drops
 * those references and can succeed only once.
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
import com.dalrevex.jinbi.view.LockableListView;

public class DiscoveryAdapter$SysMsgViewHolder_ViewBinding implements Unbinder {
  private DiscoveryAdapter.SysMsgViewHolder target;

  @UiThread
  public DiscoveryAdapter$SysMsgViewHolder_ViewBinding(DiscoveryAdapter.SysMsgViewHolder target,
      View source) {
    this.target = target;

    // Each call searches only under source and throws, naming the quoted field, when the view is
    // missing or of another type.
    target.systemNotifyLayout = Utils.findRequiredViewAsType(source, R.id.system_notify_layout, "field 'systemNotifyLayout'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_channel_title, "field 'tvTitle'", TextView.class);
    target.sysMsgListView = Utils.findRequiredViewAsType(source, R.id.lockable_list_view, "field 'sysMsgListView'", LockableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryAdapter.SysMsgViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so that a second unbind fails at the check above.
    this.target = null;

    target.systemNotifyLayout = null;
    target.tvTitle = null;
    target.sysMsgListView = null;
  }
}
