package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the share SDK's store of a platform's authorization and user: the account of the
 * sign-in that completed on the platform (see Platform.signIn), else nothing, every read giving null.
 */
public class PlatformDb {
    /** The signed-in user of each platform, by platform name. */
    static final Map<String, HashMap<String, Object>> users = new HashMap<String, HashMap<String, Object>>();

    private final String platform;

    PlatformDb(String platform) {
        this.platform = platform;
    }

    public String get(String key) {
        HashMap<String, Object> user = users.get(platform);
        return user == null || user.get(key) == null ? null : user.get(key).toString();
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }
}
