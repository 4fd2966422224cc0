/*
 * setProgress records a target percentage and restarts one main-thread Runnable that raises the
 * shown percentage by step every 16ms until it meets the target, resizing the view to that share
 * of screenWidth. release drops a pending frame and should be called when the owner goes away,
 * since the handler holds the runnable and the view.
 */
package com.dalrevex.jinbi.view;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A page-load bar: the target view's width follows the load progress as a share of the screen
 * width, moving a few percent per frame, and the bar hides at 100.
 */
public class ProgressTracker {
    private static final long FRAME_MS = 16;

    private final TextView target;
    private final int screenWidth;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int step = 1;
    private int shown;
    private int progress;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            shown = Math.min(progress, shown + step);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            // Multiplying before dividing keeps precision: screenWidth 1080 and shown 45 give
            // 1080*45/100 = 486px.
            params.width = screenWidth * shown / 100;
            target.setLayoutParams(params);
            if (shown >= 100) {
                target.setVisibility(View.GONE);
            } else if (shown < progress) {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public ProgressTracker(TextView target, int screenWidth) {
        this.target = target;
        this.screenWidth = screenWidth;
    }

    public ProgressTracker setStep(int step) {
        this.step = Math.max(1, step);
        return this;
    }

    public void setProgress(int progress) {
        // A lower value restarts the bar from 0 instead of shrinking it from where it stands.
        if (progress < this.progress) {
            shown = 0;
        }
        this.progress = progress;
        target.setVisibility(View.VISIBLE);
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    public void release() {
        handler.removeCallbacks(frame);
    }
}
