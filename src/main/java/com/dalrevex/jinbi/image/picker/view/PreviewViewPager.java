/*
 * A ViewPager that adds no behavior and has only the two standard constructors; the AttributeSet
 * one lets layouts inflate it from XML.
 */
package com.dalrevex.jinbi.image.picker.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The preview screen's pager, one page per image.
 */
public class PreviewViewPager extends ViewPager {

    public PreviewViewPager(Context context) {
        super(context);
    }

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
