package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a share SDK platform (WeChat, QQ, Weibo). The platform's service cannot be reached
 * here: share, and showUser unless the person signed in on the platform's page ({@link #signIn},
 * given by the launcher), report through the listener's onError, on the main thread, that the
 * service is not available. A sign-in given completes showUser with that account, which then
 * stays authorized. No user data is made up.
 */
public abstract class Platform {
    private static final int ACTION_SHOW_USER = 1;
    private static final int ACTION_SHARE = 2;

    /** The account the person signs in with on each platform's page, by platform name. */
    private static final Map<String, HashMap<String, Object>> accounts = new HashMap<String, HashMap<String, Object>>();

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    /**
     * The person signs in on the platform's page with the account (its user id and nickname): the
     * platform's next showUser completes with it, WeChat's union id being the same id.
     */
    public static void signIn(String platformName, String userId, String nickname) {
        HashMap<String, Object> user = new HashMap<String, Object>();
        user.put("userID", userId);
        user.put("nickname", nickname);
        user.put("unionid", userId);
        user.put("icon", "");
        user.put("figureurl_qq_2", "");
        accounts.put(platformName, user);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Whether a sign-in on this platform completed. */
    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    /** Whether the platform's own app is installed to sign in through; it never is here. */
    public boolean isClientValid() {
        return false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Without a platform app to hand the sign-in to, the setting changes nothing. */
    public void SSOSetting(boolean disabled) {
    }

    public void showUser(String account) {
        final HashMap<String, Object> user = accounts.remove(name);
        final PlatformActionListener target = listener;
        if (user == null) {
            reportUnavailable(ACTION_SHOW_USER, "第三方登录在此不可用");
        } else if (target != null) {
            PlatformDb.users.put(name, user);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onComplete(Platform.this, ACTION_SHOW_USER, user);
                }
            });
        }
    }

    public void share(ShareParams params) {
        reportUnavailable(ACTION_SHARE, "分享在此不可用");
    }

    private void reportUnavailable(final int action, final String message) {
        final PlatformActionListener target = listener;
        if (target == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onError(Platform.this, action, new UnsupportedOperationException(message));
            }
        });
    }

    /** The parameters of one share. */
    public static class ShareParams {
        private final HashMap<String, Object> params;

        public ShareParams(HashMap<String, Object> params) {
            this.params = new HashMap<String, Object>(params);
        }
    }
}
