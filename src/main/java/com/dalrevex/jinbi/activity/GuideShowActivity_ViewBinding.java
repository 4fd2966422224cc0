/*
 * Wires GuideShowActivity's views and click handlers. The image and cancel views are each found,
 * cast into the target's field and also kept here. Their clicks are routed to goChannel and
 * cancelShow through DebouncingOnClickListener, which ignores rapid repeat clicks. The container
 * only gets its field set. unbind nulls the target's fields, removes both listeners and forgets
 * the target, so a second call throws.
 */
package com.dalrevex.jinbi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class GuideShowActivity_ViewBinding implements Unbinder {
    private GuideShowActivity target;

    /**
     * Kept so unbind can detach the click listeners from the same views.
     */
    private View guideView;
    private View cancelView;

    @UiThread
    public GuideShowActivity_ViewBinding(GuideShowActivity target, View source) {
        this.target = target;

        // The description names both the field and the method, and it appears in the error raised
        // when the id is missing.
        View guideChannelView = Utils.findRequiredView(source, R.id.iv_guide_channel, "field 'ivGuide' and method 'goChannel'");
        target.ivGuide = Utils.castView(guideChannelView, R.id.iv_guide_channel, "field 'ivGuide'", ImageView.class);
        guideView = guideChannelView;
        guideChannelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goChannel();
            }
        });
        View cancelButtonView = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'cancelShow'");
        target.ivCancel = Utils.castView(cancelButtonView, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
        cancelView = cancelButtonView;
        cancelButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancelShow();
            }
        });
        target.guideLinear = Utils.findRequiredViewAsType(source, R.id.relative_guide, "field 'guideLinear'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideShowActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivGuide = null;
        target.ivCancel = null;
        target.guideLinear = null;

        // Removing the listeners stops the views from holding the binding, and with it the target,
        // after unbind.
        guideView.setOnClickListener(null);
        guideView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
