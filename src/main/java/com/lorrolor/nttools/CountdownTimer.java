/*
 * Timing helper with three modes that share one Handler and one set of counters. startInterval
 * repeats via postDelayed up to maxCount. startTimer repeats on a java.util.Timer thread and
 * forwards each tick to the Handler. startDelayed, startOrToast and restart post a one-shot
 * timeEndRunnable. stop cancels all of these and resets count, maxCount and the interval listener,
 * so stopping one mode also ends the others.
 */
package com.lorrolor.nttools;

import android.content.Context;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer {


    /**
     * Created on the constructing thread's Looper, and every posted runnable runs there.
     */
    private Handler handler = new Handler();
    private boolean running = false;
    private int intervalMs;
    private int maxCount = -1;
    private int count = 0;
    private TimeEndListener timeEndListener;
    private IntervalListener intervalListener;
    private boolean paused;
    private Timer timer;

    private static volatile CountdownTimer instance;

    Runnable timeEndRunnable = new Runnable() {
        @Override
        public void run() {
            // Calls stop before the listener, so anything the listener starts on this object keeps
            // running.
            running = false;
            stop();
            if (timeEndListener != null)
                timeEndListener.onTimeEnd();
        }
    };
    Runnable intervalRunnable = new Runnable() {
        public void run() {
            // Stops re-posting once count reaches maxCount or while paused; setPaused(false) posts
            // it again.
            if (count < maxCount && !paused) {
                count++;
                if (intervalListener != null)
                    intervalListener.OnIntervalTimeEnd(count);
                handler.postDelayed(intervalRunnable, intervalMs);
            }
        }
    };

    public void stop() {
        // Resets maxCount to 0, clears the running flag and drops the interval listener, but keeps
        // timeEndListener.
        if (timer != null)
            timer.cancel();
        if (timeEndRunnable != null)
            handler.removeCallbacks(timeEndRunnable);
        if(intervalRunnable != null)
            handler.removeCallbacks(intervalRunnable);

        intervalListener = null;
        count = 0;
        maxCount = 0;
        running = false;
    }

    /**
     * 使用handler 定时循环
     *
     * @param intervalMs 间隔时间毫秒
     * @param maxCount   最大次数，超过之后就不启动了
     */
    public void startInterval(int intervalMs, int maxCount, IntervalListener onIntervalTimeEnd) {
        this.intervalMs = intervalMs;
        this.intervalListener = onIntervalTimeEnd;
        this.maxCount = maxCount;
        // The first callback fires right away with count incremented. For example, from a fresh
        // state with maxCount 3, callbacks come with 1 now, 2 after one interval and 3 after two,
        // and then the runnable stops.
        count++;
        if (onIntervalTimeEnd != null)
            onIntervalTimeEnd.OnIntervalTimeEnd(count);
        handler.postDelayed(intervalRunnable, intervalMs);
    }

    /**
     * 使用Timer 定时循环 count 从1开始
     *
     * @param intervalMs 间隔时间毫秒
     * @param delay      延迟毫秒
     * @param maxCount   最大次数，超过之后就不启动了
     */
    public void startTimer(final int intervalMs, long delay, final int maxCount, IntervalListener onIntervalTimeEnd) {
        this.intervalMs = intervalMs;
        this.intervalListener = onIntervalTimeEnd;
        this.maxCount = maxCount;
        // The task runs on the Timer thread and only posts the callback. It cancels after the run
        // whose run number equals maxCount, so maxCount 3 gives three runs, while a maxCount below 1
        // is never matched.
        count = 1;
        if (timer != null)
            timer.cancel();
        final Timer currentTimer = new Timer();
        timer = currentTimer;
        timer.schedule(new TimerTask() {
            private int runCount = 1;

            public void run() {
                // 要执行的方法
                final int current = runCount;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (intervalListener != null)
                            intervalListener.OnIntervalTimeEnd(current);
                    }
                });
                if (runCount == maxCount) {
                    currentTimer.cancel();
                }
                runCount++;
            }
        }, delay, intervalMs);


    }

    /**
     * 使用Handler的postDelayed达到 延迟运行的目的
     *
     * @param delayMs    延迟多长时间
     * @param onTimeEnd 延迟结束后执行的回调
     */
    public void startDelayed(int delayMs, TimeEndListener onTimeEnd) {
        this.timeEndListener = onTimeEnd;

        handler.postDelayed(timeEndRunnable, delayMs);
    }

    /**
     * 设置时钟是否暂停
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!this.paused) {
            // Unpausing resumes from the current count after one more interval.
            handler.removeCallbacks(intervalRunnable);
            handler.postDelayed(intervalRunnable, intervalMs);
        }
    }

    private ToastUtil toastUtil = new ToastUtil();

    /**
     * 开启定时器
     *
     * @param context    Context
     * @param timeLength 时间
     * @param tips       提示
     * @return 是否开启定时器
     */
    public boolean startOrToast(Context context, int timeLength, String tips) {
        //防止重复开启定时器
        if (running) {
            // While already running, this shows tips (if any) through this object's own ToastUtil
            // and returns false without touching the pending end.
            if (context != null) {
                //当定时器还在工作时，点击开始，发出警告，并且继续定时器工作
                if ((tips.length() != 0) && context != null) {
                    toastUtil.showMessage(context, tips);
                }
            }
            return !running;
        }
        running = true;
        // Returns true. The one-shot end runs after timeLength milliseconds and clears running.
        handler.postDelayed(timeEndRunnable, timeLength);
        return running;
    }

    public void restart(int delayMs, TimeEndListener onTimeEnd) {
        this.timeEndListener = onTimeEnd;
        // stop runs after the listener is set, so earlier pending ends and intervals are cancelled
        // before the new delay is posted.
        stop();
        handler.postDelayed(timeEndRunnable, delayMs);
    }

    public interface TimeEndListener {
        void onTimeEnd();
    }

    public interface IntervalListener {
        void OnIntervalTimeEnd(int currtentTime);
    }

}
