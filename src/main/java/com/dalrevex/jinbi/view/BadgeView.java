/*
 * Builds the badge entirely in code with white 10sp centred text, a 16dp height and a top-right
 * FrameLayout position, then lets callers change its count, background and gravity. The badge
 * overlaps nothing until setTargetView runs, which wraps the target in a new FrameLayout so the
 * target and the badge share one frame. Until a positive count arrives the badge stays GONE.
 */
package com.dalrevex.jinbi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A count in a coloured round badge over a corner of a target view; hidden at 0.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        int pad = dp(4);
        setPadding(pad, 0, pad, 0);
        // FrameLayout params are needed because setBadgeGravity casts getLayoutParams to
        // FrameLayout.LayoutParams, and frame.addView(this) in setTargetView keeps these params,
        // so the top-right placement carries into the frame.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(16),
                Gravity.RIGHT | Gravity.TOP));
        setVisibility(GONE);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setBadgeCount(int count) {
        // Counts above 99 read "99+" and zero or negative counts hide the badge: 120 shows "99+",
        // 7 shows "7", and -3 is set as text but stays GONE.
        setText(count > 99 ? "99+" : String.valueOf(count));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public void setBadgeBackground(int radiusDp, int color) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(radiusDp));
        background.setColor(color);
        setBackground(background);
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /**
     * Puts the badge over the target: the target moves into a frame in its place and the badge
     * sits in the same frame.
     */
    public void setTargetView(View target) {
        if (getParent() != null) {
            // Sharing a parent with the target means it is already wrapped with it, so nothing
            // moves; otherwise the badge first leaves its old frame.
            if (getParent() == target.getParent()) {
                return;
            }
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target with no parent cannot be wrapped, so the badge stays detached from any layout.
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this);
        // The frame takes the target's old index and its original layout params, so the
        // surrounding layout sees the same size and position as before.
        parent.addView(frame, index, targetParams);
    }
}
