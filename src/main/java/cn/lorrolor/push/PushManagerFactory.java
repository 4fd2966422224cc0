package cn.lorrolor.push;

import cn.lorrolor.ntalkerchatpush.PushManager;

/**
 * Hands out the SDK's push layer.
 */
public class PushManagerFactory {

    public static IPushManager getInstance() {
        return PushManager.getInstance();
    }
}
