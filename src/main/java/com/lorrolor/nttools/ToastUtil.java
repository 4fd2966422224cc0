/*
 * Shows toasts through one reusable Toast. showMessage runs displayToast on the main thread,
 * posting through a Handler when called from another thread. displayToast either creates the Toast
 * or updates its text and shows it again. getInstance gives a lazily created shared instance, but
 * the default constructor is also public, so separate instances each keep their own Toast.
 */
package com.lorrolor.nttools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    protected Toast toast = null;
    private long lastShowTime = 0L;
    private long currentTime = 0L;
    /**
     * showMessage posts here from background threads, so the display runs on the main looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String lastMessage;

    public static ToastUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {

        /**
         * Holder idiom: the instance is created when getInstance first touches this class.
         */
        private static final ToastUtil INSTANCE = new ToastUtil();

    }


    private void displayToast(String message, Context context) {
        if (toast == null) {
            // The application context is used here instead of the caller's context.
            toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 40);
            toast.show();
            lastShowTime = System.currentTimeMillis();
        } else {
            currentTime = System.currentTimeMillis();
            // lastMessage is not set when the Toast is first created, so the next call always
            // takes this branch.
            if (!message.equals(lastMessage)) {
                lastMessage = message;
                toast.setText(message);
                toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 40);
                toast.show();
            } else {
                // The same text is shown again only if the clock has moved on since lastShowTime.
                if (currentTime - lastShowTime > 0) {
                    toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 40);
                    toast.show();
                }
            }
        }
        lastShowTime = currentTime;
    }


    public Toast showMessage(final Context context, final String message) {
        boolean isUIThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        if (isUIThread) {
            displayToast(message, context);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    displayToast(message, context);
                }
            });
        }
        // When the display was posted, this returns the Toast as it stood before the post. On the
        // very first call from a background thread, that is null.
        return toast;

    }

    public void showMessageRes(final Context context, final int messageRes) {
        final String message = context.getApplicationContext().getString(messageRes);
        showMessage(context, message);
    }

    public void showOrUpdate(Context context, String text) {

        // Empty or null text is ignored. Unlike showMessage, there is no thread hand-off here, so
        // the work runs on the caller's thread.
        if (!TextUtils.isEmpty(text)) {
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
            } else {
                toast.setText(text);
            }

            toast.show();
        }
    }
}
