/*
 * Horizontal sign-in progress bar with thin tick marks drawn at each step and, for each reward
 * day, an icon above the tick and the day number below it. The constructor adds a ProgressBar
 * child and caches its maximum. dispatchDraw lets the bar draw first, then recomputes tick spacing
 * from the bar's current width and paints ticks, icons and labels on top. All tick geometry goes
 * through computeTickRect, which writes into the shared tickBounds rect that each draw helper then
 * reads.
 */
package com.dalrevex.jinbi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.image.picker.util.ScreenUtil;
import com.dalrevex.jinbi.model.DailySignModel;

import java.util.ArrayList;
import java.util.List;

public class RulerProgressView extends LinearLayout {

    /**
     * Fixed pixel width of every tick mark; a tick slot is this plus twice tickSpacing.
     */
    private final float baseTickSize = 2f;
    private List<DailySignModel.SignRewardModel> rewardList;
    private Paint textPaint, fillPaint, iconPaint;
    private Rect tickBounds;
    /**
     * Starting value only; dispatchDraw overwrites it from the bar width before any tick is drawn.
     */
    private float tickSpacing = 8f;
    private int maxValue;
    private ProgressBar progressBar;

    public RulerProgressView(Context context) {
        this(context, null);
    }

    public RulerProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * Scales uniformly by the smaller ratio so the result fits inside newWidth x newHeight. For
     * example, 48x32 into 24x24 gives a scale of 0.5 and a 24x16 bitmap.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth * 1f) / width;
        float scaleHeight = ((float) newHeight * 1f) / height;
        //类小的那个缩放
        float scale = Math.min(scaleWidth, scaleHeight);
        return Bitmap.createScaledBitmap(origin, (int) (width * scale), (int) (height * scale), false);
    }

    private void initPaints(Context context) {
        rewardList = new ArrayList<>();
        // Setup the text-paint for the tick labels
        textPaint = new Paint();
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(ScreenUtil.dp2px(context, 14.0F));
        textPaint.setAntiAlias(true);
        // Setup the image paint
        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        // Setup the fill paint for the ticks
        fillPaint = new Paint();
        fillPaint.setColor(Color.RED);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        // Setup the rect for measuring the tick rectangles
        tickBounds = new Rect();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(context, 36.0F));
        layoutParams.gravity = Gravity.TOP;
        progressBar = new ProgressBar(context, null, android.R.style.Widget_Holo_Light_ProgressBar_Horizontal);
        progressBar.setMax(32);
        progressBar.setIndeterminate(false);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_states));

        addView(progressBar, layoutParams);
        // dispatchDraw takes its tick count from this value, which is read here and in setMax
        // from the bar's maximum.
        maxValue = progressBar.getMax();
    }

    /**
     * Draw the tick fill
     */
    private void drawTickFill(Canvas c, int tickNum) {
        // Tick 0 is never filled; ticks above 31 leave tickBounds as the previous call set it.
        if (tickNum == 0) return;  // Ignore tick 0
        // Get the rect for the progress's tick
        computeTickRect(tickBounds, tickNum, false);
        // Paint the tick over the current tick
        float paintTop = tickBounds.left + tickSpacing;
        float paintBottom = tickBounds.right - tickSpacing;

        // The slot is shrunk by tickSpacing on each side, leaving a fill about baseTickSize wide.
        // With a 31px slot and 14.625 spacing, the fill runs from left+14.625 to left+16.375, then
        // shifts left by 6.3 and starts 15dp below the slot top.
        float showTop = paintTop - 6.3f;
        float showBottom = paintBottom - 6.3f;
        c.drawRect(showTop, tickBounds.top + ScreenUtil.dp2px(getContext(), 15.0F), showBottom, tickBounds.bottom, fillPaint);
    }

    /**
     * Draw the reward icon above the given tick
     */
    private void drawIcon(Canvas c, int tickNum, int iconId) {
        if (tickNum == 0 || tickNum > 31) return;  // Ignore tick 0
        // Get the rect for the progress's tick
        computeTickRect(tickBounds, tickNum, false);
        // Positions the icon 16dp left of the tick center and 12dp above the slot top, which is
        // itself 16dp below the top padding.
        int left = (tickBounds.left + tickBounds.right) / 2 - ScreenUtil.dp2px(getContext(), 16.0F);
        int top = tickBounds.top - ScreenUtil.dp2px(getContext(), 12.0F);

        // The icon is decoded and scaled to at most 24dp square on every draw.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconId);
        bitmap = scaleBitmap(bitmap, ScreenUtil.dp2px(getContext(), 24.0F), ScreenUtil.dp2px(getContext(), 24.0F));
        c.drawBitmap(bitmap, left, top, iconPaint);
    }

    /**
     * Draw the tick label
     */
    private void drawLabel(Canvas c, int tickNum, String label) {
        if (tickNum == 0 || tickNum > 31) return;
        // Get the rect for the progress's tick
        computeTickRect(tickBounds, tickNum, true);
        // Calculate the label x,y
        int x = (tickBounds.left + tickBounds.right) / 2 - ScreenUtil.dp2px(getContext(), 3.0F);
        // x and y must both be read from the below-bar rect before getTextBounds overwrites
        // tickBounds. Afterwards tickBounds.top is the text's top relative to the baseline
        // (normally negative), and y is shifted by half of it.
        int y = tickBounds.top;
        // Measure the label
        textPaint.getTextBounds(label, 0, label.length(), tickBounds);
        // Draw the label centered on the tick
        c.drawText(label, x, y + (tickBounds.top / 2), textPaint);
    }

    /**
     * Compute the bounds of the given tick
     */
    private void computeTickRect(Rect r, int tickNum,boolean isBottom) {
        // Ticks 0 and above 31 return without touching r, so callers keep whatever the previous
        // call stored.
        if (r == null) return;
        if (tickNum == 0) return;
        if (tickNum > 31) return;
        int height = progressBar.getHeight();
        int left, top = getPaddingTop() + ScreenUtil.dp2px(getContext(), 16.0F), right, bottom;

        bottom = height - getPaddingBottom();
        int wid = getIndicatorWidth();

        // Tick n occupies slot n counted from the left edge. With a 31px slot, tick 5 spans 155 to
        // 186.
        left = wid * tickNum;
        right = left + wid;

        // Label rects sit one bar height plus 5px lower than the tick rect.
        if (isBottom) {// Shift the rect below the progress bar
            top = top + height + 5;
            bottom = bottom + height + 5;
        }
        r.set(left, top, right, bottom);
    }

    /**
     * @return Base 刻度点宽度
     */
    private int getIndicatorWidth() {
        return (int) (baseTickSize + (tickSpacing * 2));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Spacing is recomputed on each draw. For a 1000px bar with maxValue 32: (1000 - 64) / 32
        // / 2 = 14.625, and getIndicatorWidth then gives (int)(2 + 29.25) = 31.
        int sc = canvas.save();
        // (宽-固定)/静态数量/两个间隔
        tickSpacing = ((progressBar.getWidth() - (baseTickSize * maxValue)) / maxValue) / 2;

        int tickNum = 0;
        // 填充序列
        for (int i = 0; i <= maxValue; i++, tickNum++)
            drawTickFill(canvas, tickNum);
        // *动态*收藏点序列
        if (rewardList != null && rewardList.size() > 0) {
            tickNum = 0;
            // d and tickNum advance together, so each reward is drawn at the tick equal to its
            // day; entries sharing a day are all drawn.
            for (int d = 0; d <= maxValue; d++, tickNum++) {
                for (int i = 0; i < rewardList.size(); i++) {
                    DailySignModel.SignRewardModel model = rewardList.get(i);
                    if (d == model.getDateInt()) {
                        drawIcon(canvas, tickNum, model.getRewardImageId());
                        drawLabel(canvas, tickNum, String.valueOf(d));
                    }
                }
            }
        }
        canvas.restoreToCount(sc);
    }

    public DailySignModel.SignRewardModel getRewardModel() {
        if (rewardList != null && rewardList.size() > 0) {
            // Returns the first reward in list order whose day is at or after the current
            // progress. For example, progress 5 with days 3, 7, 15 yields the day-7 entry. Returns
            // null when the list is empty or every day is earlier.
            for (int i = 0; i < rewardList.size(); i++)
                if (progressBar.getProgress() <= rewardList.get(i).getDateInt())
                    return rewardList.get(i);
        }
        return null;
    }

    public void setMax(int max) {
        progressBar.setMax(max);
        maxValue = progressBar.getMax();
        invalidate();
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Appends to the existing entries rather than replacing them, then requests a redraw.
     */
    public void setRewardList(List<DailySignModel.SignRewardModel> rewardList) {
        if (this.rewardList != null) this.rewardList.addAll(rewardList);
        invalidate();
    }
}
