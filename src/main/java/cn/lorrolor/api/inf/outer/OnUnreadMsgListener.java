package cn.lorrolor.api.inf.outer;

/** Host hook: a message arrived while the chat window was not showing. */
public interface OnUnreadMsgListener {
    void onUnReadMsg(String targetId, String targetName, String lastMsg, long msgTime, int unreadCount);
}
