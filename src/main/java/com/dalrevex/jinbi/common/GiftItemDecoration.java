/*
 * Spaces items in a grid or staggered-grid RecyclerView. getItemOffsets splits one spacing width
 * across the columns and adds a bottom gap to every row but the last. onDraw fills those gaps with
 * a transparent paint. Both read the span count from the layout manager, and spacing comes from
 * AppUtil.dp2px of 6.
 */
package com.dalrevex.jinbi.common;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.dalrevex.jinbi.util.AppUtil;

public class GiftItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private Paint paint;

    public GiftItemDecoration(Activity context) {
        spacing = AppUtil.dp2px(context, 6.0F);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.TRANSPARENT);
    }

    private int getSpanCount(RecyclerView parent) {
        // Stays -1 for any layout manager other than the two grid types.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    private boolean isLastRowOrColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // The last row starts at childCount minus the size of the final row. With 5 items in 2
            // spans, 5 % 2 = 1, so only position 4 qualifies; with 4 items, positions 2 and 3 do.
            return pos >= childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                return pos >= childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
            } else {
                // For a horizontal staggered grid, the test is instead whether pos is the last of
                // each group of spanCount positions.
                return (pos + 1) % spanCount == 0;
            }
        }
        return false;
    }

    private void drawRowSpacing(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int type = parent.getChildViewHolder(child).getItemViewType();
            // Items of view type 1 get no row gap drawn.
            if (type != 1) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getLeft() - params.leftMargin;
                final int right = child.getRight() + params.rightMargin;
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + spacing;
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    private void drawColumnSpacing(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getChildViewHolder(child).getAdapterPosition();
            int spanCount = getSpanCount(parent);
            // Draws only for items outside the first span, filling the area to the right of the
            // child and reaching spacing below it.
            if (position % spanCount != 0) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getTop() - params.topMargin;
                final int bottom = child.getBottom() + params.bottomMargin + spacing;
                final int left = child.getRight() + params.rightMargin;
                final int right = left + spacing;
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        int adapterPos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        // A view with no adapter position, such as one being removed, leaves outRect as it was
        // passed in.
        if (adapterPos < 0) {
            return;
        }
        // Adjacent columns end up exactly spacing apart and the outer edges get 0, because the
        // right side of column c and the left side of column c+1 both use (c+1)*spacing/spanCount.
        // With span 2 and spacing 12, column 0 gets left 0 and right 6, and column 1 gets left 6
        // and right 0.
        int col = adapterPos % spanCount;
        outRect.set(spacing * col / spanCount,
                0,
                spacing - (col + 1) * spacing / spanCount,
                GiftItemDecoration.this.isLastRowOrColumn(parent, adapterPos, spanCount, childCount) ? 0 : spacing);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawRowSpacing(c, parent);
        drawColumnSpacing(c, parent);
    }
}
