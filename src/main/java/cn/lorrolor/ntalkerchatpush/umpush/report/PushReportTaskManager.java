/*
 * Keeps at most one device-status report pending and retries it until it succeeds, becomes invalid
 * or passes the two-minute window. report() cancels earlier work, stores the PushReporter in
 * sReportTarget and schedules it. When PushReporter.call finishes, it calls handleResult, which
 * hands sResultHandler to another pool to read the Future. Success clears all state. A failure
 * with network reschedules a copy; a failure without network caches a copy until
 * onNetStatusChanged sees the connection come back. All of this state is static and shared between
 * the scheduler thread, the handler pool and the network callback.
 */
package cn.lorrolor.ntalkerchatpush.umpush.report;

import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.ntalkerchatpush.umpush.bridge.BridgeUtil;
import cn.lorrolor.utils.NetworkNotifier;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 推送上报任务管理
 */
public class PushReportTaskManager implements PushReport, NetworkNotifier.OnNetStatusChangeListener {

    /**
     * With a single thread, scheduled reports run one at a time.
     */
    private final static ScheduledExecutorService mScheduler;
    /** 请求结果及状态处理 */
    private final static Runnable sResultHandler;

    /** 当前上报开启/关闭推送请求任务 */
    private static Future<PushReportInfo> sReportTask;
    /** 当前上报的推送开启、关闭状态 */
    private static PushReporter sReportTarget;
    /** 无网络时缓存的上报请求(开启/关闭) */
    private static PushReporter mNetErrorReportTarget;

    /** 上报到服务端, 每次启动新任务之前, 先关闭前一个任务 */
    public static void report(int status, long requestDelayMillis) {
        // Clearing first lets a newer status replace an older one. For example, going to the
        // background and then back within 5 s cancels the pending START before the STOP is
        // scheduled.
        clearReports();
        // The start time is fixed here, and retries keep it through copy(), so the two-minute
        // window counts from the first request.
        report(new PushReporter(status, System.currentTimeMillis()), requestDelayMillis);
    }

    /** 延时调度上报任务 */
    private static void report(PushReporter report, long reportDeplay) {
        // 缓存待上报状态
        sReportTarget = report;
        // 延时一段时间上报
        sReportTask = mScheduler.schedule(report, reportDeplay, TimeUnit.MILLISECONDS);
    }

    /** 清除上报任务 */
    public static void clearReports() {
        if(sReportTask != null) {
            // cancel(false) does not interrupt a request already running. Its handler still runs
            // afterwards and reads whatever task sReportTask holds at that moment.
            sReportTask.cancel(false);
        }
        sReportTarget = null;
        // Also drops a report cached while offline, so it cannot be replayed after a newer status.
        mNetErrorReportTarget = null;
    }

    /** 请求任务结束时调用, 从结果获取器中取出结果进行处理 */
    static void handleResult() {
        // Handling runs on another pool because call() invokes this from within its own task,
        // before the Future is done; the handler waits on that Future, so it must not run on the
        // task's own thread.
        NtThreadPools.getInstance().getThread().execute(sResultHandler);
    }

    /**
     * 网络状态变化时的处理逻辑
     */
    @Override
    public void onNetStatusChanged(boolean netConnected) {
        if(netConnected) {
            log("网络连接恢复");
            if(mNetErrorReportTarget != null) {
                log("存在已缓存上报任务, 上报" + (mNetErrorReportTarget.getStatus() == REPORT_TO_START ? "开启" : "关闭") + "推送任务");
                log("立即激活缓存上报任务重试, 无延迟");
                // The cached target is kept locally because clearReports() nulls the field.
                PushReporter cachedTarget = mNetErrorReportTarget;
                clearReports();
                // The replay has no delay but keeps the original start time, so it still falls
                // inside the same retry window.
                report(cachedTarget, 0);
            }
        }
    }

    static {
        mScheduler = Executors.newSingleThreadScheduledExecutor();
        sResultHandler = new Runnable() {
            @Override
            public void run() {
                if (sReportTask != null) {
                    try {
                        // 获取结果
                        PushReportInfo result = sReportTask.get();
                        handleReportResult(result);
                    } catch (Exception e) {
                        e.printStackTrace();

                        // The scheduler wraps the exception thrown by call() in an
                        // ExecutionException, so the check looks at its cause. An invalid
                        // condition ends the report with no retry.
                        if(e.getCause() instanceof ReportConditionInvalidException) {    // 不再上报则直接返回
                            return;
                        }
                        
                        // Any other exception, such as one from the HTTP call, counts as a failure
                        // with zero duration, so the retry waits the full interval.
                        if(sReportTarget != null) {
                            // 处理上报失败, 耗时按 0 计
                            handleReportFailed(0);
                        }
                    }
                }
            }
        };
    }

    /**
     * 处理上报结果
     */
    private static void handleReportResult(PushReportInfo reportInfo) {
        // Null means no device token was available, and nothing is retried.
        if (reportInfo != null) {
            if (reportInfo.success) {
                log(reportInfo.status == REPORT_TO_START ? "上报开启推送成功" : "上报关闭推送成功");
                clearReports();
            } else {
                handleReportFailed(reportInfo.duration);
            }
        }
    }

    /**
     * 处理上报失败
     * @param useTime 上报所花费的时长
     */
    private static void handleReportFailed(long useTime) {
        if(sReportTarget != null) {
            // 当前有推送上报任务
            log("上报" + (sReportTarget.getStatus() == REPORT_TO_START ? "开启" : "关闭") + "推送失败");
            if (NetworkNotifier.hasConnected()) {

                // 未超过重试超时, 则延迟指定间隔后重试
                if (Math.abs(System.currentTimeMillis() - sReportTarget.getStartTimeMillis()) < REPORT_RETRY_TIMEOUT) {
                    log("有网络连接, 未超过重试超时, 默认延时后重试上报");
                    // The request time is taken off the 10 s interval. A request that took 3000 ms
                    // retries after 7000 ms; one that took 12000 ms retries at once.
                    long delay = REPORT_RETRY_DURATION - useTime;
                    if (delay < 0) {
                        delay = 0;
                    }
                    report(sReportTarget.copy(), delay);
                } else {
                    log("有网络连接, 已超过重试超时, 放弃上报");
                }

            } else {
                // 无网络连接, 缓存当前任务
                log("无网络连接, 缓存本次上报" + (sReportTarget.getStatus() == REPORT_TO_START ? "开启" : "关闭") + "推送任务");
                // Nothing is scheduled here; sReportTarget stays set while the copy waits for
                // onNetStatusChanged.
                mNetErrorReportTarget = sReportTarget.copy();
            }
        }
    }

    private static void log(String info) {
        BridgeUtil.log(info);
    }

    // ******************** 单例 ********************
    private static class Holder {
        /**
         * The holder class creates the singleton only on first access, with class initialisation
         * making that creation thread-safe.
         */
        private static PushReportTaskManager sInstance = new PushReportTaskManager();
    }
    private PushReportTaskManager() {}
    public static PushReportTaskManager getInstance() {
        return Holder.sInstance;
    }
}
