package cn.lorrolor.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's worker threads: one cached pool of daemon threads, so a task that blocks (a request,
 * a retry wait) never holds up the others.
 */
public class NtThreadPools {
    private static final NtThreadPools INSTANCE = new NtThreadPools();
    private final ExecutorService pool;

    private NtThreadPools() {
        final AtomicInteger count = new AtomicInteger();
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "nt-pool-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static NtThreadPools getInstance() {
        return INSTANCE;
    }

    public ExecutorService getThread() {
        return pool;
    }
}
