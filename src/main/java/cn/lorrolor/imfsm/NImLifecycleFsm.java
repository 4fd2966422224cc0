/*
 * Holds the IM lifecycle status as static state, runs an entry action each time setImStatus is
 * called, then reports the new status to NImLifecycleManager. DECAY schedules IM_DECAY_TASK on a
 * single-thread scheduler to disconnect after sDecayDelay, using sDecayReset to choose between
 * replacing and keeping a pending task. IDLE, KEEP and ESTABLISH cancel that task, and ESTABLISH
 * also queues a connect. Callers must set the delay and flag before requesting DECAY, because
 * onDecay reads them at once.
 */
package cn.lorrolor.imfsm;

import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.imcloud.NIMManager;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * IM生命状态机
 */

class NImLifecycleFsm implements NImLifecycleStatus {

    /**
     * 线程池
     */
    private final static ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor();

    /**
     * 当前IM生命周期状态
     */
    private static int sCurrentImLifecycleStatus;

    /**
     * IM衰减计时
     */
    private static long sDecayDelay;

    /**
     * 是否重置衰减
     */
    private static boolean sDecayReset;

    /**
     * 衰减任务
     */
    private volatile static ScheduledFuture sDecayFuture;

    /**
     * 事件: 触发IM连接
     */
    private final static Runnable IM_CONNECT_TRIGGER = new Runnable() {
        @Override
        public void run() {

            NLogger.t("IM生命周期").i("创建IM连接");

            SDKCoreManager.getInstance().autoLoginIM(255);
        }
    };

    /**
     * 事件: 衰减周期结束, 释放IM连接
     */
    private final static Runnable IM_DECAY_TASK = new Runnable() {
        @Override
        public void run() {

            NLogger.t("IM生命周期").i("衰减计时结束, 释放IM连接");

            //1. 释放IM连接
            NIMManager.getInstance().disconnectXNIMCC();

            // Nulls the handle only while it still refers to a task whose delay has elapsed, so a
            // newer decay task scheduled meanwhile is kept.
            NLogger.t("IM生命周期").i("衰减任务清空");
            //2. 将 "衰减计时线程" 置空
            synchronized (NImLifecycleFsm.class) {
                if (sDecayFuture != null && sDecayFuture.getDelay(TimeUnit.MILLISECONDS) <= 0) {
                    sDecayFuture = null;
                }
            }
        }
    };

    private NImLifecycleFsm() {}

    /**
     * Synchronized because sDecayFuture is also updated from the scheduler thread (IM_DECAY_TASK)
     * under this lock; onDecay holds the same lock.
     */
    private synchronized static void clearDecayTask() {
        // Returns early when no task is pending, so a KEEP or IDLE request with nothing scheduled
        // only logs the status.
        if (sDecayFuture == null) {
            return;
        }
        //3.1 判空
        if (sDecayFuture != null) {
            //3.2 当前存在旧线程, 则移除
            NLogger.t("IM生命周期").i("当前存在衰减任务, 移除");
            // cancel(false) does not interrupt a decay task that is already running, so a
            // disconnect in progress completes; only a task still waiting is stopped.
            sDecayFuture.cancel(false);
            sDecayFuture = null;
        }
    }

    /**
     * Returns the last requested status, which is not checked against the actual connection.
     */
    static int getImLifecycleStatus() {
        return sCurrentImLifecycleStatus;
    }

    /**
     * 开启衰减计时
     */
    private synchronized static void onDecay() {

        NLogger.t("IM生命周期").i("IM状态 [衰减]");

        //1. 判断是否启动衰减计时
        if (sDecayDelay > 0) {
            // A delay of zero or less skips scheduling entirely and leaves any pending task
            // untouched.
            NLogger.t("IM生命周期").i("衰减计时: " + sDecayDelay + "毫秒");
            //启动衰减计时
            if (sDecayFuture != null) {
                NLogger.t("IM生命周期").i("当前存在衰减任务");

                //移除衰减任务, 有两种策略:  例如当前衰减10分钟, 若有新衰减任务:
                // 1. 需要重置时, 直接使用新衰减任务
                // 2. 无需重置时, 对比存在旧任务的剩余时间, 仅需取时间短的任务, 即取 min(A, B)
                if (!sDecayReset) {
                    NLogger.t("IM生命周期").i("无需重置衰减计时");

                    //3.1 对比衰减大小
                    long DecayRemain = sDecayFuture.getDelay(TimeUnit.MILLISECONDS);
                    NLogger.t("IM生命周期").i("当前衰减任务剩余计时: " + DecayRemain + "毫秒");
                    // Keeps the sooner of the two deadlines. For example, 120000 ms left against a
                    // new 600000 ms delay keeps the old task, while 600000 ms left against a new
                    // 60000 ms delay cancels it and schedules 60000 ms below.
                    if (DecayRemain <= sDecayDelay) {
                        //新衰减周期>=旧衰减剩余, 不进行任何操作
                        NLogger.t("IM生命周期").i("当前衰减任务剩余计时 <= 新衰减任务计时, 不做操作");
                        return;
                    }
                    NLogger.t("IM生命周期").i("当前衰减任务剩余计时 > 新衰减任务计时, 缩短为新计时时间: " + sDecayDelay + "毫秒");
                    clearDecayTask();
                }

                else {
                    NLogger.t("IM生命周期").i("需要重置衰减计时");

                    // Consumes the reset request. When no task exists the flag stays as set, which
                    // has no effect, since a new task is scheduled either way.
                    sDecayReset = false;
                    clearDecayTask();

                    NLogger.t("IM生命周期").i("重建, 计时" + sDecayDelay + "毫秒");
                }
            }
            //3.2 重建任务
            else {
                NLogger.t("IM生命周期").i("当前不存在衰减任务, 新建, 计时" + sDecayDelay + "毫秒");
            }
            // Reached when no task was pending or the old one was cancelled above. Holding the
            // class lock keeps IM_DECAY_TASK from clearing the handle between the cancel and the
            // reassignment.
            sDecayFuture = SCHEDULER.schedule(IM_DECAY_TASK, sDecayDelay, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 连接IM
     */
    private static void onEstablish() {

        NLogger.t("IM生命周期").i("IM状态 [建立], 连接IM");

        //1. 清空衰减任务
        clearDecayTask();
        //2. 连接IM
        SCHEDULER.execute(new Runnable() {
            @Override
            public void run() {
                // Going through SCHEDULER queues the connect behind any disconnect already running
                // on its single thread. The login itself then runs on the NtThreadPools thread
                // instead of the scheduler thread.
                NtThreadPools.getInstance().getThread().execute(IM_CONNECT_TRIGGER);
            }
        });
    }

    /**
     * 闲置处理
     */
    private static void onIdle() {
        NLogger.t("IM生命周期").i("IM状态 [闲置], 不做操作 ");
        clearDecayTask();
    }

    /**
     * 保持处理
     */
    private static void onKeep() {
        NLogger.t("IM生命周期").i("IM状态 [保持]");
        clearDecayTask();
    }

    static void setDecayDelay(long decayDelay) {
        sDecayDelay = decayDelay;
    }

    static void setDecayReset(boolean decayReset) {
        sDecayReset = decayReset;
    }


    /**
     * 设置周期状态
     *
     * @param status 新的IM生命周期状态
     */
    static void setImStatus(int status) {

        // There is no check for an unchanged status, so repeating a request re-runs its entry
        // action. For example, DECAY twice evaluates the timer again with the latest delay and
        // flag.
        NLogger.t("IM生命周期").i("新的IM状态迁移请求, 迁移路径: [" + NImLifecycleStatus.Helper.name(sCurrentImLifecycleStatus)
                + "] -> [" + NImLifecycleStatus.Helper.name(status) + "]");

        //1. 更新IM生命周期状态
        sCurrentImLifecycleStatus = status;
        //2. 状态更新回调
        updateStatusChanged();
        //3. 通知IM状态更新
        NImLifecycleManager.notifyImStatusUpdate(sCurrentImLifecycleStatus);
    }

    /**
     * 生命周期发生变更
     */
    private static void updateStatusChanged() {

        switch (sCurrentImLifecycleStatus) {

            case NImLifecycleStatus.IDLE: onIdle(); break;

            case NImLifecycleStatus.ESTABLISH: onEstablish(); break;

            case NImLifecycleStatus.KEEP: onKeep(); break;
            case NImLifecycleStatus.DECAY: onDecay(); break;

            // An unknown status is still stored and passed to NImLifecycleManager, but triggers no
            // entry action.
            default:
                break;
        }
    }

}
