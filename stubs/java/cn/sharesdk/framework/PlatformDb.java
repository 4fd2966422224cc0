package cn.sharesdk.framework;

/**
 * Stand-in for the share SDK's store of a platform's authorization and user. Nothing is authorized
 * here, so it holds no user and every read gives null.
 */
public class PlatformDb {
    public String get(String key) {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }
}
