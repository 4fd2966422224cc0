package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for SwipeToLoadLayout's footer base (the library is not served). */
public abstract class SwipeLoadMoreFooterLayout extends FrameLayout implements SwipeTrigger {
    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void onLoadMore();
}
