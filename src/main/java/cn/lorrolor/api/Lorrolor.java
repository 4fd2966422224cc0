package cn.lorrolor.api;

import android.content.Context;

import cn.lorrolor.api.impl.XNSDKUICore;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.manager.inf.outer.LorrolorCoreCallback;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;

/**
 * The chat SDK's facade, the only class the host app calls.
 */
public class Lorrolor {
    private static final Lorrolor INSTANCE = new Lorrolor();

    /** A host's profile of the video of calls with an agent. */
    public interface VideoProfile {
        int setVideoProfile();
    }

    public static Lorrolor getInstance() {
        return INSTANCE;
    }

    /** Switches the SDK's logging on or off. */
    public void enableDebug(boolean debug) {
        NLogger.setDebug(debug);
    }

    /** Switches the notifications of messages that arrive while the app is away on or off. */
    public void setPushEnable(boolean enable) {
        NSDKMsgUtils.getInstance().setPushEnable(enable);
    }

    /** Initialises the SDK for the site. The third argument is not used by this SDK version. */
    public int initSDK(Context context, String siteId, String unused) {
        return XNSDKUICore.getInstance().initSDK(context, siteId, null);
    }

    public boolean hasLogin(String userId, String userName) {
        return XNSDKUICore.getInstance().hasLogin(userId, userName);
    }

    /**
     * Logs the host's user into the SDK (a new visitor id and token for a new user); the result
     * comes to the callback, which may be null.
     */
    public int login(String userId, String userName, final LorrolorCoreCallback callback) {
        return XNSDKUICore.getInstance().login(userId, userName, new LorrolorCoreCallback() {
            @Override
            public void successed() {
                if (callback != null) {
                    callback.successed();
                }
            }

            @Override
            public void failed(int errorcode) {
                if (callback != null) {
                    callback.failed(errorcode);
                }
            }
        });
    }

    /** The host's video profile; none is given, so calls use the engine's default. */
    public VideoProfile getCustomVideoProfile() {
        return null;
    }
}
