package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Stand-in for SwipeToLoadLayout (the library is not served): a vertical layout of its header
 * ({@code swipe_refresh_header}), content ({@code swipe_target}) and footer
 * ({@code swipe_load_more_footer}) children. Pulling the content down from its top refreshes; the
 * header shows while refreshing.
 */
public class SwipeToLoadLayout extends LinearLayout {
    private SwipeRefreshHeaderLayout header;
    private View footer;
    private View target;
    private OnRefreshListener refreshListener;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private float downY;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeRefreshHeaderLayout) {
                header = (SwipeRefreshHeaderLayout) child;
            } else if (child instanceof SwipeLoadMoreFooterLayout) {
                footer = child;
            } else {
                target = child;
                child.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
        }
        if (header != null) {
            header.setVisibility(GONE);
        }
        if (footer != null) {
            footer.setVisibility(GONE);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    /** There is no load-more here: the footer stays hidden. */
    public void setLoadMoreEnabled(boolean enabled) {
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (header != null) {
            if (refreshing) {
                header.setVisibility(VISIBLE);
                header.onPrepare();
                header.onRelease();
                header.onRefresh();
            } else {
                header.onComplete();
                header.onReset();
                header.setVisibility(GONE);
            }
        }
        if (refreshing && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        // taken from the content once the finger moves a touch slop, before the content scrolls
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && pulledDown(event.getY(), 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && pulledDown(event.getY(), 4)) {
            setRefreshing(true);
        }
        return true;
    }

    /** Whether the finger pulled down more than that many touch slops where a refresh may start. */
    private boolean pulledDown(float y, int slops) {
        return refreshEnabled && !refreshing && y - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop() * slops
                && (target == null || !target.canScrollVertically(-1));
    }
}
