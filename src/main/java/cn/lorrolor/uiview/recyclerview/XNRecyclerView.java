/*
 * A RecyclerView that does not intercept gestures whose total horizontal travel exceeds their
 * vertical travel. It remembers the last scrollToPosition target and replays it when a layout
 * change moves its bottom edge. It may skip a scroll when the target is already the last visible
 * item. scrollToPosition needs a LinearLayoutManager.
 */
package cn.lorrolor.uiview.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class XNRecyclerView extends RecyclerView implements View.OnLayoutChangeListener {

    private int position;


    public XNRecyclerView(Context context) {
        super(context);
        onCreate();
        onCreate();
    }

    public XNRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        onCreate();
    }

    public XNRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onCreate();
    }

    private void onCreate() {
        addOnLayoutChangeListener(this);
    }




    /**
     * Total absolute finger travel since the last ACTION_DOWN, plus the last seen coordinates.
     */
    private float xDistance, yDistance, xLast, yLast;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // With no break, ACTION_DOWN falls into the move step with current equal to last,
                // so it only resets the totals. Example: moves of (10,3) then (8,4) give 18
                // against 7, and the gesture is left to children.
                xDistance = yDistance = 0f;
                xLast = e.getX();
                yLast = e.getY();
            case MotionEvent.ACTION_MOVE:
                final float curX = e.getX();
                final float curY = e.getY();

                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // 横向滑动不拦截
                if (xDistance > yDistance) {
                    return false;
                }
        }

        return super.onInterceptTouchEvent(e);
    }

    private boolean islLayoutChange;

    private boolean isScrollToPosition;

    /**
     * 每一次布局高度发生变化，滚动到待处理的 position 位置
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != bottom) {
            replayPendingScroll();
        }
        // Set after the replay, so the replayed scrollToPosition still sees the value from the
        // previous layout change.
        islLayoutChange = oldBottom == bottom;
    }

    /**
     * 布局未变化且目标已是最后一个可见Item时不再滚动
     */
    @Override
    public void scrollToPosition(int position) {
        this.position = position;
        isScrollToPosition = true;
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        // Skips the scroll only when the last layout change moved the bottom edge and the target
        // is already the last visible item; the target is recorded either way.
        if (islLayoutChange || position != layoutManager.findLastVisibleItemPosition()) {
            super.scrollToPosition(position);
        }
    }

    private void replayPendingScroll() {
        if (isScrollToPosition) {
            scrollToPosition(position);
            // Cleared after the call because scrollToPosition sets the flag back to true.
            isScrollToPosition = false;
        }
    }
}
