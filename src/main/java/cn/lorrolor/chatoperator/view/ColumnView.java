/*
 * Draws five bars centred in the view that swing in height while running and rest at 30% of the
 * view's height when stopped. start and stop switch the state and ask for a redraw, and each draw
 * while running schedules the next one 50 ms later.
 */
package cn.lorrolor.chatoperator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Bouncing columns shown while speech is being recognised. */
public class ColumnView extends View {
    private static final int COLUMNS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private long startMillis;

    public ColumnView(Context context) {
        this(context, null);
    }

    public ColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x06, 0x84, 0xea));
    }

    public void start() {
        running = true;
        startMillis = System.currentTimeMillis();
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is split into nine equal slots, with a bar in each even slot: a 90 px view
        // gives 10 px bars at 0, 20, 40, 60 and 80.
        float slot = getWidth() / (float) (COLUMNS * 2 - 1);
        float t = (System.currentTimeMillis() - startMillis) / 150f;
        for (int i = 0; i < COLUMNS; i++) {
            // Each bar's sine is shifted by its index in radians, so the heights range from 30% to
            // 100% out of step.
            float level = running ? 0.3f + 0.7f * Math.abs((float) Math.sin(t + i)) : 0.3f;
            float h = getHeight() * level;
            float left = i * 2 * slot;
            canvas.drawRect(left, (getHeight() - h) / 2, left + slot, (getHeight() + h) / 2, paint);
        }
        if (running) {
            postInvalidateDelayed(50);
        }
    }
}
