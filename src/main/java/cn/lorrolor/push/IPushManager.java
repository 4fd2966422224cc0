package cn.lorrolor.push;

import android.content.Context;
import android.os.Bundle;

/** The SDK's push layer: the device push service, the device status on the server, notifications. */
public interface IPushManager {
    void initPush(Context context);

    void queryAppSecret(String siteId, Context context);

    void resumePush(Context context);

    void stopPush(Context context);

    void removeDeviceStatus(String ntid, String siteId);

    void reportPushInfo(String ntid, PushType pushType, String deviceType);

    void onReceivePushMessage(Bundle bundle);

    void showNotify(String key, String title, String text, int icon);

    void setNotifyIcon(NotifyIconCallBack callBack);

    /** true when a push message said there are messages to fetch from the server */
    boolean needPullHistroyMsg();
}
