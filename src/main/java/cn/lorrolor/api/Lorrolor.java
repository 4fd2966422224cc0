package cn.lorrolor.api;

import android.content.Context;

import cn.lorrolor.api.impl.XNSDKUICore;
import cn.lorrolor.api.inf.outer.CustomGoodsUICallback;
import cn.lorrolor.api.inf.outer.OnBackBtnClickListener;
import cn.lorrolor.api.inf.outer.OnCloseBtnClickListener;
import cn.lorrolor.api.inf.outer.OnCustomButtonListener;
import cn.lorrolor.api.inf.outer.OnHyperPageListener;
import cn.lorrolor.api.inf.outer.OnHyperUrlListener;
import cn.lorrolor.api.inf.outer.OnMsgLongClickListener;
import cn.lorrolor.api.inf.outer.OnPlusFunctionClickListener;
import cn.lorrolor.api.inf.outer.OnReceiveNMsgListener;
import cn.lorrolor.api.inf.outer.OnSendMsgResultListener;
import cn.lorrolor.api.inf.outer.OnUnreadMsgListener;
import cn.lorrolor.api.inf.outer.OnUrlClickListener;
import cn.lorrolor.api.inf.outer.XNGoodsListener;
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

    /** A function of the host's own in the input bar; choosing it goes to the OnPlusFunctionClickListener. */
    public void addPlusFunction(String functionName, int functionIcon) {
        XNSDKUICore.getInstance().addDefinePlusFunction(functionName, functionIcon);
    }

    // The host's hooks into the chat window; null removes one.

    public void setOnUnreadMsgListener(OnUnreadMsgListener listener) {
        NSDKMsgUtils.getInstance().setOnUnreadMsgListener(listener);
    }

    public void setOnMsgLongClickListener(OnMsgLongClickListener listener) {
        NSDKMsgUtils.getInstance().setOnMsgLongClickListener(listener);
    }

    public void setOnUrlClickListener(OnUrlClickListener listener) {
        NSDKMsgUtils.getInstance().setOnUrlClickListener(listener);
    }

    public void setOnReceiveNMsgListener(OnReceiveNMsgListener listener) {
        NSDKMsgUtils.getInstance().setOnReceiveNMsgListener(listener);
    }

    public void setSendMsgResultListener(OnSendMsgResultListener listener) {
        NSDKMsgUtils.getInstance().setSendMsgResultListener(listener);
    }

    public void setOnHyperMsgListener(OnHyperUrlListener listener) {
        NSDKMsgUtils.getInstance().setOnHyperMsgListener(listener);
    }

    public void setOnHyperPageListener(OnHyperPageListener listener) {
        NSDKMsgUtils.getInstance().setOnHyperPageListener(listener);
    }

    public void setOnCustomButtonListener(OnCustomButtonListener listener) {
        NSDKMsgUtils.getInstance().setOnCustomButtonListener(listener);
    }

    public void setOnPlusFunctionClickListener(OnPlusFunctionClickListener listener) {
        NSDKMsgUtils.getInstance().setOnPlusFunctionClickListener(listener);
    }

    public void setXNGoodsListener(XNGoodsListener listener) {
        NSDKMsgUtils.getInstance().setXNGoodsListener(listener);
    }

    public void setCustomGoodsUI(CustomGoodsUICallback listener) {
        NSDKMsgUtils.getInstance().setCustomGoodsUI(listener);
    }

    public void setOnBackBtnClickListener(OnBackBtnClickListener listener) {
        NSDKMsgUtils.getInstance().setOnBackBtnClickListener(listener);
    }

    public void setOnCloseBtnClickListener(OnCloseBtnClickListener listener) {
        NSDKMsgUtils.getInstance().setOnCloseBtnClickListener(listener);
    }
}
