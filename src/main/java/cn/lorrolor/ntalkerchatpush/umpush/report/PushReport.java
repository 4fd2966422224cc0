package cn.lorrolor.ntalkerchatpush.umpush.report;

/**
 * 推送上报契约
 */
public interface PushReport {

    /** 上报推送关闭状态 */
    int REPORT_TO_STOP = 0;
    /** 上报推送开启状态 */
    int REPORT_TO_START = 1;

    /** 上报失败重试超时时长, 2 分钟, 单位: 毫秒 */
    long REPORT_RETRY_TIMEOUT = 2 * 60 * 1000;

    /** 上报失败重试间隔时长, 10秒, 单位: 毫秒 */
    long REPORT_RETRY_DURATION = 10 * 1000;

    /**
     * 推送上报信息
     */
    public static class PushReportInfo {
        /**
         * Holds REPORT_TO_START or REPORT_TO_STOP.
         */
        public int status;
        /**
         * Duration of the HTTP call in milliseconds.
         */
        public long duration;
        public boolean success;
        /**
         * Data under key "10" on success, or key "20" on failure.
         */
        public String responseData;
    }

    /**
     * 推送上报条件失效异常, 用于中断已失效的上报任务
     */
    static class ReportConditionInvalidException extends Exception { }
}
