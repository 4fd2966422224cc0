/*
 * Extends ScrollView to report the new vertical scroll offset to a single registered listener on
 * every scroll change. Horizontal offsets and the previous positions are not forwarded.
 */
package com.dalrevex.jinbi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private OnScrollListener listener;

    public interface OnScrollListener {
        public void onVerticalScroll(int scrollY);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr instead of the default scroll-view style attribute, so theme
        // defaults for that attribute are not applied.
        super(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int scrollY, int oldl, int oldScrollY) {
        // The superclass runs first so its own scroll handling finishes before the listener sees
        // the change.
        super.onScrollChanged(l, scrollY, oldl, oldScrollY);
        if (listener != null)
            listener.onVerticalScroll(scrollY);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }
}
