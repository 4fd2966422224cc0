/*
 * A GridView that measures tall enough to lay out all of its rows, rather than only the height its
 * parent offers.
 */
package com.dalrevex.jinbi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class LockableGridView extends GridView {
    public LockableGridView(Context context) {
        super(context);
    }

    public LockableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded; Integer.MAX_VALUE >> 2 is the largest size a
        // MeasureSpec holds beside its two mode bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
