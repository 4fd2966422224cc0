/*
 * Draws one sine line across the view whose height follows the last volume passed to input. While
 * shifting is on, each draw advances the phase and schedules the next draw 40 ms later.
 */
package cn.lorrolor.chatoperator.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** The voice wave of the input bar while speaking: its height follows the volume, and it moves
 * while phase shifting is on. */
public class JDWaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float amplitude;
    private float phase;
    private boolean shifting;

    public JDWaveView(Context context) {
        this(context, null);
    }

    public JDWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0x06, 0x84, 0xea));
    }

    /** The voice's volume now, 0 to 100. */
    public void input(int volume) {
        // Clamps the volume to 0..100 and scales it to 0..1, so 150 gives 1 and -5 gives 0.
        amplitude = Math.max(0, Math.min(100, volume)) / 100f;
        invalidate();
    }

    /** Starts the wave moving. */
    public void startPhaseShifting() {
        shifting = true;
        invalidate();
    }

    public void stopPhaseShifting() {
        // Only sets the flag: the next draw posts no further frame, so the wave stays where it is.
        shifting = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mid = getHeight() / 2f;
        // The height is at least 5% of half the view's height, so silence still shows a slight
        // wave.
        float height = mid * Math.max(0.05f, amplitude);
        path.reset();
        // Samples every 4 px; x / 30 gives a wavelength of about 188 px.
        for (int x = 0; x <= getWidth(); x += 4) {
            float y = mid + height * (float) Math.sin(x / 30f + phase);
            if (x == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);
        if (shifting) {
            phase += 0.3f;
            postInvalidateDelayed(40);
        }
    }
}
