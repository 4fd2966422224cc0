/*
 * A started service runs a daemon watcher thread. Each round, the thread clears a flag, posts a
 * runnable to the main looper that sets it, and sleeps five seconds. If the flag is still clear,
 * it reports to the core manager. The running flag, set on the first start and cleared in
 * onDestroy, ends the loop.
 */
package cn.lorrolor.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.lorrolor.manager.SDKCoreManager;

/**
 * Watchdog of the agent app: every 5 s a tick is posted to the main thread; a tick still pending
 * 5 s later means the main thread is stuck, which is told to the core.
 */
public class ANRService extends Service {
    private static final long PERIOD = 5000;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Volatile because tick writes it on the main thread and the watcher thread reads it.
     */
    private volatile boolean ticked;
    private volatile boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            ticked = true;
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start command while running does not start a second watcher.
        if (!running) {
            running = true;
            Thread watcher = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (running) {
                        ticked = false;
                        main.post(tick);
                        try {
                            Thread.sleep(PERIOD);
                        } catch (InterruptedException e) {
                            return;
                        }
                        // Rechecking running skips a report for the round in which the service was
                        // destroyed.
                        if (!ticked && running) {
                            SDKCoreManager.getInstance().handleANR();
                        }
                    }
                }
            }, "nt-anr-watch");
            watcher.setDaemon(true);
            watcher.start();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
