/*
 * A ViewPager whose height follows one chosen page and whose swiping can be switched off.
 * onMeasure measures the child at measureChildIndex with an unbounded height, caches that height
 * and forces the pager to exactly that size. onPageChanged moves the index and writes the cached
 * height into the layout params; setLayoutParams requests a new layout, which re-measures the new
 * page. canSlide gates touch handling and this height rule together.
 */
package com.dalrevex.jinbi.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 指定页面视图, 设置高度和滑动
 */
public class CustomViewPager extends ViewPager {


    private int measureChildIndex = 0;
    private int measuredChildHeight = 0;

    private boolean canSlide = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageChanged(int measureChildIndex) {
        this.measureChildIndex = measureChildIndex;
        if (getChildCount() > this.measureChildIndex) {
            // The cast requires the parent to be a LinearLayout; under any other parent it throws
            // ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, measuredChildHeight);
            } else {
                params.height = measuredChildHeight;
            }
            setLayoutParams(params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With sliding off, or no child at the index, the parent's height spec passes through
        // unchanged.
        if (canSlide && getChildCount() > measureChildIndex) {
            View firstChild = getChildAt(measureChildIndex);
            firstChild.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            measuredChildHeight = firstChild.getMeasuredHeight();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredChildHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canSlide && super.onTouchEvent(ev);
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }
}
