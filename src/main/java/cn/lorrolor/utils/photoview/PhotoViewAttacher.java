/*
 * Zoom and pan live in one shared Matrix applied to the ImageView, with `scale` tracking how far
 * it is zoomed past the fitted size. Every touch goes through onTouch to both gesture detectors.
 * The pinch callback multiplies the matrix about the fingers' focus. Scrolls translate it, and a
 * double tap rebuilds it with fitCenter. A single tap runs the matrix backwards to find where the
 * finger fell on the picture. The constructor fits the picture at once, so a view with no size yet
 * keeps the identity matrix.
 */
package cn.lorrolor.utils.photoview;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: pinch to zoom (1x to 4x), drag to move, double tap to reset; a
 * single tap is told with where it fell on the picture (0..1 of its width and height), and a long
 * press goes to the long-click listener.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Upper bound of `scale`, relative to the fitted picture rather than to the drawable's own
     * pixels.
     */
    private static final float MAX_SCALE = 4f;
    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener onPhotoTapListener;
    private View.OnLongClickListener onLongClickListener;
    /**
     * Kept in step with every change to `matrix`: 1 right after fitCenter, and multiplied by each
     * pinch factor.
     */
    private float scale = 1f;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        fitCenter();
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so `scale` stays within 1 to MAX_SCALE. For example, at scale 3
                // a pinch factor of 1.5 becomes min(4/3, 1.5) = 1.333, and scale lands on exactly
                // 4.
                float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onPhotoTapListener != null) {
                    Drawable d = imageView.getDrawable();
                    // The tap is in view pixels; the inverse matrix maps it back into drawable
                    // pixels before it is divided by the drawable's size.
                    float[] point = {e.getX(), e.getY()};
                    Matrix inverse = new Matrix();
                    matrix.invert(inverse);
                    inverse.mapPoints(point);
                    // Example: a 200 px wide drawable fitted at 2x with no offset, tapped at view
                    // x 200, maps to 100 and is reported as 0.5. A size of 0 or less reports 0
                    // instead of dividing.
                    float w = d == null ? imageView.getWidth() : d.getIntrinsicWidth();
                    float h = d == null ? imageView.getHeight() : d.getIntrinsicHeight();
                    onPhotoTapListener.onPhotoTap(imageView, w > 0 ? point[0] / w : 0, h > 0 ? point[1] / h : 0);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                fitCenter();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Dragging moves the picture only while zoomed in past the fitted size.
                if (scale > 1f) {
                    matrix.postTranslate(-dx, -dy);
                    imageView.setImageMatrix(matrix);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onLongClickListener != null) {
                    onLongClickListener.onLongClick(imageView);
                }
            }
        });
        imageView.setOnTouchListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        onLongClickListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consumes the event, so the view's own click and long-click handling never sees
        // touches; long presses reach the listener only through onLongPress.
        return true;
    }

    /** Shows the whole picture centred in the view. */
    private void fitCenter() {
        Drawable d = imageView.getDrawable();
        matrix.reset();
        scale = 1f;
        int vw = imageView.getWidth();
        int vh = imageView.getHeight();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // Example: a 1080x1920 view and a 2160x1080 drawable give min(0.5, 1.78) = 0.5. The
            // picture becomes 1080x540, shifted down by (1920 - 540) / 2 = 690.
            float fit = Math.min((float) vw / d.getIntrinsicWidth(), (float) vh / d.getIntrinsicHeight());
            matrix.postScale(fit, fit);
            matrix.postTranslate((vw - d.getIntrinsicWidth() * fit) / 2, (vh - d.getIntrinsicHeight() * fit) / 2);
        }
        imageView.setImageMatrix(matrix);
    }
}
