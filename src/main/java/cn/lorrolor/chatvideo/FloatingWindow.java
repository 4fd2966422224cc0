/*
 * Shows a given ViewGroup as a small draggable overlay through the WindowManager. initFloatWindow
 * must run first: it stores the view, builds the window layout parameters and fetches the
 * WindowManager that showFloatWindow, hideFloatWindow, setFloatLayoutAlpha and the touch handler
 * all use. Dragging goes through the view's own touch listener, which rewrites the window's x and
 * y on each move.
 */
package cn.lorrolor.chatvideo;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public class    FloatingWindow implements View.OnTouchListener {
    private Context mContext;
    private ViewGroup mFloatLayout;
    private LayoutParams mWindowParams;
    private WindowManager mWindowManager;

    /**
     * Pointer offset inside the view at touch down. It is subtracted on every move, so the window
     * keeps the same grab point.
     */
    private float mInViewX, mInViewY;
    private float mDownInScreenX, mDownInScreenY;
    private float mInScreenX, mInScreenY;


    public FloatingWindow(Context context) {
        mContext = context;
    }

    /**
     * Example: pressing 20 px from the view's left edge at raw x 300, then moving to raw x 350,
     * sets x to 330. The y values also subtract the status bar height. Returning true for every
     * action, including down, is what keeps the move events arriving.
     */
    private boolean floatLayoutTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mInScreenX = event.getRawX();
                mInScreenY = event.getRawY() - getSysBarHeight(mContext);

                mWindowParams.x = (int) (mInScreenX - mInViewX);
                mWindowParams.y = (int) (mInScreenY - mInViewY);
                mWindowManager.updateViewLayout(mFloatLayout, mWindowParams);
                break;
            case MotionEvent.ACTION_DOWN:
                mInViewX = event.getX();
                mInViewY = event.getY();
                mDownInScreenX = event.getRawX();
                mDownInScreenY = event.getRawY() - getSysBarHeight(mContext);
                mInScreenX = event.getRawX();
                mInScreenY = event.getRawY() - getSysBarHeight(mContext);
                break;

            case MotionEvent.ACTION_UP:
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Looks up the status bar height through reflection on the platform's internal dimension
     * class. Any failure is printed and the method returns 0.
     */
    public static int getSysBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            Class<?> localClass = Class.forName("com.android.internal.R$dimen");
            Object localObject = localClass.newInstance();
            int resourceId = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public void destroy() {
        // Skips removal when initFloatWindow never ran.
        if (mWindowManager != null && mFloatLayout != null) {
            mWindowManager.removeView(mFloatLayout);
        }
    }

    public void hideFloatWindow() {
        if (mFloatLayout.getParent() != null) {
            mWindowManager.removeView(mFloatLayout);
        }
    }

    public void initFloatWindow(ViewGroup view,int width, int height) {
        mFloatLayout = view;
        mFloatLayout.setOnTouchListener(this);

        mWindowParams = new LayoutParams();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        mWindowParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the activity underneath.
        mWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        // Top-left gravity makes x and y plain offsets from the top-left corner, which matches the
        // drag arithmetic.
        mWindowParams.gravity = Gravity.START | Gravity.TOP;
        mWindowParams.width = width;
        mWindowParams.height =height;

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return floatLayoutTouch(event);
    }

    public void setFloatLayoutAlpha(boolean isOnly) {
        if (isOnly) {
            mFloatLayout.setAlpha(0.5f);
        } else {
            mFloatLayout.setAlpha(1f);
        }
    }

    public void showFloatWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        // The window starts with x at the full display width and y at the status bar height, which
        // puts it toward the top right.
        mWindowParams.x = dm.widthPixels;
        mWindowParams.y =getSysBarHeight(mContext);

        try {
            // A failure to add the window is only printed.
            mWindowManager.addView(mFloatLayout, mWindowParams);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
