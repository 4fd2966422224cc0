/*
 * ImageView that clips its drawing to a rectangle with 8 dp rounded corners, rebuilt on each draw.
 * When a drawable with positive intrinsic size is set while layout params exist, it passes that
 * size and the params to an OnLimitListener so the caller can resize the view.
 */
package cn.lorrolor.utils.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture of a message: drawn with rounded corners, and telling its listener the size of each
 * picture set so the row can limit its width and height.
 */
public class RoundedImageView extends ImageView {

    public interface OnLimitListener {
        void onLimit(int w, int h, android.view.ViewGroup.LayoutParams params);
    }

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final float radius;
    private OnLimitListener onLimitListener;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnLimitListener(OnLimitListener listener) {
        onLimitListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Skips drawables without an intrinsic size, such as colour drawables reporting -1, and
        // views that have no layout params yet.
        if (drawable != null && onLimitListener != null && getLayoutParams() != null
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            onLimitListener.onLimit(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), getLayoutParams());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // save and restore confine the clip to this view's own drawing, so it does not carry over
        // to later drawing on the canvas.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
