package cn.lorrolor.network.imInf.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Repeating timer of the SDK: a runnable added runs every period (first after one period) until
 * it is removed. A runnable already scheduled is not scheduled twice; an exception in one run does
 * not stop the next.
 */
public class GlobalTimer {
    private static final ScheduledExecutorService TIMER = Executors.newScheduledThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "nt-timer");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Map<Runnable, ScheduledFuture<?>> TASKS = new ConcurrentHashMap<>();

    public static synchronized void addRunable(final Runnable runnable, long periodMillis) {
        if (runnable == null || TASKS.containsKey(runnable)) {
            return;
        }
        long period = Math.max(1, periodMillis);
        TASKS.put(runnable, TIMER.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, period, period, TimeUnit.MILLISECONDS));
    }

    public static synchronized void removeRunable(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        ScheduledFuture<?> future = TASKS.remove(runnable);
        if (future != null) {
            future.cancel(false);
        }
    }
}
