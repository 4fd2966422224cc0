/*
 * Flow layout that places children one after another along a primary axis and wraps to a new line
 * when the next child would pass the available size or asks for a forced break. onMeasure does all
 * the placement: it measures each visible child, computes its top-left corner and stores it in the
 * child's LayoutParams. onLayout only copies those stored positions, so it depends on a measure
 * pass having run first. Orientation 0 flows horizontally; any other value swaps the roles of
 * width and height so lines run vertically. The gap after a child comes from its own LayoutParams
 * when set, otherwise from the layout-wide spacing.
 */
package com.dalrevex.jinbi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dalrevex.jinbi.R;

public class SingleLayout extends ViewGroup {
    // Orientation value for a horizontal flow
    private static final int HORIZONTAL = 0;

    /**
     * Shared gap after each child along the horizontal axis; a child's horizontalExtra overrides
     * it.
     */
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    /**
     * 0 means horizontal flow; every other value is treated as vertical.
     */
    private int orientation = HORIZONTAL;
    private boolean debugDraw = false;

    public SingleLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public SingleLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(context, attributeSet);
    }

    public SingleLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        readAttributes(context, attributeSet);
    }

    /**
     * A per-child vertical gap wins over the shared one; NO_VALUE marks it as unset.
     */
    private int getChildVerticalSpacing(LayoutParams layoutParams) {
        if (layoutParams.hasVerticalExtra()) {
            return layoutParams.verticalExtra;
        } else {
            return verticalSpacing;
        }
    }

    private Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(2.0F);
        return paint;
    }

    /**
     * Indices follow the FlowLayout styleable order, and missing attributes fall back to the
     * defaults passed here. Recycling in finally returns the TypedArray even if a read throws.
     */
    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.FlowLayout);

        try {
            horizontalSpacing = typedArray.getDimensionPixelSize(1, 0);
            verticalSpacing = typedArray.getDimensionPixelSize(3, 0);
            orientation = typedArray.getInteger(2, HORIZONTAL);
            debugDraw = typedArray.getBoolean(0, false);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * For each child, draws an arrow for its trailing horizontal gap and another for the vertical
     * gap below it: yellow when the child's own extra is used, green for shared spacing. A forced
     * break adds a short red mark at the child's leading edge.
     */
    private void drawDebugMarkers(Canvas canvas, View child) {
        if (!debugDraw) {
            return;
        }
        Paint extraSpacePaint = createPaint(Color.YELLOW);
        Paint spacingPaint = createPaint(Color.GREEN);
        Paint breakPaint = createPaint(Color.RED);
        LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
        if (layoutParams.horizontalExtra > 0) {
            float right = child.getRight();
            float middle = child.getTop() + (child.getHeight() / 2.0F);
            canvas.drawLine(right, middle, right + layoutParams.horizontalExtra, middle, extraSpacePaint);
            // These two short lines form the arrowhead, 4px back from the tip.
            canvas.drawLine(right + layoutParams.horizontalExtra - 4, middle - 4, right + layoutParams.horizontalExtra, middle, extraSpacePaint);
            canvas.drawLine(right + layoutParams.horizontalExtra - 4, middle + 4, right + layoutParams.horizontalExtra, middle, extraSpacePaint);
        } else if (horizontalSpacing > 0) {
            float right = child.getRight();
            float middle = child.getTop() + (child.getHeight() / 2.0F);
            canvas.drawLine(right, middle, right + horizontalSpacing, middle, spacingPaint);
            canvas.drawLine(right + horizontalSpacing - 4, middle - 4, right + horizontalSpacing, middle, spacingPaint);
            canvas.drawLine(right + horizontalSpacing - 4, middle + 4, right + horizontalSpacing, middle, spacingPaint);
        }

        if (layoutParams.verticalExtra > 0) {
            float middle = child.getLeft() + (child.getWidth() / 2.0F);
            float bottom = child.getBottom();
            canvas.drawLine(middle, bottom, middle, bottom + layoutParams.verticalExtra, extraSpacePaint);
            canvas.drawLine(middle - 4, bottom + layoutParams.verticalExtra - 4, middle, bottom + layoutParams.verticalExtra, extraSpacePaint);
            canvas.drawLine(middle + 4, bottom + layoutParams.verticalExtra - 4, middle, bottom + layoutParams.verticalExtra, extraSpacePaint);
        } else if (verticalSpacing > 0) {
            float middle = child.getLeft() + (child.getWidth() / 2.0F);
            float bottom = child.getBottom();
            canvas.drawLine(middle, bottom, middle, bottom + verticalSpacing, spacingPaint);
            canvas.drawLine(middle - 4, bottom + verticalSpacing - 4, middle, bottom + verticalSpacing, spacingPaint);
            canvas.drawLine(middle + 4, bottom + verticalSpacing - 4, middle, bottom + verticalSpacing, spacingPaint);
        }

        if (layoutParams.forceBreak) {
            float xs;
            float ys;
            float xe;
            float ye;
            // In horizontal flow the break mark is a 12px vertical line centered on the child's
            // left edge; otherwise it is a 12px horizontal line centered on its top edge.
            if (orientation == HORIZONTAL) {
                xs = child.getLeft();
                ye = ys = child.getTop() + (child.getHeight() / 2.0F);
                ys = ys - 6.0F;
                ye = ye + 6.0F;
                xe = xs;
            } else {
                xs = child.getLeft() + (child.getWidth() / 2.0F);
                ys = child.getTop();
                xe = xs + 6.0F;
                xs = xs - 6.0F;
                ye = ys;
            }

            canvas.drawLine(xs, ys, xe, ye, breakPaint);
        }
    }

    private int getChildHorizontalSpacing(LayoutParams layoutParams) {
        if (layoutParams.hasHorizontalExtra()) {
            return layoutParams.horizontalExtra;
        } else {
            return horizontalSpacing;
        }
    }

    protected LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return createLayoutParams(attributeSet);
    }

    public LayoutParams createLayoutParams(AttributeSet attributeSet) {
        return new LayoutParams(getContext(), attributeSet);
    }

    /**
     * Copies only width and height; position, extras and forceBreak start at their defaults.
     */
    protected LayoutParams createLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new LayoutParams(layoutParams);
    }

    /**
     * Rejecting other types makes the framework convert them through generateLayoutParams, so the
     * casts in onMeasure, onLayout and drawDebugMarkers hold for children added through addView.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return layoutParams instanceof LayoutParams;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Markers are drawn after the child so they appear on top of it.
        boolean flag = super.drawChild(canvas, child, drawingTime);
        drawDebugMarkers(canvas, child);
        return flag;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return createLayoutParams(layoutParams);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            // Stored positions already include padding; the size is the child's measured size.
            child.layout(layoutParams.x, layoutParams.y, layoutParams.x + child.getMeasuredWidth(), layoutParams.y + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Primary is the flow direction and secondary the direction in which lines stack.
        // posPrimary is where the next child starts on the current line, posSecondary is where the
        // current line starts, lineSecondary is the line's thickness including spacing, and
        // lineChildSecondary is that thickness without spacing.
        int totalPrimary = 0;
        int totalSecondary = 0;
        int maxPrimary = 0;
        int posPrimary = 0;
        int posSecondary = 0;
        int lineSecondary = 0;
        int lineChildSecondary = 0;
        int effectivePrimaryPadding = getPaddingRight() + getPaddingLeft();
        int effectiveSecondaryPadding = getPaddingTop() + getPaddingBottom();
        // Space inside the padding. Under UNSPECIFIED this size is never used to decide a wrap.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - effectivePrimaryPadding;
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - effectiveSecondaryPadding;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int primarySize;
        int primaryMode;
        int childCount;
        View child;

        if (orientation == HORIZONTAL) {
            primarySize = widthSize;
            primaryMode = widthMode;
        } else {
            primarySize = heightSize;
            primaryMode = heightMode;
        }

        childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);

            // GONE children take no space and keep whatever position they had before.
            if (child.getVisibility() == GONE) {
                continue;
            }

            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            // Each child is measured against the parent's specs minus padding, not against the
            // space left on the current line.
            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, effectivePrimaryPadding, layoutParams.width);
            int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, effectiveSecondaryPadding, layoutParams.height);
            int childPrimarySpacing;
            int childSecondarySpacing;

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

            childPrimarySpacing = getChildHorizontalSpacing(layoutParams);
            childSecondarySpacing = getChildVerticalSpacing(layoutParams);

            int childPrimarySize = child.getMeasuredWidth();
            int childSecondarySize = child.getMeasuredHeight();

            // In vertical flow the child's height is its primary size, and its vertical spacing
            // separates it from the next child in the same line.
            if (orientation != HORIZONTAL) {
                int tmpChildSize = childPrimarySize;
                childPrimarySize = childSecondarySize;
                childSecondarySize = tmpChildSize;

                int tmpChildSpacing = childPrimarySpacing;
                childPrimarySpacing = childSecondarySpacing;
                childSecondarySpacing = tmpChildSpacing;
            }

            // End of the child along the primary axis, without its spacing
            int childPrimaryEnd = posPrimary + childPrimarySize;
            // The next child starts after this child's trailing spacing.
            posPrimary = childPrimaryEnd + childPrimarySpacing;
            boolean lineBreak = layoutParams.forceBreak;

            // Start a new line when the child does not fit
            if (!lineBreak) {
                // The fit test uses the child's end without its spacing, so a child may end
                // exactly at primarySize.
                if (!((primaryMode == MeasureSpec.UNSPECIFIED) || (childPrimaryEnd <= primarySize))) {
                    lineBreak = true;
                }
            }

            // Example, horizontal, 100px wide, three 40x20 children, 10px horizontal and 5px
            // vertical spacing: the first ends at 40 and the second at 90, so both fit. The third
            // would end at 140, so it breaks: posSecondary becomes 25, the child restarts at 0,
            // and the next start becomes 50.
            if (lineBreak) {
                // lineSecondary is 0 before any line exists, so a first child wider than the space
                // still goes on the first line.
                posSecondary += lineSecondary;
                lineSecondary = childSecondarySize + childSecondarySpacing;
                posPrimary = childPrimarySize + childPrimarySpacing;
                lineChildSecondary = childSecondarySize;
                childPrimaryEnd = childPrimarySize;
            }

            // Line thickness is the thickest child plus its spacing; without a break this grows
            // the current line.
            lineSecondary = Math.max(lineSecondary, childSecondarySpacing + childSecondarySize);
            lineChildSecondary = Math.max(lineChildSecondary, childSecondarySize);

            int x, y;

            if (orientation == HORIZONTAL) {
                // The start along the primary axis is end minus size, which becomes 0 right after
                // a break.
                x = childPrimaryEnd - childPrimarySize + getPaddingLeft();
                y = posSecondary + getPaddingTop();
            } else {
                x = posSecondary + getPaddingLeft();
                y = childPrimaryEnd - childPrimarySize + getPaddingTop();
            }

            layoutParams.setPosition(x, y);
            // The farthest line end, without trailing spacing, becomes the content extent. In the
            // example above, totalPrimary is 90 and totalSecondary is 25 + 20 = 45.
            maxPrimary = Math.max(maxPrimary, childPrimaryEnd);
            totalPrimary = maxPrimary;
            // The last line adds its child thickness without spacing, so no gap follows the final
            // line.
            totalSecondary = posSecondary + lineChildSecondary;
        }

        int w;
        int h;

        if (orientation == HORIZONTAL) {
            w = totalPrimary + (getPaddingLeft() + getPaddingRight());
            h = totalSecondary + (getPaddingBottom() + getPaddingTop());
            // resolveSize uses the exact size under EXACTLY, caps the content size at the spec
            // size under AT_MOST, and keeps the content size under UNSPECIFIED.
            w = resolveSize(w, widthMeasureSpec);
            h = resolveSize(h, heightMeasureSpec);
        } else {
            w = totalSecondary + (getPaddingLeft() + getPaddingRight());
            h = totalPrimary + (getPaddingBottom() + getPaddingTop());
            w = resolveSize(w, widthMeasureSpec);
            h = resolveSize(h, heightMeasureSpec);
        }
        setMeasuredDimension(w, h);
    }

    /**
     * Holds the position computed in onMeasure, per-child spacing overrides and the forced-break
     * flag.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Marks an unset extra; a dimension that resolves to exactly -1px therefore reads as
         * unset.
         */
        private static int NO_VALUE = -1;
        private int x;
        private int y;
        private int horizontalExtra = NO_VALUE;
        private int verticalExtra = NO_VALUE;
        private boolean forceBreak = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            readAttributes(context, attributeSet);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        private void readAttributes(Context context, AttributeSet attributeSet) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.FlowLayout_LayoutParams);

            try {
                horizontalExtra = typedArray.getDimensionPixelSize(0, NO_VALUE);
                verticalExtra = typedArray.getDimensionPixelSize(2, NO_VALUE);
                forceBreak = typedArray.getBoolean(1, false);
            } finally {
                typedArray.recycle();
            }
        }

        /**
         * Called from onMeasure; onLayout reads these values back.
         */
        public void setPosition(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public boolean hasHorizontalExtra() {
            return horizontalExtra != NO_VALUE;
        }

        public boolean hasVerticalExtra() {
            return verticalExtra != NO_VALUE;
        }
    }
}
