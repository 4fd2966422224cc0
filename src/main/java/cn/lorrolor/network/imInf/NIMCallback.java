package cn.lorrolor.network.imInf;

import cn.lorrolor.network.message.NIMMessage;

/** What the IM client tells its owner: login state, arrived documents, send receipts. */
public interface NIMCallback {
    void onLoginStatus(String siteid, int status);

    void onMessageArrived(NIMMessage nimMessage);

    void onMessageSendStatus(String messageId, boolean success);
}
