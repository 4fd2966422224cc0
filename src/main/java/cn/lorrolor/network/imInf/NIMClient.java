package cn.lorrolor.network.imInf;

import cn.lorrolor.network.imInf.config.NIMClientConfig;
import cn.lorrolor.network.message.NIMMessage;
import cn.lorrolor.network.netcore.NIMLogicManager;

/**
 * The IM client: one connection logic per initialisation (the previous one is dropped quietly),
 * connected at once; messages are published through it.
 */
public class NIMClient {
    private static final NIMClient INSTANCE = new NIMClient();
    private NIMLogicManager logicManager;

    public static NIMClient getInstance() {
        return INSTANCE;
    }

    public synchronized void init(NIMClientConfig config, NIMCallback callback) {
        if (logicManager != null) {
            logicManager.disconnectAll(1);
        }
        logicManager = new NIMLogicManager();
        logicManager.initManager(config, callback);
        logicManager.startNetworkMonitor();
        logicManager.connectNIM();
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
