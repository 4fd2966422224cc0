package cn.lorrolor.network.imInf;

import android.text.TextUtils;

import cn.lorrolor.network.imInf.config.NIMClientConfig;
import cn.lorrolor.network.message.NIMMessage;
import cn.lorrolor.network.netcore.NIMLogicManager;

/**
 * The IM client: one connection logic per initialisation, connected at once; messages are
 * published through it. A link that is up for the same user, site and servers is kept (and its
 * login told again); otherwise the previous one is dropped quietly.
 */
public class NIMClient {
    private static final NIMClient INSTANCE = new NIMClient();
    private NIMLogicManager logicManager;
    private NIMClientConfig current;

    public static NIMClient getInstance() {
        return INSTANCE;
    }

    public synchronized void init(NIMClientConfig config, NIMCallback callback) {
        if (logicManager != null && (logicManager.mqttConnectionSuccess || logicManager.httpConnectSuccess)
                && sameLink(current, config)) {
            callback.onLoginStatus(config.get_appkey(), NIMLogicManager.STATUS_LOGIN_SUCCESS);
            return;
        }
        if (logicManager != null) {
            logicManager.disconnectAll(1);
        }
        current = config;
        logicManager = new NIMLogicManager();
        logicManager.initManager(config, callback);
        logicManager.startNetworkMonitor();
        logicManager.connectNIM();
    }

    private static boolean sameLink(NIMClientConfig a, NIMClientConfig b) {
        return a != null && TextUtils.equals(a.get_userId(), b.get_userId()) && TextUtils.equals(a.get_appkey(), b.get_appkey())
                && TextUtils.equals(a.get_token(), b.get_token()) && TextUtils.equals(a.get_mqtt_brokerUrl(), b.get_mqtt_brokerUrl())
                && TextUtils.equals(a.get_http_serverUrl(), b.get_http_serverUrl());
    }

    public void pulishMessage(String siteId, NIMMessage message) {
        NIMLogicManager manager = logicManager;
        if (manager != null) {
            manager.sendMessage(message);
        }
    }

    public synchronized void disconnectAllConnection() {
        if (logicManager != null) {
            logicManager.disconnectAll(0);
            logicManager = null;
        }
    }
}
