/*
 * Binds the six row views of a WantedAdapter.ViewHolder from a layout_wanted_item row: the image,
 * ratio, name, delete button, progress bar and rate text. unbind releases them. A missing id or a
 * wrong view type makes the constructor throw, naming the field in the message.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class WantedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WantedAdapter.ViewHolder target;

  @UiThread
  public WantedAdapter$ViewHolder_ViewBinding(WantedAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_wanted_item_img, "field 'ivImage'", ImageView.class);
    target.tvRatio = Utils.findRequiredViewAsType(source, R.id.tv_wanted_item_ratio, "field 'tvRatio'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_wanted_item_name, "field 'tvName'", TextView.class);
    // deleteButton must be an ImageButton and progress must be a ProgressBar in the row layout.
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'deleteButton'", ImageButton.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.item_progress, "field 'progress'", ProgressBar.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_wanted_item_rate, "field 'tvRate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WantedAdapter.ViewHolder target = this.target;
    // The first call nulls target below, so a second unbind throws here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvRatio = null;
    target.tvName = null;
    target.deleteButton = null;
    target.progress = null;
    target.tvRate = null;
  }
}
