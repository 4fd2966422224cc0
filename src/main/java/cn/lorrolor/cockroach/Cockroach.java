package cn.lorrolor.cockroach;

import android.os.Looper;
import android.util.Log;

/**
 * Keeps the app alive while the chat window is open when one of its worker threads throws: such an
 * exception is logged; an exception of the main thread still goes to the handler that was there
 * before.
 */
public final class Cockroach {
    private static Thread.UncaughtExceptionHandler previous;
    private static boolean installed;

    public static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (t == Looper.getMainLooper().getThread() && previous != null) {
                    previous.uncaughtException(t, e);
                } else {
                    Log.e("Cockroach", "worker thread " + t.getName() + " failed", e);
                }
            }
        });
    }

    public static synchronized void uninstall() {
        if (installed) {
            installed = false;
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
