package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for a share SDK platform (WeChat, QQ, Weibo). The platform's service cannot be reached
 * here, so nothing is ever authorized: showUser and share report through the listener's onError,
 * on the main thread, that the service is not available. No user data is made up.
 */
public abstract class Platform {
    private static final int ACTION_SHOW_USER = 1;
    private static final int ACTION_SHARE = 2;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** No authorization is ever stored here. */
    public boolean isAuthValid() {
        return false;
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
        reportUnavailable(ACTION_SHOW_USER, "第三方登录在此不可用");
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
