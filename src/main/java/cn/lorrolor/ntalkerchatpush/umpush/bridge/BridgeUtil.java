/*
 * Builds and sends the device push-status report and provides the helpers the report code relies
 * on: registering the foreground/background and network listeners, checking whether the chat
 * window is open, and logging. reportDeviceStatus reads the push server host and builds the body
 * through getReportParams. It then posts the body synchronously on the calling thread, times the
 * request and wraps the outcome in a PushReportInfo. PushReporter.call invokes it on
 * PushReportTaskManager's scheduler thread, so the blocking request never runs on the thread that
 * triggered the report.
 */
package cn.lorrolor.ntalkerchatpush.umpush.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.http.NHttpUitls;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.ntalkerchatpush.PushManager;
import cn.lorrolor.ntalkerchatpush.umpush.report.PushReport;
import cn.lorrolor.ntalkerchatpush.umpush.report.PushReportTaskManager;
import cn.lorrolor.utils.LifecycleHandler;
import cn.lorrolor.utils.NetworkNotifier;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 友盟推送 桥接工具类
 */
public class BridgeUtil {

    /** 启动前后台切换监听 */
    public static void startListenForeBack() {
        // Registers the single shared listener instance, which turns each foreground/background
        // switch into a push-status report.
        LifecycleHandler.registerListener(FORE_BACK_ALTER_LISTENER);
    }

    /** 前后台切换监听器 */
    public static final ForeBackAlterListener FORE_BACK_ALTER_LISTENER = new ForeBackAlterListener();

    /** 启动网络状态监听 */
    public static void startListenNetStatus() {
        // The singleton manager receives onNetStatusChanged, where a report cached while offline
        // is sent again once the connection returns.
        NetworkNotifier.add(PushReportTaskManager.getInstance());    // 监听网络状态变化
    }

    public static Context getContext() {
        return GlobalUtilFactory.appContext;
    }

    /** 获取设备 deviceToken, 可能为空串 */
    private static String getDeviceToken() {
        return PushManager.getInstance().getDeviceToken(GlobalUtilFactory.appContext);
    }

    /**
     * 设备状态上报时, 服务端所需要的参数
     * @param reportStatus 上报状态, {@link PushReportTaskManager#REPORT_TO_STOP} 关闭, {@link PushReportTaskManager#REPORT_TO_START} 开启
     */
    private static Map<String, Object> getReportParams(int reportStatus) {
        JSONObject param = new JSONObject();

        String deviceToken = getDeviceToken();
        // A null here makes reportDeviceStatus return null, and handleReportResult ignores a null
        // result, so no retry is scheduled.
        if(TextUtils.isEmpty(deviceToken)) {    // 无设备码不上报
            return null;
        }

        try {
            param.put("userid", SDKCoreManager.getInstance().getNtid());
            param.put("devicetoken", deviceToken);
            param.put("siteid", GlobalUtilFactory.siteId);
            param.put("status", reportStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The body has two entries: "action" with the value "json", and "param" holding the JSON
        // object with userid, devicetoken, siteid and status.
        Map<String, Object> params = new HashMap<>();
        params.put("action", "json");
        params.put("param", param);

        return params;
    }

    /**
     * 判断当前应用是否启动了聊窗
     * @return true 在聊窗内    false 在聊窗外
     */
    public static boolean inChatActivity() {
        NConversationManager conversationManager = NSDKMsgUtils.getInstance().getConversationManager();
        // A missing conversation manager counts as outside the chat window.
        return conversationManager != null && conversationManager.chatWindowOpen;
    }

    /**
     * 上报推送启用/关闭状态
     * @param status {@link PushReportTaskManager#REPORT_TO_STOP} 关闭, {@link PushReportTaskManager#REPORT_TO_START} 开启
     * @return 上报结果信息, null 未上报
     */
    public static PushReport.PushReportInfo reportDeviceStatus(final int status) {
        // 获取上报地址
        String sdkServerHost = SDKCoreManager.getInstance().getServer("推送").get("pushServer");
        // The path is appended directly to the configured "pushServer" value, so that value must
        // not end with a slash.
        String reportUrl = sdkServerHost + "/imstatus/reportDeviceStatus";

        // 获取上报参数
        Map<String, Object> params = getReportParams(status);
        if(params == null) {
            return null;
        }

        // 上报到服务端
        log("上报" + (status == PushReportTaskManager.REPORT_TO_START ? "开启" : "关闭") + ", 请求url=" + reportUrl +
                ", 请求体params=" + params.toString());
        // The timing covers only the blocking doPost. handleReportFailed subtracts this duration
        // from the retry interval.
        long requestStartTaskMillis = System.currentTimeMillis();
        Map<String, String> response = NHttpUitls.getInstance().doPost(reportUrl, params);
        long requestEndTaskMillis = System.currentTimeMillis();

        // 解析上报结果, "10" 为成功数据, "20" 为失败数据
        PushReport.PushReportInfo pushReportInfo = new PushReport.PushReportInfo();
        pushReportInfo.status = status;
        pushReportInfo.duration = requestEndTaskMillis - requestStartTaskMillis;
        // Success depends only on key "10" holding non-empty text. For example, a response of
        // {"20":"timeout"} gives success false and responseData "timeout"; with neither key
        // present, responseData is null.
        pushReportInfo.success = !TextUtils.isEmpty(response.get("10"));
        pushReportInfo.responseData = pushReportInfo.success ? response.get("10") : response.get("20");
        log("上报" + (pushReportInfo.status == PushReportTaskManager.REPORT_TO_START ? "开启" : "关闭") + (pushReportInfo.success ? "成功" : "失败")
            +  ", 耗时=" + pushReportInfo.duration + ", 返回数据=" + pushReportInfo.responseData);

        return pushReportInfo;
    }

    /**
     * Defaults to false, so messages go only to NLogger unless this is set.
     */
    private static boolean nativeLog;

    public static void log(String info) {
        if(nativeLog) {
            Log.e("PushTest", info);
        }
        // Every message goes to the "推送" NLogger channel, whether or not the Logcat copy is
        // written.
        NLogger.t("推送").i(info);
    }

}
