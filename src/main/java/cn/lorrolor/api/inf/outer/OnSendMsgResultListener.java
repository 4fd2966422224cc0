package cn.lorrolor.api.inf.outer;

/** Host hook: a text message was sent (or given up). */
public interface OnSendMsgResultListener {
    void onSendMsgResult(boolean result, String msgContent);
}
