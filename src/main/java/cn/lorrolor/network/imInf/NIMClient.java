package cn.lorrolor.network.imInf;

import android.text.TextUtils;

import cn.lorrolor.network.imInf.config.NIMClientConfig;
import cn.lorrolor.network.message.NIMMessage;
import cn.lorrolor.network.netcore.NIMLogicManager;

/**
 * The IM client: one connection logic per initialisation, connecting on its own thread (the long
 * connection waits up to 8 s before it falls back); messages are published through it and go out
 * once it is connected. A link that is up or still connecting for the same user, site and servers
 * is kept (a link that is up tells its login again); otherwise the previous one is disconnected,
 * and what it still tells is no longer handed on.
 */
public class NIMClient {
    private static final NIMClient INSTANCE = new NIMClient();
    private volatile NIMLogicManager logicManager;
    private NIMClientConfig current;
    private Thread connecting;

    public static NIMClient getInstance() {
        return INSTANCE;
    }

    public synchronized void init(NIMClientConfig config, NIMCallback callback) {
        if (logicManager != null && sameLink(current, config)) {
            if (logicManager.mqttConnectionSuccess || logicManager.httpConnectSuccess) {
                callback.onLoginStatus(config.get_appkey(), NIMLogicManager.STATUS_LOGIN_SUCCESS);
                return;
            }
            if (connecting.isAlive()) {
                return;
            }
        }
        if (logicManager != null) {
            NIMLogicManager previous = logicManager;
            logicManager = null;
            previous.disconnectAll(0);
        }
        current = config;
        final NIMLogicManager manager = new NIMLogicManager();
        manager.initManager(config, forward(manager, callback));
        manager.startNetworkMonitor();
        logicManager = manager;
        connecting = new Thread(new Runnable() {
            @Override
            public void run() {
                manager.connectNIM();
            }
        }, "nt-im-connect");
        connecting.start();
    }

    private static boolean sameLink(NIMClientConfig a, NIMClientConfig b) {
        return a != null && TextUtils.equals(a.get_userId(), b.get_userId()) && TextUtils.equals(a.get_appkey(), b.get_appkey())
                && TextUtils.equals(a.get_token(), b.get_token()) && TextUtils.equals(a.get_mqtt_brokerUrl(), b.get_mqtt_brokerUrl())
                && TextUtils.equals(a.get_http_serverUrl(), b.get_http_serverUrl());
    }

    /** What the connection logic tells, handed on while it is this client's. */
    private NIMCallback forward(final NIMLogicManager manager, final NIMCallback callback) {
        return new NIMCallback() {
            @Override
            public void onLoginStatus(String siteid, int status) {
                if (logicManager == manager) {
                    callback.onLoginStatus(siteid, status);
                }
            }

            @Override
            public void onMessageArrived(NIMMessage nimMessage) {
                if (logicManager == manager) {
                    callback.onMessageArrived(nimMessage);
                }
            }

            @Override
            public void onMessageSendStatus(String messageId, boolean success) {
                if (logicManager == manager) {
                    callback.onMessageSendStatus(messageId, success);
                }
            }
        };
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
