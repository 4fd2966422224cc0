/*
 * Stand-in for SimpleCropView's CropImageView (com.isseiaoki.simplecropview), which no registry
 * serves. Own code, with the members the app calls: an ImageView that fits its bitmap, draws a crop
 * frame over it (moved by dragging inside it, resized by dragging a corner handle) and cuts the
 * framed part out of the bitmap.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Only a free-form frame is offered: SimpleCropView's crop modes with fixed aspect ratios, image
 * rotation and asynchronous cropping have nothing matching them here.
 */
public class CropImageView extends ImageView {

    private static final int NONE = -1, MOVE = 4;

    private Bitmap bitmap;
    /** The frame in bitmap pixels. */
    private final RectF frame = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float handleSize;
    /** NONE, MOVE or the index of the dragged corner (0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left). */
    private int dragging = NONE;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        maskPaint.setColor(Color.argb(160, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setHandleSizeInDp(14);
    }

    public void setHandleSizeInDp(int dp) {
        handleSize = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    /**
     * The frame starts as the centred square of 80% of the shorter side.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        if (bm != null) {
            float side = Math.min(bm.getWidth(), bm.getHeight()) * 0.8f;
            float left = (bm.getWidth() - side) / 2, top = (bm.getHeight() - side) / 2;
            frame.set(left, top, left + side, top + side);
        }
        super.setImageBitmap(bm);
    }

    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.max(0, Math.round(frame.left));
        int top = Math.max(0, Math.round(frame.top));
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(frame.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(frame.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    /** The frame in view coordinates. */
    private RectF viewFrame() {
        RectF rect = new RectF(frame);
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    /** View pixels per bitmap pixel. */
    private float scale() {
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X] > 0 ? values[Matrix.MSCALE_X] : 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF f = viewFrame();
        canvas.drawRect(0, 0, getWidth(), f.top, maskPaint);
        canvas.drawRect(0, f.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, maskPaint);
        canvas.drawRect(f.right, f.top, getWidth(), f.bottom, maskPaint);
        framePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(f, framePaint);
        framePaint.setStyle(Paint.Style.FILL);
        float[][] corners = corners(f);
        for (float[] c : corners) {
            canvas.drawCircle(c[0], c[1], handleSize / 2, framePaint);
        }
    }

    private static float[][] corners(RectF f) {
        return new float[][]{{f.left, f.top}, {f.right, f.top}, {f.right, f.bottom}, {f.left, f.bottom}};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                RectF f = viewFrame();
                dragging = f.contains(event.getX(), event.getY()) ? MOVE : NONE;
                float[][] corners = corners(f);
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(event.getX() - corners[i][0], event.getY() - corners[i][1]) <= handleSize) {
                        dragging = i;
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                return dragging != NONE;
            case MotionEvent.ACTION_MOVE:
                float dx = (event.getX() - lastX) / scale(), dy = (event.getY() - lastY) / scale();
                lastX = event.getX();
                lastY = event.getY();
                drag(dx, dy);
                invalidate();
                return true;
            default:
                dragging = NONE;
                return true;
        }
    }

    /** Moves the frame or one corner by (dx, dy) bitmap pixels, inside the bitmap. */
    private void drag(float dx, float dy) {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // SimpleCropView takes its minimum frame size from a setting, but here it is fixed at
        // three handle sizes in bitmap pixels, or the bitmap's shorter side if that is less; a 28
        // px handle at 0.5 view pixels per bitmap pixel gives 168.
        float min = Math.min(Math.min(w, h), 3 * handleSize / scale());
        if (dragging == MOVE) {
            dx = Math.max(-frame.left, Math.min(w - frame.right, dx));
            dy = Math.max(-frame.top, Math.min(h - frame.bottom, dy));
            frame.offset(dx, dy);
            return;
        }
        if (dragging == 0 || dragging == 3) {
            frame.left = Math.max(0, Math.min(frame.right - min, frame.left + dx));
        } else if (dragging == 1 || dragging == 2) {
            frame.right = Math.min(w, Math.max(frame.left + min, frame.right + dx));
        }
        if (dragging == 0 || dragging == 1) {
            frame.top = Math.max(0, Math.min(frame.bottom - min, frame.top + dy));
        } else if (dragging == 2 || dragging == 3) {
            frame.bottom = Math.min(h, Math.max(frame.top + min, frame.bottom + dy));
        }
    }
}
