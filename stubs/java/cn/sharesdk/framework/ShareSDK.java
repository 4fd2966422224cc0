package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Stand-in for the ShareSDK entry point (third-party sign-in and sharing). The share service
 * cannot be had here: it records that it was initialised and hands out the platforms, which report
 * every share, and each sign-in the person did not give, as not available.
 */
public class ShareSDK {
    private static Context context;

    public static void initSDK(Context context) {
        ShareSDK.context = context.getApplicationContext();
    }

    public static Platform[] getPlatformList(Context context) {
        return new Platform[]{new Wechat(), new QQ(), new SinaWeibo()};
    }

    /** The platform of that name, or null when there is none. */
    public static Platform getPlatform(Context context, String name) {
        for (Platform platform : getPlatformList(context)) {
            if (platform.getName().equals(name)) return platform;
        }
        return null;
    }
}
