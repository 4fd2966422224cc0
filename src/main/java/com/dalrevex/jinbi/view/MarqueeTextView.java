/*
 * A TextView that always reports itself as focused, so TextView's marquee scrolling, which needs
 * focus or selection, runs without real focus.
 */
package com.dalrevex.jinbi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 让自定义控件执行滚动效果
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
