/*
 * Registers itself as the given view's touch listener and turns each gesture into listener calls.
 * A down either starts the gesture or refuses it, moves report which side of the cancel line the
 * finger is on, and up or cancel ends it with exactly one release call. The pressed flag ties
 * these three steps together, and lastPressMillis is shared between gestures.
 */
package cn.lorrolor.chatoperator.voice;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the touches of the hold-to-talk button into what they mean: the first press, moving above
 * or below the cancel line (a third of the button's height above it), and releasing there. Presses
 * faster than one every 500 ms are reported as malicious and not started.
 */
public class BtnVoiceTouchStatusDispatcher implements View.OnTouchListener {

    public interface OnTouchStatusChangedListener {
        void onFirstPress(MotionEvent event);

        void onTouchAboveUpwardLimit(MotionEvent event);

        void onTouchBelowUpwardLimit(MotionEvent event);

        void onReleaseAboveUpwardLimit(MotionEvent event);

        void onReleaseBelowUpwardLimit(MotionEvent event);

        void onMaliciousContinualTouch();
    }

    private static final long MIN_PRESS_INTERVAL = 500;
    private final OnTouchStatusChangedListener listener;
    private long lastPressMillis;
    private boolean pressed;

    public BtnVoiceTouchStatusDispatcher(View target, OnTouchStatusChangedListener listener) {
        this.listener = listener;
        target.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Y is measured from the view's top, so for a 150 px tall view the touch counts as above
        // only when it is more than 50 px above the view.
        boolean above = event.getY() < -v.getHeight() / 3f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                long now = System.currentTimeMillis();
                if (now - lastPressMillis < MIN_PRESS_INTERVAL) {
                    // With pressed false, the moves and the release of this gesture reach no
                    // listener.
                    pressed = false;
                    listener.onMaliciousContinualTouch();
                } else {
                    pressed = true;
                    v.setPressed(true);
                    listener.onFirstPress(event);
                }
                // The time is recorded even for a refused press, so tapping every 300 ms gets
                // every press after the first one refused.
                lastPressMillis = now;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressed) {
                    if (above) {
                        listener.onTouchAboveUpwardLimit(event);
                    } else {
                        listener.onTouchBelowUpwardLimit(event);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                if (pressed) {
                    pressed = false;
                    // A cancelled gesture is reported the same way as a release above the line,
                    // wherever the finger was.
                    if (above || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                        listener.onReleaseAboveUpwardLimit(event);
                    } else {
                        listener.onReleaseBelowUpwardLimit(event);
                    }
                }
                return true;
            default:
                return false;
        }
    }
}
