package cn.lorrolor.api.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.lorrolor.account.XNAccountManager;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.funcplus.FunctionSettingsBody;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.manager.inf.outer.LorrolorCoreCallback;
import cn.lorrolor.newchatwindow.ChatActivity;
import cn.lorrolor.utils.base.GlobalConfig;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The UI core's entry: initialises the SDK with the server header of this installation, logs users
 * in, opens the chat window and keeps the functions of the input bar.
 * <p>
 * The server header is the setting {@code lorrolor.server} (a system property) when it is set,
 * else the flash server of the asset xnsdkconfig.xml, which points at this machine.
 */
public class XNSDKUICore {
    public static final String SERVER_SETTING = "lorrolor.server";
    /** permissions asked of the user */
    public static final int PERMISSIONS_REQUESTED = 50001;

    private static final XNSDKUICore INSTANCE = new XNSDKUICore();
    private final List<FunctionSettingsBody> defaultPlusFunctions = new CopyOnWriteArrayList<>();
    private final List<FunctionSettingsBody> definePlusFunctions = new CopyOnWriteArrayList<>();

    public static XNSDKUICore getInstance() {
        return INSTANCE;
    }

    /** Returns the core's code (10008 queued, 10009 refused); the result comes to the callback. */
    public int initSDK(Context context, String siteId, LorrolorCoreCallback callback) {
        String serverHeader = System.getProperty(SERVER_SETTING);
        if (TextUtils.isEmpty(serverHeader)) {
            serverHeader = NSDKMsgUtils.getInstance().getFlashServer(context);
        }
        return NSDKMsgUtils.getInstance().init(context, new GlobalConfig(siteId, serverHeader), callback);
    }

    public int login(String userId, String userName, LorrolorCoreCallback callback) {
        return NSDKMsgUtils.getInstance().login(userId, userName, 0, callback);
    }

    /**
     * Whether this user is logged in: the account layer's login status is on and the last login
     * that went through was this user's.
     */
    public boolean hasLogin(String userId, String userName) {
        if (TextUtils.isEmpty(userId) || !XNAccountManager.getInstance().getLoginStatu()) {
            return false;
        }
        try {
            JSONObject user = new JSONObject(SDKCoreManager.getInstance().<String>getConfig(
                    GlobalUtilFactory.siteId, "", "ntloginuserinfo"));
            return userId.equals(user.optString("userId")) && TextUtils.equals(userName, user.optString("uname"));
        } catch (JSONException e) {
            return false;
        }
    }

    /** Opens the chat window for the template, with the goods card when a goods id is given. */
    public void startChat(Context context, String goodsId, String templateId) {
        NSDKMsgUtils.getInstance().saveConfig("GOODS_ID", goodsId == null ? "" : goodsId, "sdkParamData");
        NSDKMsgUtils.getInstance().saveConfig("TEMPLETE_ID", templateId == null ? "" : templateId, "sdkParamData");
        String userName = NSDKMsgUtils.getInstance().getUserName();
        NSDKMsgUtils.getInstance().saveConfig("USER_NAME", userName == null ? "" : userName, "sdkParamData");
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("GOODS_ID", goodsId);
        intent.putExtra("templateId", templateId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void addSystemPlusFunction(Class<?> functionClass, String functionName, int functionIcon,
                                      boolean isDefineFunc, int plusFunctionType) {
        FunctionSettingsBody body = new FunctionSettingsBody();
        body.functionClass = functionClass;
        body.functionName = functionName;
        body.functionIcon = functionIcon;
        body.isDefineFunc = isDefineFunc;
        body.plusFunctionType = plusFunctionType;
        defaultPlusFunctions.add(body);
    }

    public void clearAllDefaultPlusFunctions() {
        defaultPlusFunctions.clear();
    }

    public List<FunctionSettingsBody> getAllDefaultPlusFunctions() {
        return new ArrayList<>(defaultPlusFunctions);
    }

    /** Adds a function of the host's own to the input bar. */
    public void addDefinePlusFunction(String functionName, int functionIcon) {
        FunctionSettingsBody body = new FunctionSettingsBody();
        body.functionName = functionName;
        body.functionIcon = functionIcon;
        body.isDefineFunc = true;
        definePlusFunctions.add(body);
    }

    /** The functions the host added. */
    public List<FunctionSettingsBody> getAllDefinePlusFunctions() {
        return new ArrayList<>(definePlusFunctions);
    }

    /**
     * Asks for the permissions not granted yet: 0 ({@link PackageManager#PERMISSION_GRANTED}) when
     * all are granted, {@link #PERMISSIONS_REQUESTED} when the user was asked.
     */
    public int setPermissions(Activity activity, int requestCode, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return PackageManager.PERMISSION_GRANTED;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return PERMISSIONS_REQUESTED;
    }
}
