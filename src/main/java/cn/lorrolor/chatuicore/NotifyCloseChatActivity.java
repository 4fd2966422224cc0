package cn.lorrolor.chatuicore;

/** Asks the chat window to close. */
public interface NotifyCloseChatActivity {
    void onNotifyCloseChatActivity();
}
