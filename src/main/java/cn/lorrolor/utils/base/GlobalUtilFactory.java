package cn.lorrolor.utils.base;

import android.content.Context;
import android.text.TextUtils;

/**
 * Process-wide settings of the SDK and the holder of its {@link GlobalUtil}, made by {@link #init}.
 */
public class GlobalUtilFactory {
    public static Context appContext;
    /** 1 once the SDK has been initialised */
    public static int appStatus;
    public static boolean isInitSDK;
    public static String siteId;
    /** 1: the host hands in encrypted user ids, which the account service decrypts */
    public static int encryption = 0;
    public static boolean pushEnable;
    public static String pushType;
    /** 1: messages reach the app over the IM link, 2: over the device push service */
    public static int PUSH_CHANNEL = 2;
    public static boolean isStopPush;
    /** pull the user's message history from the server at login */
    public static boolean isSyncHistoryMsg = true;
    public static boolean enterpiseLogoVisiblity = true;
    /** 0: conversations are listed by template, otherwise by agent */
    public static int hasBeenListType = 0;
    public static boolean historyPull2Bottom = true;

    private static GlobalUtil globalUtil;

    /**
     * Takes the site id and the gate's base URL; false when either is missing.
     */
    public static boolean init(GlobalConfig config) {
        if (config == null || TextUtils.isEmpty(config.siteId) || TextUtils.isEmpty(config.serverHeader)) {
            return false;
        }
        siteId = config.siteId;
        GlobalUtil util = new GlobalUtil(appContext);
        util.serverHeader = config.serverHeader;
        globalUtil = util;
        return true;
    }

    /** null until {@link #init} has succeeded */
    public static GlobalUtil getGlobalUtil() {
        return globalUtil;
    }

    public static boolean checkPushEnable() {
        return pushEnable && !isStopPush;
    }
}
