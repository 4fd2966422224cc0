package cn.lorrolor.api.inf.outer;

/** Host hook: a message of the chat window was long-pressed. */
public interface OnMsgLongClickListener {
    void onMsgLongClick(String msgContent);
}
