/*
 * A LinearLayoutManager whose smooth scrolls bring the target item to the middle of the list
 * rather than to an edge, at a fixed 0.3 ms per pixel. Its layout passes print an
 * IndexOutOfBoundsException instead of letting it propagate.
 */
package cn.lorrolor.uiview.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class XNLinearLayoutManager extends LinearLayoutManager {

    public XNLinearLayoutManager(Context context) {
        super(context);
    }

    public XNLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public XNLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new CenterSmoothScroller is built on every call, and the state argument is not used.
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If the superclass throws IndexOutOfBoundsException, the trace is printed and this
            // layout pass simply ends.
            super.onLayoutChildren(recycler, state);

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    /**
     * 滚动到指定 RecyclerView.Item
     */
    private class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }
        @Override
        protected int getVerticalSnapPreference() {
            // SNAP_TO_START
            return -1;
        }
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns box center minus view center, ignoring snapPreference. Example: box 0..1000
            // and view 700..900 give 500 - 800 = -300, so the item moves 300 px up and ends
            // centered.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2); //目标View对中心
        }
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // For example, a 1000 px distance takes about 300 ms.
            return 0.3f; // 每个像素花费0.3ms
        }
        @Nullable
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // The direction comes from the enclosing manager, so the scroller follows its
            // orientation and reverse-layout setting.
            return XNLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

    }
}
