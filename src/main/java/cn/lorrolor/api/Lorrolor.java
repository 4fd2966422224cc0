package cn.lorrolor.api;

import android.content.Context;

/**
 * The chat SDK's facade, the only class the host app calls. Not joined to the SDK core yet: it
 * keeps the settings and the logged-in user it is given.
 */
public class Lorrolor {
    private static final Lorrolor INSTANCE = new Lorrolor();

    private boolean debug;
    private boolean pushEnable;
    private String siteId;
    private String userId;

    public static Lorrolor getInstance() {
        return INSTANCE;
    }

    public void enableDebug(boolean debug) {
        this.debug = debug;
    }

    public void setPushEnable(boolean enable) {
        this.pushEnable = enable;
    }

    public void initSDK(Context context, String siteId, String unused) {
        this.siteId = siteId;
    }

    public boolean hasLogin(String userId, String userName) {
        return userId != null && userId.equals(this.userId);
    }

    public void login(String userId, String userName, Object callback) {
        this.userId = userId;
    }
}
