/*
 * Connects a SysMsgAdapter.ViewHolder to the unread-status icon and the content text of one notice
 * item, and releases them on unbind.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class DiscoveryAdapter$SysMsgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiscoveryAdapter.SysMsgAdapter.ViewHolder target;

  @UiThread
  public DiscoveryAdapter$SysMsgAdapter$ViewHolder_ViewBinding(
      DiscoveryAdapter.SysMsgAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both views are required: if either ID is missing from source, or resolves to another view
    // type, construction throws.
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_notify_status, "field 'ivStatus'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_sys_msg_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryAdapter.SysMsgAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the holder keeps no references to the item's views.
    target.ivStatus = null;
    target.tvContent = null;
  }
}
