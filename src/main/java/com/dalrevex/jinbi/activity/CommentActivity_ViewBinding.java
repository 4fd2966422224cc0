/*
 * Connects CommentActivity's annotated fields and click handlers to its layout, and disconnects
 * them again. The constructor looks up each view by id in the given root, casts it to the field's
 * type and stores it on the activity. It also attaches click listeners that call jumpPhoto and
 * upLoadData. The text arguments name the field or method and appear in the error raised when a
 * required view is missing or of the wrong type. unbind reverses all of this.
 */
package com.dalrevex.jinbi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  /**
   * Kept only so unbind can take the listeners off these views.
   */
  private View selectPhotoView;

  private View submitCommentView;

  @UiThread
  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", ImageView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGiftName'", TextView.class);
    // One lookup serves both the button field and its jumpPhoto click handler.
    view = Utils.findRequiredView(source, R.id.bt_select_photo, "field 'btSelectPhoto' and method 'jumpPhoto'");
    target.btSelectPhoto = Utils.castView(view, R.id.bt_select_photo, "field 'btSelectPhoto'", Button.class);
    selectPhotoView = view;
    // The debouncing listener ignores clicks that come in quick succession, so a double tap opens
    // the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpPhoto();
      }
    });
    target.gvEvaluateView = Utils.findRequiredViewAsType(source, R.id.evaluate_gridview, "field 'gvEvaluateView'", GridView.class);
    target.ivEvaluateInterval = Utils.findRequiredViewAsType(source, R.id.evaluate_interval_view, "field 'ivEvaluateInterval'", ImageView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    // Bound only for its click; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_submit_comment, "method 'upLoadData'");
    submitCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upLoadData();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGift = null;
    target.tvGiftName = null;
    target.btSelectPhoto = null;
    target.gvEvaluateView = null;
    target.ivEvaluateInterval = null;
    target.etComment = null;

    // Removing the listeners drops the views' references to the activity held through the
    // anonymous listeners.
    selectPhotoView.setOnClickListener(null);
    selectPhotoView = null;
    submitCommentView.setOnClickListener(null);
    submitCommentView = null;
  }
}
