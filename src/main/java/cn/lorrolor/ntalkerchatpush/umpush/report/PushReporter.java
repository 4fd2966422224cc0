/*
 * Performs one report attempt for a single push status, run as a Callable on
 * PushReportTaskManager's scheduler. call() first checks that the status still fits where the user
 * is. Enabling push is dropped inside the chat window, disabling is dropped outside it, and in
 * both cases it throws ReportConditionInvalidException. Otherwise it posts through BridgeUtil and
 * always notifies the manager in its finally block.
 */
package cn.lorrolor.ntalkerchatpush.umpush.report;

import cn.lorrolor.ntalkerchatpush.umpush.bridge.BridgeUtil;

import java.util.concurrent.Callable;

/**
 * 推送上报者
 */
public class PushReporter implements PushReport, Callable<PushReport.PushReportInfo> {

    /** 开启 or 关闭 推送 */
    private final int mStatus;
    /** 上报开始时间, 从该时间开始到上报结束, 之间超过了重试超时时长, 则放弃上报 */
    private final long mStartTimeMillis;

    PushReporter(int status, long startTimeMillis) {
        mStatus = status;
        mStartTimeMillis = startTimeMillis;
    }

    /**
     * 判断上报的推送状态是否已失效
     * @return true 失效    false 有效
     */
    private boolean hasInvalidated() {
        boolean inChatWindow = BridgeUtil.inChatActivity();
        boolean openPush = mStatus == REPORT_TO_START;
        // In the chat window with START, or outside it with STOP, the report is invalid; the two
        // other combinations proceed.
        boolean hasInvalidated = inChatWindow ? openPush : !openPush;

        BridgeUtil.log("应用当前在聊窗" + (inChatWindow ? "内" : "外") + ", 本次需上报" + (openPush ? "开启" : "关闭") + ", 上报任务"
                + (hasInvalidated ? "失效, 不再上报" : "有效, 继续上报"));

        return hasInvalidated;
    }

    /** 向服务端上报推送开启、推送关闭状态 */
    @Override
    public PushReportInfo call() throws ReportConditionInvalidException {
        try {
            if(hasInvalidated()) {
                throw new ReportConditionInvalidException();
            }
            return BridgeUtil.reportDeviceStatus(mStatus);
        } finally {
            // Running in finally means the result handler is queued on every outcome. It is queued
            // before this Future completes, which is why handleResult uses another pool.
            PushReportTaskManager.handleResult();
        }
    }

    /**
     * Keeps both status and start time, so retries stay within the original timeout window.
     */
    PushReporter copy() {
        return new PushReporter(mStatus, mStartTimeMillis);
    }

    long getStartTimeMillis() {
        return mStartTimeMillis;
    }

    int getStatus() {
        return mStatus;
    }
}
