package com.jinbi.network.common;

/**
 * Server addresses and the shared secrets of the shop API. The server's base URL is a setting:
 * the system property {@code jinbi.server}, by default this machine.
 */
public class ApiConstant {
    public enum BuildType {
        /** logs every exchange */
        Debug,
        Release
    }

    public static final String APP_ID = "jinbi_android";
    /** Salt of request signatures and of the verify-code hashes the server sends. */
    public static final String SIGN_SALT = "JINBI_LOCAL_SALT";
    public static final String VCODE_SALT = SIGN_SALT;
    public static final String VERIFY_CODE_SALT = SIGN_SALT;
    public static final String appSecret = SIGN_SALT;

    public static String SERVER_URL;
    public static String GIFT_INFO_BASE_URL;
    private static BuildType buildType = BuildType.Release;

    static {
        setBuildType(BuildType.Release);
    }

    public static void setBuildType(BuildType type) {
        buildType = type;
        SERVER_URL = System.getProperty("jinbi.server", "http://127.0.0.1:8080");
        GIFT_INFO_BASE_URL = SERVER_URL + "/gift/detailinfo?giftid=";
    }

    public static boolean isDebug() {
        return buildType == BuildType.Debug;
    }
}
