/*
 * Fills the five views of a comment row's ViewHolder from the row view, and unbind sets them back
 * to null. CommentAdapter.ViewHolder's constructor reaches this class through ButterKnife.bind, so
 * each newly inflated row is bound when its holder is made.
 */
package com.dalrevex.jinbi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class CommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommentAdapter.ViewHolder holder;

  @UiThread
  public CommentAdapter$ViewHolder_ViewBinding(CommentAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup throws if the row layout lacks the id or holds a different view type, so a
    // layout change shows up when the first row is bound.
    holder.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    holder.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    holder.rbGrade = Utils.findRequiredViewAsType(source, R.id.rb_grade, "field 'rbGrade'", RatingBar.class);
    holder.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    holder.layoutImages = Utils.findRequiredViewAsType(source, R.id.layout_images, "field 'layoutImages'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the holder reference first means a second unbind throws rather than silently
    // repeating.
    this.holder = null;

    holder.tvNickName = null;
    holder.tvTime = null;
    holder.rbGrade = null;
    holder.tvContent = null;
    holder.layoutImages = null;
  }
}
