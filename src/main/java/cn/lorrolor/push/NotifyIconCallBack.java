package cn.lorrolor.push;

/**
 * Gives the push layer the host app's notification icon.
 */
public interface NotifyIconCallBack {
    int notifyIcon();
}
