package cn.lorrolor.api.inf.outer;

/** Host hook: every message received, as its JSON. */
public interface OnReceiveNMsgListener {
    void onReceiveNMsg(String msgContent);
}
