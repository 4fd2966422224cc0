/*
 * Declares the callbacks through which the chat window is told about changes to messages, the
 * conversation, the queue, settings, evaluation, transfers and pages to open. All of them return
 * void, so the window can answer only through its own calls. Since there are no default methods,
 * any implementation must define all twenty-one callbacks, even the ones it ignores.
 */
package cn.lorrolor.chatuicore;

import android.content.Intent;

import cn.lorrolor.utils.entity.NMsg;

import java.util.List;

/** What the UI core tells the chat window. */
public interface XNChatUICoreListener {
    /** the message list changed; msgLoadType says how it was loaded */
    void onNotifyFreshListview(List<NMsg> tempmsgList, NMsg tempMsg, int msgLoadType);

    void onNotifyFreshHistoryMsg(boolean isLocal, long localReadTime);

    void refreshListView();

    void reloadHistroy();

    void notifySendStatus(boolean issuccess);

    void notifyPredict(NMsg tempPredictMsg);

    void onNotifyConversationInfo(String kfname, int kfStatus, int converFlag);

    void onNotifyQueueInfo(String converId, int queueNum, int status, int showMsgAfterTime, String queueTip, String waiterName);

    void notifyGiveUPQuene(boolean isgiveup);

    void notifyEnterLeavmsg();

    void onNotifySettingsInfo(String name, String corporationLogo, String configToken);

    void onNotifyVistorStatus(int vistorStatus);

    void onNotifyInviteEvaluate(String converid);

    void onNotifyEvaluatedResult(int evaluationScore, String evaluationInfo, long timeInfo);

    void onShowTransferTip(String targetName, int timeout, String taskid);

    void sendTransferResult(int timeout, String taskid);

    void notifyRreshButtomHyperMedia(String hyperMediaLink, String topicid);

    void notifySnapView(String jsonStr, String url, int topLocation);

    /**
     * Both this method and openOtherPage4pop hand over an Intent; what gets started is left to the
     * implementation.
     */
    void onNotifyOpenHyperPage(Intent intent);

    void openOtherPage4pop(Intent intent);

    void showGoods(String goodsjson);
}
