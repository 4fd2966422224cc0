package cn.lorrolor.api.inf.outer;

/** Video-call signals of the agent: a call starts, its answer, the agent leaves. */
public interface OnChatVideoMsgListener {
    void onStartChatVideo(int iEventID, String content);

    void onChatVideoResult(int iEventID, String result);

    void onUserLeave(String kfName, String content);
}
