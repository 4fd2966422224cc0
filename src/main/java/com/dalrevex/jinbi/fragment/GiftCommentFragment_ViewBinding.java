/*
 * Binds the two views GiftCommentFragment uses. The constructor looks up the comment list and the
 * no-comment label in the given root view and stores them in the fragment's fields, failing if
 * either id is missing or has another type. unbind clears both fields.
 */
package com.dalrevex.jinbi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class GiftCommentFragment_ViewBinding implements Unbinder {
  private GiftCommentFragment target;

  @UiThread
  public GiftCommentFragment_ViewBinding(GiftCommentFragment target, View source) {
    this.target = target;

    target.commentListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'commentListView'", ListView.class);
    target.tvNoComment = Utils.findRequiredViewAsType(source, R.id.tv_no_comment, "field 'tvNoComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftCommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind call throw instead of running again.
    this.target = null;

    target.commentListView = null;
    target.tvNoComment = null;
  }
}
