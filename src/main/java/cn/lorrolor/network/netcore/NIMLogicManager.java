/*
 * Drives an instant-messaging session that prefers an MQTT long connection and falls back to HTTP
 * short connections, then keeps that session alive and consistent. initManager builds the
 * connection, sender and receiver objects, and connectNIM must come after it. A successful
 * connection starts the sender, the receiver and a keep-alive task. Incoming messages come back
 * through receive, which acknowledges pending sends and tracks a running version number so gaps
 * can be pulled over HTTP. Several GlobalTimer tasks (keep-alive, polling pull, send-status check,
 * long-connection recovery) share the flag fields, and each one stops itself once isDisconnect is
 * set.
 */
package cn.lorrolor.network.netcore;

import android.text.TextUtils;
import android.util.Log;

import cn.lorrolor.network.connect.http.IMHttpConnection;
import cn.lorrolor.network.connect.mqtt.NIMMqttConnection;
import cn.lorrolor.network.imInf.NIMCallback;
import cn.lorrolor.network.imInf.config.NIMClientConfig;
import cn.lorrolor.network.imInf.utils.GlobalTimer;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.network.message.MessageCreater;
import cn.lorrolor.network.message.MessageType;
import cn.lorrolor.network.message.NIMMessage;
import cn.lorrolor.network.netUtils.NetworkMonitor;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * descript 逻辑主控制类
 * 负责长连接中拉取消息    负责消息连接状态的变化
 */

public class NIMLogicManager implements NetworkMonitor.OnNetworkListener {
    /**
     * Its connection type decides the route: 0 tries MQTT first, and any other value uses HTTP
     * only.
     */
    private NIMClientConfig config;
    private NIMCallback nimCallback;

    private IMHttpConnection httpConnection;
    private NIMMqttConnection mqttConnection;
    private NSender nSender;
    private NReceiver nReceiver;
    public MessageCreater creater;
    NetworkMonitor monitor;

    /**
     * Rebuilt by startKaliveRun after stopKalive or a self-stop clears it to null.
     */
    private ConnectKaliveRun kaliveRun;
    /**
     * At most one of httpConnectSuccess and mqttConnectionSuccess is set true by onConnectResult;
     * several failure paths clear mqttConnectionSuccess directly.
     */
    public boolean httpConnectSuccess;
    public boolean mqttConnectionSuccess;
    private long lastTryLongConnetionTime;
    /**
     * Set by connectNIM and cleared by onConnectResult, so overlapping connect calls are ignored
     * until a result arrives.
     */
    private boolean isConnecting;
    /**
     * Set only by disconnectAll(0); every periodic task checks it and removes itself.
     */
    private boolean isDisconnect;

    /**
     * Highest contiguous message version seen so far, where 0 means none yet; pulls ask the server
     * for localMaxVersion + 1.
     */
    public long localMaxVersion = 0;
    /**
     * Time of the last received message; 0 keeps the polling pull idle until the first message
     * arrives.
     */
    public long lastMsgTime = 0;
    //轮询拉取消息的间隔
    public volatile long nextCheckInterval = 0;
    private PullMsgRunnable pullMsgRun;

    //会话ID
    //      android + uuid + 版本号
    public String sessionId;

    //心跳时效
    public long kalive_timeout = 90000;

    public static final int STATUS_LOGIN_SUCCESS = 10;//登陆成功
    public static final int STATUS_LOGIN_FAILED = 11;//登陆失败
    public static final int STATUS_DISCONNECTED = 20;//实例状态：已登出
    /**
     * Stays 0 until the first connect result; longConnection's 8-second fallback to HTTP runs only
     * while it is still 0.
     */
    private int currentStatus;
    private int connectionInterval = 3000;
    /**
     * Serves both as the monitor that serialises connection attempts and as a timed sleep through
     * lock.wait, which releases the monitor while waiting.
     */
    private byte[] lock = new byte[0];
    /**
     * Counts failed MQTT handshakes and is reset only on success; two failures switch to HTTP.
     */
    private int longConnectCount;
    private int shortConnectionCount = 0;
    /**
     * Sent messages waiting for a receipt, keyed by message id; ConcurrentHashMap lets the checker
     * task remove entries while it iterates.
     */
    private Map<String, NIMMessage> sendingMsgMap = new ConcurrentHashMap<>();
    private CheckSendMsgStatusRunnable checkSendMsgStatusRunnable;
    private long longConnectionWaitTime;
    private int longTimeSendCount = 0;
    private TryLongConnectionRun tryLongConnectionRun;

    public NIMLogicManager() {
    }


    /**
     * 初始化管理器中各种模块
     */
    public void initManager(NIMClientConfig config, NIMCallback nimCallback) {
        this.config = config;
        this.nimCallback = nimCallback;
        // Builds "android" plus the 32 hex digits of a UUID with its dashes removed, plus the
        // configured version.
        this.sessionId = "android" + UUID.randomUUID().toString().replace("-", "") + config.getVersion();
        currentStatus = 0;
        NLogger.t("IMCC-连接").i("构造 NIMLogicManager, session = %s", sessionId);
        if (creater != null) {
            creater = null;
        }
        if (httpConnection != null) {
            httpConnection = null;
        }
        if (mqttConnection != null) {
            mqttConnection = null;
        }
        if (nSender != null) {
            nSender = null;
        }
        if (nReceiver != null) {
            nReceiver = null;
        }
        if (kaliveRun != null) {
            kaliveRun = null;
        }
        // Fresh collaborators receive this manager, so their callbacks land here.
        creater = new MessageCreater();
        creater.initCreater(this, config);
        httpConnection = new IMHttpConnection(config, this);
        mqttConnection = new NIMMqttConnection(config, this);
        nSender = new NSender("sender", this);
        nReceiver = new NReceiver("receiver", this);
        httpConnectSuccess = false;
        mqttConnectionSuccess = false;
        isConnecting = false;
        kaliveRun = new ConnectKaliveRun();
        longConnectCount = 0;
        shortConnectionCount = 0;
        NLogger.t("IMCC-连接").i("初始化NIMLogicManager  完毕");
    }

    /**
     * 连接服务端时，连接分成长短连接，长连接8秒无响应开启短连接
     * 连接成功开启 发送线程  接收线程  kalive保活线程
     */
    public void connectNIM() {
        // The isDisconnect reset happens only when a new attempt actually starts.
        if (isConnecting) {
            return;
        } else {
            isDisconnect = false;
            isConnecting = true;
        }
        NLogger.t("IMCC-连接").i("连接开始 连接优先级: %d", config.getConnectionType());
        if (config.getConnectionType() == 0) {
            longConnection();
        } else {
            shortConnection();
        }
    }

    /**
     * 主动断开连接
     * 参数为2 不受isDisconnect 影响
     * 参数为1 不回调 状态 用于重连不停state
     * 0  本地清空重置
     *
     * @param type
     */
    public void disconnectAll(int type) {
        // Type 0 is the only value that sets isDisconnect; type 2 (from
        // setShortConnectionException) reports the status but lets the timer tasks keep running.
        if (type == 0) {
            isDisconnect = true;
        }
        if (1 != type) {
            nimCallback.onLoginStatus(config.get_appkey(), STATUS_DISCONNECTED);
        }
        // The stop methods below drop the keep-alive, pull, send-check and long-reconnect tasks;
        // the keep-alive task is created again by startKaliveRun on the next successful connection.
        currentStatus = STATUS_DISCONNECTED;
        mqttConnectionSuccess = false;
        httpConnectSuccess = false;

        stopPullMsgTask();
        stopKalive();
        stopCheckMsgStatusRun();
        stopTryLongConnectionRun();
        mqttConnection.initiativeDisconnect();
        NLogger.t("IMCC-连接-断开").e("用户断开连接成功... ");
        if (monitor != null) {
            monitor.stop();
            monitor = null;
        }
    }

    /**
     * 短连接，失败时重试一次
     */

    private void shortConnection() {
        // The retry calls itself recursively while holding lock, which Java monitors allow because
        // they are reentrant.
        synchronized (lock) {
            if (httpConnection == null) {
                return;
            }
            // A live MQTT link makes HTTP unnecessary, so the call returns without reporting.
            if (mqttConnectionSuccess) {
                return;
            }
            {
                NLogger.t("IMCC-连接-短").i("短连接开始...");
                int code = httpConnection.shortConnectIM();
                // Code 2 is the success code returned by shortConnectIM.
                if (2 == code) {//连接成功回调
                    shortConnectionCount = 0;
                    onConnectResult(true, 1, false);
                    if (config.getConnectionType() == 0) {
                        // The session is on HTTP even though MQTT is preferred, so recovery of the
                        // long connection is scheduled.
                        tryConnectLongConnection(6);
                    }
                    NLogger.t("IMCC-连接-短").i("短连接 连接成功...");
                }
                else {
                    // Trace: the first failure sets the count to 1 and retries after 3000 ms; the
                    // second sets it to 2, resets it, and reports a login failure. That gives two
                    // attempts in total.
                    shortConnectionCount++;
                    try {
                        lock.wait(connectionInterval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (shortConnectionCount < 2) {
                        NLogger.t("IMCC-连接-短").i("短连接 连接失败... 开始重试 count = %s ", shortConnectionCount);
                        shortConnection();
                    } else {
                        shortConnectionCount = 0;
                        onConnectResult(false, -1, false);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 长连接：
     * 失败时重试一次，仍失败或8秒无响应则开启短连接
     */
    private void longConnection() {
        synchronized (lock) {
            // This is the upper bound on how long the calling thread waits for the handshake
            // callback before deciding on HTTP.
            longConnectionWaitTime = 8000;
            if (mqttConnection != null) {
                try {
                    NLogger.t("IMCC-连接-长").i("长连接开始...");
                    mqttConnection.start();
                    mqttConnection.longHandshakeConnection(new NConnectionCallback() {
                        @Override
                        public void onFailed() {
                            NLogger.t("IMCC-连接-长").e("长连接连接失败...");
                            // Trace: the first onFailed leaves the count at 1 and retries MQTT;
                            // the second leaves it at 2 and switches to HTTP.
                            longConnectCount++;
                            mqttConnectionSuccess = false;
                            disConnectLongConnection();
                            try {
                                // The callback may run on a thread that does not hold lock.
                                synchronized (lock) {
                                    lock.wait(connectionInterval);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (longConnectCount < 2) {
                                NLogger.t("IMCC-连接-长").i("长连接连接 重试 ...");
                                longConnection();
                            } else {
                                NLogger.t("IMCC-连接-长").e("长连接连接 重试失败  开始短连接 ...");
                                shortConnection();
                            }

                        }

                        @Override
                        public void onSuccessed() {
                            NLogger.t("IMCC-连接-长").i("长连接连接成功...");
                            longConnectCount = 0;
                            onConnectResult(true, 0, false);
                        }
                    });
                } catch (Exception e) {
                    // If starting or handshaking throws, the code goes straight to HTTP.
                    shortConnection();
                }

            }
            try {
                // The wait releases lock, so callbacks that synchronise on it can run in the
                // meantime.
                lock.wait(longConnectionWaitTime);
                // HTTP is started only when neither transport succeeded and no connect result has
                // been recorded yet.
                if (!mqttConnectionSuccess && currentStatus == 0 && !httpConnectSuccess) {
                    NLogger.t("IMCC-连接-长").i("长连接 8s 无响应... 0.5s后开启短连接");
                    disConnectLongConnection();
                    lock.wait(500);
                    shortConnection();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void disConnectLongConnection() {
        mqttConnectionSuccess = false;
        stopPullMsgTask();
        stopKalive();
        mqttConnection.initiativeDisconnect();
        // Sets the connection object's state field directly, after initiativeDisconnect.
        mqttConnection.currentConnectState = 3;
        NLogger.t("IMCC-连接-断开").e("用户断开长连接成功... ");
    }

    /**
     * @param success       是否连接成功
     * @param type          0 长连接, 1 短连接
     * @param mqttReconnect 是否为恢复长连接
     */
    private void onConnectResult(boolean success, int type, boolean mqttReconnect) {
        // Type 0 means MQTT and type 1 means HTTP; type -1 is passed only with a failure, so it
        // touches neither flag.
        NLogger.t("IMCC-连接").i("IM连接结果：%s; 连接类型：%s", success, type);
        if (success) {
            if (type == 0) {
                mqttConnectionSuccess = true;
                httpConnectSuccess = false;
            } else if (1 == type) {
                mqttConnectionSuccess = false;
                httpConnectSuccess = true;
            }
            nSender.start();
            nReceiver.start();
            startKaliveRun();
            currentStatus = STATUS_LOGIN_SUCCESS;
            // A background MQTT recovery (mqttReconnect true) stays silent unless a user-initiated
            // connect is still in progress.
            if (!mqttReconnect || isConnecting) {
                nimCallback.onLoginStatus(config.get_appkey(), currentStatus);
            }
        } else {
            mqttConnectionSuccess = false;
            httpConnectSuccess = false;
            currentStatus = STATUS_LOGIN_FAILED;
            if (!mqttReconnect) {
                nimCallback.onLoginStatus(config.get_appkey(), currentStatus);
            }
        }
        // Cleared on both outcomes, so connectNIM can be called again.
        isConnecting = false;

    }

    private void startKaliveRun() {
        if (kaliveRun == null) {
            kaliveRun = new ConnectKaliveRun();
        }
        // Registered with GlobalTimer using kalive_timeout minus 10000 ms, which is 80000 ms by
        // default.
        GlobalTimer.addRunable(kaliveRun, kalive_timeout - 10000);
    }

    private class ConnectKaliveRun implements Runnable {
        @Override
        public void run() {
            if (isDisconnect) {
                if (kaliveRun != null) {
                    // Unregisters itself because the user disconnected, rather than waiting for
                    // stopKalive.
                    GlobalTimer.removeRunable(this);
                    kaliveRun = null;
                }
                return;
            }
            sendKalive();

        }
    }

    private void sendKalive() {
        // MQTT takes priority; with neither link up, nothing is sent.
        if (mqttConnectionSuccess) {
            NLogger.t("IMCC-连接-kalive").i("长连接 发送kalive ... ");
            mqttConnection.sendKalive();
        } else if (httpConnectSuccess) {
            httpConnection.sendKeepLive();
            NLogger.t("IMCC-连接-kalive").i("短连接 发送kalive ... ");
        }
    }

    /**
     * 定时拉取消息  送至 receiver
     *
     * @param nextCheckInterval
     */
    public void startPullMessageTask(long nextCheckInterval) {
        // Ignored if a pull task already exists or the interval is 0, so only one poller runs.
        if (pullMsgRun != null) {
            return;
        }
        if (nextCheckInterval == 0) {
            return;
        }
        NLogger.t("IMCC-连接-拉取消息").i("启动拉取消息线程");
        this.nextCheckInterval = nextCheckInterval;
        pullMsgRun = new PullMsgRunnable();
        // Registered with GlobalTimer using 2000 ms; the interval itself is checked inside run.
        GlobalTimer.addRunable(pullMsgRun, 2000);
    }

    private class PullMsgRunnable implements Runnable {
        @Override
        public void run() {
            if (isDisconnect) {
                if (pullMsgRun != null) {
                    GlobalTimer.removeRunable(this);
                    pullMsgRun = null;
                }
                return;
            }
            long currentTime = System.currentTimeMillis();

            // Trace: with a 30000 ms interval and a last message 35000 ms ago, 35000 > 30000
            // triggers a pull and restarts the timer from now.
            if (lastMsgTime != 0 && nextCheckInterval != 0 && currentTime - lastMsgTime > nextCheckInterval) {
                NLogger.t("IMCC-连接-拉取消息").i("轮序拉取消息  版本号: " + localMaxVersion + "  时间间隔: " + nextCheckInterval + "   时间差: " + (currentTime - lastMsgTime));
                lastMsgTime = System.currentTimeMillis();
                pullMessage(localMaxVersion);
            }
        }
    }

    /**
     * 停止拉取消息任务
     */
    public void stopPullMsgTask() {
        if (pullMsgRun != null) {
            GlobalTimer.removeRunable(pullMsgRun);
            pullMsgRun = null;
            NLogger.t("IMCC-连接-拉取消息").e("停止轮询拉取消息...");
        }
    }

    /**
     * 停止kalive线程
     */
    public void stopKalive() {
        if (kaliveRun != null) {
            GlobalTimer.removeRunable(kaliveRun);
            kaliveRun = null;
            NLogger.t("IMCC-连接-kalive").e("用户停止kalive... ");
        }
    }

    @Override
    public void netStatus(boolean isNet) {
        Log.i("网络测试", "当前网络状态: " + isNet);
    }

    public void startNetworkMonitor() {
        if (monitor == null) {
            monitor = new NetworkMonitor();
            monitor.start();
            monitor.setNetworkListener(this);
            new Thread(monitor, "network_monitor").start();
            return;
        }
        Log.i("网络测试", "网络监听存在");
    }

    /**
     * mqtt 连接状态变化, 断开时尝试恢复长连接
     *
     * @param state
     */
    public void updataMqttStatus(boolean state) {
        NLogger.t("IMCC-连接-MQTT").e("MQTT 当前状态 : " + state + "  httpConnectSuccess: " + httpConnectSuccess);
        mqttConnectionSuccess = false;
        if (!state && !isDisconnect) {
            tryConnectLongConnection(3);
        }
    }

    /**
     * 判断本地 localMaxVersion 版本
     * 版本号不连续时按本地版本号拉取消息
     */

    private void checkMessageVession(NIMMessage message) {
        // Trace with localMaxVersion 10: version 11 advances it to 11; version 13 leaves a gap, so
        // messages from 11 on are pulled and the version stays 10; version 10 or lower changes
        // nothing.
        if (localMaxVersion != 0) {
            if (localMaxVersion + 1 < message.getVersionid()) {
                NLogger.t("IMCC-连接-拉取消息").i("接收消息 开始按版本拉取消息,版本号: %s", localMaxVersion);
                pullMessage(localMaxVersion);
            } else if (localMaxVersion + 1 == message.getVersionid()) {
                localMaxVersion = message.getVersionid();
            }
        } else {
            localMaxVersion = message.getVersionid();
        }
        NLogger.t("IMCC-连接-拉取消息").i("接收消息 当前版本号 : %s", localMaxVersion);
    }


    public synchronized void pullMessage(long version) {
        NLogger.t("IMCC-连接-拉取消息").i("执行拉取消息操作, 传入版本号 : %s", version);
        // Asks for the version after the last one held locally.
        httpConnection.pullMessage(version + 1);
    }

    /**
     * 处理业务类型消息
     * 5  消息回执
     * 6  自定义data类型
     */
    public void receive(NIMMessage message) {
        // Any arrival, not just new versions, delays the next polling pull.
        lastMsgTime = System.currentTimeMillis();
        NLogger.t("IMCC-连接-消息-接收").i("消息内容: %s", message.toString());
        if (message.getType() == MessageType.MESSAGE_ORDER) {
            // A receipt names the acknowledged message in its target id, which settles that entry
            // in sendingMsgMap.
            sendMessageResult(message.getTargetid());
        } else if (message.getType() == MessageType.MESSAGE_DOCUMENT) {
            nimCallback.onMessageArrived(message);
        }
        checkMessageVession(message);
    }

    public void receiveMessage(NIMMessage message) {
        NLogger.t("IMCC-连接-消息-接收").i("接收消息, 加入缓存池, 消息内容: %s ", message.toString());
        nReceiver.receiveMessage(message);
    }

    public void sendMessage(NIMMessage message) {
        NLogger.t("IMCC-连接-消息").i("发送消息, 加入缓存池, 消息内容: %s ", message.toString());
        nSender.sendMessage(message);
    }

    public void sendMessageResult(String messageID) {
        // An empty id or an unknown id (already settled or timed out) is ignored, so each send is
        // reported at most once from here.
        if (!TextUtils.isEmpty(messageID) && sendingMsgMap.containsKey(messageID)) {
            NLogger.t("IMCC-连接-消息").i("发送消息结果: true ,  messageID: %s", messageID);
            // The content is logged only; any exception from a missing entry or content is
            // swallowed.
            try {
                NLogger.t("IMCC-连接-消息").i("发送消息结果: true ,  messageContent: %s", sendingMsgMap.get(messageID).getContentString());
            } catch (Exception e) {
            }

            sendingMsgMap.remove(messageID);
            nimCallback.onMessageSendStatus(messageID, true);
        }
    }

    protected void sendMsg(NIMMessage message) {
        if (message == null) {
            return;
        }
        // The expire field holds the send time, and CheckSendMsgStatusRunnable measures its age
        // from it.
        message.setExpire(System.currentTimeMillis());
        // The message is stored before sending, so a receipt that arrives quickly still finds its
        // entry.
        sendingMsgMap.put(message.getMessageid(), message);
        if (config.getConnectionType() == 0) {
            if (mqttConnectionSuccess) {
                NLogger.t("IMCC-连接-消息").i("......长连接发送消息......");
                mqttConnection.publish(message);
            } else {
                NLogger.t("IMCC-连接-消息").i("......短连接发送消息......");
                httpConnection.sendMessage(message.getType(), message);
            }
        } else {
            httpConnection.sendMessage(message.getType(), message);
        }
        checkSendMsgStatusTask();
        // Sending over HTTP while logged in with MQTT preferred means the long link is down, so
        // recovery is scheduled.
        if (config.getConnectionType() == 0 && !mqttConnectionSuccess && currentStatus == STATUS_LOGIN_SUCCESS) {
            NLogger.t("IMCC-连接-消息").i("发送消息, 此时长连接不可用, 重试恢复长连接");
            tryConnectLongConnection(1);
        }
    }


    private void checkSendMsgStatusTask() {
        if (checkSendMsgStatusRunnable == null) {
            checkSendMsgStatusRunnable = new CheckSendMsgStatusRunnable();
        }
        GlobalTimer.addRunable(checkSendMsgStatusRunnable, 3000);
    }

    private class CheckSendMsgStatusRunnable implements Runnable {
        @Override
        public void run() {
            if (isDisconnect) {
                stopCheckMsgStatusRun();
                return;
            }
            if (sendingMsgMap.size() != 0) {
                Iterator<Map.Entry<String, NIMMessage>> iterator = sendingMsgMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, NIMMessage> next = iterator.next();
                    NIMMessage msg = next.getValue();
                    long expire = msg.getExpire();
                    long between = System.currentTimeMillis() - expire;
                    // The age windows are as follows: 5 to 10 s and 10 to 20 s resend over HTTP;
                    // above 30 s the send is reported as failed and the entry dropped. Ages from
                    // 20 to 30 s, or exactly at a boundary, match none and wait for a later pass.
                    if (between < 1000 * 10 && between > 5000) {
                        NLogger.t("IMCC-连接-消息检查").i("发送消息, 十秒无响应, 短连接发送");
                        httpConnection.sendMessage(msg.getType(), msg);
                    } else if (between > 1000 * 10 && between < 1000 * 20) {
                        NLogger.t("IMCC-连接-消息检查").i("发送消息, 二十秒无响应, 短连接发送");
                        httpConnection.sendMessage(msg.getType(), msg);
                        longTimeSendCount++;
                    } else if (between > 1000 * 30) {
                        // A 30-second silence is taken to mean the MQTT link is down, so later
                        // sends go over HTTP.
                        mqttConnectionSuccess = false;
                        nimCallback.onMessageSendStatus(next.getKey(), false);
                        NLogger.t("IMCC-连接-消息检查").i("发送消息结果: false ,  messageID: %s", next.getKey());
                        sendingMsgMap.remove(next.getKey());
                    }
                }
            } else {
                // With nothing pending, the checker unregisters itself, and the next sendMsg
                // creates it again.
                GlobalTimer.removeRunable(checkSendMsgStatusRunnable);
                checkSendMsgStatusRunnable = null;
            }
        }
    }

    private void stopCheckMsgStatusRun() {
        if (checkSendMsgStatusRunnable != null) {
            GlobalTimer.removeRunable(checkSendMsgStatusRunnable);
            checkSendMsgStatusRunnable = null;
            // Pending messages are dropped without a failure callback, but only when a checker
            // task exists.
            sendingMsgMap.clear();
        }
    }


    /**
     * 尝试恢复长连接
     */

    private void tryConnectLongConnection(int state) {
        // Only one recovery task exists at a time, and later requests are ignored while it is
        // registered.
        if (tryLongConnectionRun != null) {
            return;
        }
        tryLongConnectionRun = new TryLongConnectionRun();
        GlobalTimer.addRunable(tryLongConnectionRun, getTryLongInterval());
    }

    /**
     * 获取恢复长连接的时间间隔
     * random * 最大波动的范围数 + 默认时间间隔
     *
     * @return 10 到 15 秒之间的毫秒数
     */
    private int getTryLongInterval() {
        // Math.random is in [0, 1), so random lies in [10, 15) and rounds to 10 through 15. For
        // example, 0.37 gives 11.85, which becomes 12 and then 12000 ms.
        double random = Math.random() * (15 - 10) + 10;
        int end = (int) Math.round(random);
        end = end * 1000;
        return end;
    }

    private class TryLongConnectionRun implements Runnable {

        @Override
        public void run() {
            if (isDisconnect) {
                stopTryLongConnectionRun();
                return;
            }
            // MQTT is already up, so nothing happens, and the task stays registered.
            if (mqttConnectionSuccess) {
                return;
            }
            NLogger.t("IMCC-连接-恢复").i("正在尝试恢复长连接.....进行中");
            // Start errors are ignored; the handshake is still attempted.
            try {
                mqttConnection.start();
            } catch (Exception e) {

            }

            mqttConnection.longHandshakeConnection(new NConnectionCallback() {
                @Override
                public void onFailed() {
                    // On failure the task is neither removed nor cleared, so
                    // tryConnectLongConnection keeps returning early.
                    mqttConnectionSuccess = false;
                    NLogger.t("IMCC-连接-恢复").i("恢复长连接失败!!!");
                }

                @Override
                public void onSuccessed() {
                    mqttConnectionSuccess = true;
                    // Passes mqttReconnect true so the login callback fires only if a user connect
                    // is in progress.
                    onConnectResult(true, 0, true);
                    NLogger.t("IMCC-连接-恢复").i("恢复长连接成功!!!");
                    GlobalTimer.removeRunable(tryLongConnectionRun);
                    tryLongConnectionRun = null;
                }
            });
        }
    }

    private void stopTryLongConnectionRun() {
        if (tryLongConnectionRun != null) {
            GlobalTimer.removeRunable(tryLongConnectionRun);
            tryLongConnectionRun = null;
        }
    }

    /**
     * Marks HTTP down, then disconnects with type 2, which reports STATUS_DISCONNECTED without
     * setting isDisconnect.
     */
    public void setShortConnectionException() {
        httpConnectSuccess = false;
        disconnectAll(2);
    }

    public void longConnectionException() {
        disConnectLongConnection();
        // Falls back to HTTP only when HTTP is not already the active transport.
        if (!httpConnectSuccess) {
            NLogger.t("IMCC-连接-消息").e("连续三次发送消息失败, 启动重连");
            shortConnection();
        }
    }


    public void onLongConnectionSendMsgFailed(NIMMessage message) {
        NLogger.t("IMCC-连接-消息").e("长连接发送消息失败, 尝试短连接发送  消息内容: %s", message.toString());
        // Clearing the flag makes later sendMsg calls route over HTTP and lets sendKalive use
        // HTTP.
        mqttConnectionSuccess = false;
        // After a user disconnect, the failed message is not resent.
        if (!isDisconnect) {
            httpConnection.sendMessage(message.getType(), message);
        }
    }
}
