/*
 * Turns app lifecycle changes into push-status requests to PushManager. Going to the background
 * asks it to report "enable push" after 5000 ms, and returning to the foreground asks it to report
 * "disable push" with no delay. The chat-window callbacks are empty.
 */
package cn.lorrolor.ntalkerchatpush.umpush.bridge;

import cn.lorrolor.ntalkerchatpush.PushManager;
import cn.lorrolor.ntalkerchatpush.umpush.report.PushReportTaskManager;
import cn.lorrolor.utils.LifecycleHandler;

/**
 * 前后台切换回调监听
 */
public class ForeBackAlterListener implements LifecycleHandler.OnActivityAlterListener {

    @Override
    public void onAppForeToBack() {
        BridgeUtil.log("应用退到后台, 开启通知, 5秒后上报开启推送");
        PushManager.getInstance().reportDeviceStatus(PushReportTaskManager.REPORT_TO_START, 5000L);
    }

    @Override
    public void onAppBackToFore() {
        BridgeUtil.log("应用回到前台, 关闭通知, 立即上报关闭推送");
        PushManager.getInstance().reportDeviceStatus(PushReportTaskManager.REPORT_TO_STOP, 0L);
    }

    @Override
    public void onEnterChatWindow() {
    }

    @Override
    public void onLeaveChatWindow() {
    }

}
