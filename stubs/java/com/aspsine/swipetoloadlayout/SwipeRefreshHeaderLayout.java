package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for SwipeToLoadLayout's header base (the library is not served). */
public abstract class SwipeRefreshHeaderLayout extends FrameLayout implements SwipeTrigger {
    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void onRefresh();
}
