package cn.lorrolor.push;

/**
 * Hands out the SDK's push manager. Not joined to the SDK core yet: it keeps the notification
 * icon it is given.
 */
public class PushManagerFactory {
    private static final PushManagerFactory INSTANCE = new PushManagerFactory();
    private NotifyIconCallBack notifyIcon;

    public static PushManagerFactory getInstance() {
        return INSTANCE;
    }

    public void setNotifyIcon(NotifyIconCallBack callBack) {
        this.notifyIcon = callBack;
    }
}
