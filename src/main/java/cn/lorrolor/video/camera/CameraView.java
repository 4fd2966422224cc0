/*
 * Turns raw touches on the preview into focus and zoom requests for the listener. The scale
 * detector exists only between setOnViewTouchListener and removeOnZoomListener; outside that
 * window, touches fall through to default View handling.
 */
package cn.lorrolor.video.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/** The touch layer over the camera preview: a tap asks to focus there, a pinch to zoom in or out. */
public class CameraView extends View {

    public interface OnViewTouchListener {
        void handleFocus(float x, float y);

        /** true: zoom in */
        void handleZoom(boolean zoomValue);
    }

    private OnViewTouchListener listener;
    private ScaleGestureDetector zoomDetector;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewTouchListener(OnViewTouchListener l) {
        listener = l;
        // Each call makes a fresh detector, so setting the listener again also resets any pinch in
        // progress.
        zoomDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Fires on every scale step, so one pinch can call handleZoom many times. Each
                // call carries only a direction, not an amount.
                if (listener != null && detector.getScaleFactor() != 1f) {
                    listener.handleZoom(detector.getScaleFactor() > 1f);
                }
                return true;
            }
        });
    }

    public void removeOnZoomListener() {
        listener = null;
        zoomDetector = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || zoomDetector == null) {
            return super.onTouchEvent(event);
        }
        zoomDetector.onTouchEvent(event);
        // Focus is asked for when a finger lifts, and only if the detector, having just seen that
        // event, reports no scale in progress.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !zoomDetector.isInProgress()) {
            listener.handleFocus(event.getX(), event.getY());
        }
        return true;
    }
}
