/*
 * Movement method for TextViews that fires a ClickableSpan only if the press and release on it are
 * less than CLICK_DELAY apart. A press on a link selects the span's text and records the time, and
 * the release compares against it. One lazily created instance is shared, so every widget using it
 * shares lastClickTime.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkMovementClickMethod extends LinkMovementMethod {

    private static LinkMovementClickMethod sInstance;

    private long lastClickTime;//最后点击的时间
    private final static long CLICK_DELAY = 500;//按下到抬起的间隔小于此值才视为点击

    public static LinkMovementClickMethod getInstance() {
        if (sInstance == null)
            sInstance = new LinkMovementClickMethod();
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates to layout coordinates: a touch at x=120 with total left
            // padding 20 and scrollX 0 gives a layout x of 100.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    long clickTime = (System.currentTimeMillis() - lastClickTime);
                    // A press at 1000 ms and a release at 1300 ms give 300, which fires; a release
                    // at 1600 ms gives 600 and does nothing. lastClickTime starts at 0, so a
                    // release with no recorded press does not fire.
                    if (clickTime < CLICK_DELAY) {
                        link[0].onClick(widget);//点击
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                    lastClickTime = System.currentTimeMillis();//记录按下的时间
                }
                // Both the press and the release on a link are consumed here, even a release that
                // was too slow to fire.
                return true;
            } else {
                Selection.removeSelection(buffer);
                return super.onTouchEvent(widget, buffer, event);
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

}
