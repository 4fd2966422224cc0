package cn.lorrolor.manager.io;

/** The receipt of a sent message, or its failure. */
public interface OnSendMsgStatusCallback {
    void onSendMsgStatus(String msgId, boolean status);
}
