/*
 * On every layout, compares the window's visible bottom with the root view's height. The keyboard
 * counts as shown when more than a quarter of the height is hidden, and the listener hears only
 * changes.
 */
package cn.lorrolor.uiview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The chat window's root: tells its listener when the soft keyboard comes up or goes down. */
public class CustomInsetsFrameLayout extends FrameLayout {

    public interface ViewChangeListener {
        void inputShow(boolean show);
    }

    private ViewChangeListener listener;
    /**
     * Null until first reported, so the first layout with a listener always reports.
     */
    private Boolean keyboardShown;

    public CustomInsetsFrameLayout(Context context) {
        super(context);
    }

    public CustomInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewChaneListener(ViewChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        int screen = getRootView().getHeight();
        // Example: height 1920, visible bottom 1100 hides 820 > 480, so shown; bottom 1920 hides
        // 0. A zero height counts as hidden.
        boolean shown = screen > 0 && screen - visible.bottom > screen / 4;
        // The state is recorded only when a listener exists.
        if (listener != null && (keyboardShown == null || keyboardShown != shown)) {
            keyboardShown = shown;
            listener.inputShow(shown);
        }
    }
}
