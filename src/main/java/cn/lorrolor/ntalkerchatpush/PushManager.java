/*
 * Keeps the SDK's device push in one singleton: initPush must run first, since it stores the
 * application context, registers with the U-Push PushAgent and sets the enable switch from the
 * global setting. The other methods fall back to that stored context when they get none. With no
 * context at all, the switch calls only change the global flags and the device token reads as "".
 * Every server call goes through post, which looks up the push server and sends the fields as one
 * JSON param. Incoming push bundles set the history flag and become notifications through
 * showNotify.
 */
package cn.lorrolor.ntalkerchatpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.lorrolor.http.NHttpUitls;
import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.newchatwindow.ChatActivity;
import cn.lorrolor.ntalkerchatpush.umpush.bridge.BridgeUtil;
import cn.lorrolor.ntalkerchatpush.umpush.report.PushReportTaskManager;
import cn.lorrolor.push.IPushManager;
import cn.lorrolor.push.NotifyIconCallBack;
import cn.lorrolor.push.PushType;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The push layer over the U-Push device service: registers the device, keeps the push switch,
 * tells the server's push-status service which device a visitor is on and whether to push to it
 * (/imstatus/...), and shows the notifications of messages that arrive while the chat window is
 * closed, with the host's icon when it gave one.
 */
public class PushManager implements IPushManager {
    /**
     * Used both to create the channel and to build the notification; the two must match or Android
     * 8+ will not show it.
     */
    private static final String CHANNEL_ID = "lorrolor_chat";
    /**
     * Created eagerly; every caller gets this one instance, so the fields below are shared by all
     * of them.
     */
    private static final PushManager INSTANCE = new PushManager();

    /**
     * Set only by initPush and always to the application context, so no activity is held.
     */
    private Context context;
    /**
     * Filled by the register callback or, until that arrives, lazily from the agent's registration
     * id.
     */
    private String deviceToken;
    /**
     * When set, it overrides any icon passed to showNotify.
     */
    private NotifyIconCallBack notifyIcon;
    /**
     * Volatile because push callbacks write it while other threads read it; set on each received
     * message and cleared only by resumePush.
     */
    private volatile boolean needPullHistory;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void initPush(Context ctx) {
        // A null context leaves the manager uninitialised; the later calls then find no context
        // and do nothing with the agent.
        if (ctx == null) {
            return;
        }
        context = ctx.getApplicationContext();
        PushAgent agent = PushAgent.getInstance(context);
        // Registration completes asynchronously, so deviceToken may still be empty right after
        // initPush returns.
        agent.register(new PushAgent.RegisterCallback() {
            @Override
            public void onSuccess(String token) {
                deviceToken = token;
                NLogger.t("推送").i("设备注册成功 deviceToken=%s", token);
            }

            @Override
            public void onFailure(String code, String message) {
                NLogger.t("推送").e("设备注册失败 %s %s", code, message);
            }
        });
        // The agent's switch follows the global push setting each time initPush runs.
        if (GlobalUtilFactory.checkPushEnable()) {
            agent.enable();
        } else {
            agent.disable();
        }
        BridgeUtil.startListenForeBack();
        BridgeUtil.startListenNetStatus();
    }

    /** Hands the site's push secret, when the host's manifest configures one, to the push-status service. */
    @Override
    public void queryAppSecret(final String siteId, Context ctx) {
        if (ctx == null) {
            return;
        }
        // A missing package, missing meta-data or a blank value all end the call without
        // contacting the server.
        final String secret;
        try {
            Bundle meta = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
            secret = meta == null ? null : meta.getString("UMENG_MESSAGE_SECRET");
        } catch (Exception e) {
            return;
        }
        if (TextUtils.isEmpty(secret)) {
            return;
        }
        // Sent on a pool thread because post blocks on the HTTP request.
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> param = new HashMap<>();
                param.put("siteid", siteId);
                param.put("appsecret", secret);
                param.put("pushtype", PushType.upush.toString());
                post("/imstatus/uploadAppSecret", param);
            }
        });
    }

    @Override
    public void resumePush(Context ctx) {
        // Resuming also clears the pending-history flag, so messages received before this no
        // longer ask for a history pull.
        GlobalUtilFactory.isStopPush = false;
        needPullHistory = false;
        // With no context given and none stored, only the flags change.
        PushAgent agent = agent(ctx);
        if (agent != null) {
            agent.enable();
        }
    }

    @Override
    public void stopPush(Context ctx) {
        GlobalUtilFactory.isStopPush = true;
        PushAgent agent = agent(ctx);
        if (agent != null) {
            agent.disable();
        }
    }

    /** Tells the push-status service whether to push to this device (delayed by the given time). */
    public void reportDeviceStatus(int status, long delayMillis) {
        // Nothing is reported while push is switched off globally.
        if (GlobalUtilFactory.pushEnable) {
            PushReportTaskManager.report(status, delayMillis);
        }
    }

    public String getDeviceToken(Context ctx) {
        // Asks the agent only while no token is cached; the result is never null, "" meaning not
        // yet registered.
        if (TextUtils.isEmpty(deviceToken)) {
            PushAgent agent = agent(ctx);
            if (agent != null) {
                deviceToken = agent.getRegistrationId();
            }
        }
        return deviceToken == null ? "" : deviceToken;
    }

    /** Unbinds this device from a visitor who is no longer logged in. */
    @Override
    public void removeDeviceStatus(final String ntid, final String siteId) {
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> param = new HashMap<>();
                param.put("userid", ntid);
                param.put("siteid", siteId);
                // The token is read on the worker thread when the task runs, not when the call is
                // made.
                param.put("devicetoken", getDeviceToken(context));
                post("/imstatus/removeDeviceStatus", param);
            }
        });
    }

    /** Binds this device and its push service to the visitor; done once (UPLOAD_PUSH_ENABLE becomes 1). */
    @Override
    public void reportPushInfo(String ntid, PushType pushType, String deviceType) {
        // Runs on the caller's thread and blocks there. With no token or no visitor id nothing is
        // sent and the flag is not saved, so a later call can try again.
        String token = getDeviceToken(context);
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(ntid)) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("userid", ntid);
        param.put("siteid", GlobalUtilFactory.siteId);
        param.put("devicetoken", token);
        param.put("pushtype", String.valueOf(pushType));
        param.put("devicetype", deviceType);
        if (post("/imstatus/reportPushInfo", param)) {
            // Saved only when the server answered success.
            SDKCoreManager.getInstance().saveConfig("UPLOAD_PUSH_ENABLE", 1, "UPLOAD_PUSH");
        }
    }

    /** A message of the device push service: {@code templateid}, {@code title}, {@code text}. */
    @Override
    public void onReceivePushMessage(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        needPullHistory = true;
        // Icon 0 lets showNotify pick the callback's icon or the app's own.
        showNotify(bundle.getString("templateid", ""), bundle.getString("title", ""), bundle.getString("text", ""), 0);
    }

    /** Shows a notification opening the chat window of the template. */
    @Override
    public void showNotify(String key, String title, String text, int icon) {
        // Falls back to the global application context when initPush has not run; with neither,
        // nothing is shown.
        Context ctx = context != null ? context : GlobalUtilFactory.appContext;
        if (ctx == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; below that the builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "chat", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(ctx, ChatActivity.class);
        intent.putExtra("templateId", key);
        intent.putExtra("isNotifi", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code and the notification id are both the key's hash, so a second message
        // for the same template replaces the first notification, and FLAG_UPDATE_CURRENT refreshes
        // its extras; a null key shares id 0.
        PendingIntent pending = PendingIntent.getActivity(ctx, key == null ? 0 : key.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(notifyIcon != null ? notifyIcon.notifyIcon() : (icon != 0 ? icon : ctx.getApplicationInfo().icon))
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pending)
                .build();
        manager.notify(key == null ? 0 : key.hashCode(), notification);
    }

    @Override
    public void setNotifyIcon(NotifyIconCallBack callBack) {
        notifyIcon = callBack;
    }

    @Override
    public boolean needPullHistroyMsg() {
        return needPullHistory;
    }

    /**
     * Null here means neither the given nor the stored context exists.
     */
    private PushAgent agent(Context ctx) {
        if (ctx == null) {
            ctx = context;
        }
        return ctx == null ? null : PushAgent.getInstance(ctx);
    }

    /** A JSON POST to the push-status service; true when it answered success. */
    private boolean post(String path, Map<String, Object> fields) {
        // No configured push server means false and no request at all.
        Map<String, String> servers = SDKCoreManager.getInstance().getServer("推送");
        String host = servers == null ? null : servers.get("pushServer");
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("action", "json");
        params.put("param", new JSONObject(fields));
        String reply = NHttpUitls.getInstance().doPost(host + path, params).get("10");
        NLogger.t("推送").i("%s: %s", path, reply);
        try {
            // False for an empty reply, a reply that is not JSON, or a missing or false "success"
            // field.
            return !TextUtils.isEmpty(reply) && new JSONObject(reply).optBoolean("success");
        } catch (Exception e) {
            return false;
        }
    }
}
