/*
 * A ProgressBar that draws its progress as a percentage centred over the bar. setProgress stores
 * the value and rebuilds the text, and onDraw paints that cached text after the bar itself.
 */
package com.dalrevex.jinbi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import java.text.DecimalFormat;

public class GoldIndiaProgressBar extends ProgressBar {

    private Paint paint;
    private String progressText;

    public GoldIndiaProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public GoldIndiaProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public GoldIndiaProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(25);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    private void setText(int progress) {
        // Progress 37 with max 200 gives 18.5, shown as "18.50%"; a max of zero yields a
        // non-finite double, not an exception.
        double rate = (double) progress / (double) getMax() * 100;
        DecimalFormat format = new DecimalFormat("0.00");
        progressText = format.format(rate) + "%";
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Rect bounds = new Rect();
        this.paint.getTextBounds(progressText, 0, progressText.length(), bounds);
        int x = (getWidth() / 2) - bounds.centerX();
        // Text bounds are measured from the baseline, so centerY is negative: for height 100 and
        // bounds top -18, bottom 0, y is 50 + 9 = 59.
        int y = (getHeight() / 2) - bounds.centerY();
        canvas.drawText(progressText, x, y, this.paint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        setText(progress);
    }
}
