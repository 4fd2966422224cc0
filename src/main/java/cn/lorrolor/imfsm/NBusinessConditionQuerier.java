/*
 * Static predicates that the imfsm package consults when deciding IM connection changes. They read
 * app lifecycle, network state and the conversation's autoconnect setting, plus three flags that
 * other code sets through the public update methods.
 */
package cn.lorrolor.imfsm;

import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.utils.LifecycleHandler;
import cn.lorrolor.utils.NetworkNotifier;

/**
 *
 * 查看业务相关的条件
 */

public class NBusinessConditionQuerier {
    /**
     * 10 * 60 * 1000 = 600000 ms; the three timeouts below copy this value once at class load, so
     * reassigning it later leaves them unchanged.
     */
    public static long BACKGROUND_IM_COUNTDOWN =
            10 /*min*/ * 60 /*s*/ * 1000 /*ms*/ /*10min*/;
    public static long BACKGROUND_TIMEOUT = BACKGROUND_IM_COUNTDOWN;
    public static long FOREGROUND_IM_COUNTDOWN = BACKGROUND_IM_COUNTDOWN;
    public static long NET_INVALID_TIMEOUT = BACKGROUND_IM_COUNTDOWN;
    static final long AT_ONCE_IM_COUNTDOWN = 1;
    private static boolean sOnVideoChatting;
    private static boolean sHasChatted;
    private static long sLastNetInvalidTimeMillis;

    static boolean isNetValid() {
        return NetworkNotifier.hasConnected();
    }

    static boolean isAutoConnect() {
        // Auto-connect holds only when the conversation manager's autoconnect equals exactly 1.
        return 1 == SDKCoreManager.getInstance().getConversationManager().autoconnect;
    }

    static boolean hasChatted() {
        return sHasChatted;
    }

    static boolean inForeground() {
        return LifecycleHandler.isApplicationInForeground();
    }

    static boolean inChatWindow() {
        return LifecycleHandler.isInChatWindow();
    }

    /**
     * 应用处于后台的时间超过BACKGROUND_TIMEOUT
     */
    static boolean tooLongInBackground() {
        long now = System.currentTimeMillis();
        // The comparison is strict: left in the background at time t, this is false at t + 600000
        // and true at t + 600001.
        return now - LifecycleHandler.getLastAlteredIntoBackgroundTime() > BACKGROUND_TIMEOUT;
    }

    /**
     * 没有网络的时间超过NET_INVALID_TIMEOUT
     */
    static boolean tooLongNetInvalid() {
        // Until setNetInvalidTime is called the stored time is 0, so the difference is the full
        // current epoch time and this returns true.
        return System.currentTimeMillis() - sLastNetInvalidTimeMillis > NET_INVALID_TIMEOUT;
    }

    static boolean onVideoChatting() {
        return sOnVideoChatting;
    }

    static boolean isImAvaliable() {
        return NImLifecycleManager.isImAvaliable();
    }

    public static void updateChatStatus(boolean hasChatted) {
        sHasChatted = hasChatted;
    }

    public static void updateVideoChattingStatus(boolean onVideoChatting) {
        sOnVideoChatting = onVideoChatting;
    }

    public static void setNetInvalidTime(long timeMillis) {
        sLastNetInvalidTimeMillis = timeMillis;
    }
}
