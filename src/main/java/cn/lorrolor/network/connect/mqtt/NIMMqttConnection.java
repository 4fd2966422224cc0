/*
 * Drives one MQTT-based IM session through a single worker thread that takes one-byte orders from
 * a blocking queue and runs them one at a time. Connecting runs connect, subscribe, then a
 * handshake publish; disconnecting runs a disconnect publish, unsubscribe, then disconnect. Each
 * step is queued by the result method of the step before it, such as mqttSubscribeSuccessed, or by
 * the server's reply handled in messageArrived. Clients are shared across instances in a static
 * map keyed by broker URL. Incoming messages on the session topic are parsed from protobuf and
 * passed to NIMLogicManager.
 */
package cn.lorrolor.network.connect.mqtt;

import android.text.TextUtils;
import android.util.Log;

import cn.lorrolor.network.imInf.config.NIMClientConfig;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.network.message.MessageType;
import cn.lorrolor.network.message.NIMMessage;
import cn.lorrolor.network.message.protocal.NetWorkMessageProbuf.NetworkMessage;
import cn.lorrolor.network.netcore.NConnectionCallback;
import cn.lorrolor.network.netcore.NIMLogicManager;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;

public class NIMMqttConnection implements Runnable {

    /**
     * This is the user-level prefix without the session id. For appkey "a", user "u" and session
     * "s", the receive topic is "c/im/a/message/u/s" and this is "c/im/a/message/u". Both are
     * subscribed, but messageArrived only handles the first.
     */
    public String mqttBaseTopic;
    /**
     * run holds this lock for its whole loop, so a second caller of run waits until the first loop
     * ends.
     */
    private final byte[] runLock = new byte[0];

    private NMqttClient nMqttClient;
    /**
     * Static, so every instance connecting to the same broker URL reuses one client. nimDisconnect
     * and clearSoure empty it for all URLs.
     */
    private static Map<String, NMqttClient> nMqttClientMap = new HashMap<>();
    public Thread mqttThread;//本mqtt的执行线程
    private NIMLogicManager imManager;//用于作为回调接口，把接收到的消息回调给上层
    private String tcpUrl;
    private String clientId;
    private NConnectionCallback nCallback;
    /**
     * Set when a subscribe succeeds; cleared on subscribe failure and before unsubscribing.
     * createMqtt reads it to decide whether to skip straight to the handshake.
     */
    private boolean hasSubscribed;
    /**
     * Written only through updataMqttStatus; createMqtt uses it to choose between reconnecting a
     * reused client and going on from subscribe.
     */
    private boolean mqttStatus;
    private String receiveMessageTopic;
    private String publishMessageTopic;
    private String handshakeTopic;
    private String siteid;
    /**
     * Holds only the receive topic mapped to the appkey; messageArrived stamps incoming messages
     * with the value it finds here.
     */
    private Map<String, String> topic2siteid = new ConcurrentHashMap<>();//mqtt主题与站点的对应关系

    /**
     * Holds the last order run took, set before that order executes, so it reflects the step
     * started rather than the step finished.
     */
    public byte currentConnectState;//记录当前mqtt的状态
    private static final byte ORDER_CONNECT = 0;
    private static final byte ORDER_CONNECT_SUBSCRIBE = 1;
    private static final byte ORDER_CONNECT_PUBLISH = 2;
    public static final byte ORDER_DISCONNECT = 3;
    private static final byte ORDER_DISCONNECT_UNSUBSCRIBE = 4;
    private static final byte ORDER_DISCONNECT_PUBLISH = 5;
    /**
     * Unbounded, so put never waits. receiveOrder skips a value that is already pending, so each
     * order sits in the queue at most once.
     */
    private LinkedBlockingQueue<Byte> orderQueue;//mqtt执行的指令队列

    public NIMMqttConnection(NIMClientConfig clientConfig, NIMLogicManager manager) {
        this.imManager = manager;
        try {
            String tcpUrl = clientConfig.get_mqtt_brokerUrl();
            String clientId = clientConfig.get_mqtt_clientId();
            // An empty broker URL or client id is only reported through a printed stack trace;
            // construction goes on and stores the values anyway.
            if (TextUtils.isEmpty(tcpUrl) || TextUtils.isEmpty(clientId)){
                try {
                    throw new Exception("params are null");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.tcpUrl = tcpUrl;
            this.clientId = clientId;
            siteid = clientConfig.get_appkey();
            handshakeTopic = "s/im/"+siteid+"/route/"+clientConfig.get_userId()+"/"+manager.sessionId;
            publishMessageTopic = "s/im/"+siteid+"/message/"+clientConfig.get_userId()+"/"+manager.sessionId;
            receiveMessageTopic = "c/im/"+siteid+"/message/"+clientConfig.get_userId()+"/"+manager.sessionId;
            mqttBaseTopic = "c/im/"+siteid+"/message/"+clientConfig.get_userId();
            currentConnectState = ORDER_DISCONNECT;//初始化状态
            topic2siteid.put(receiveMessageTopic, clientConfig.get_appkey());
            NLogger.t("IMCC-连接-长").i("初始化, url: %s,  clientID: %s", this.tcpUrl, this.clientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The queue and thread are created even if reading the config threw; the thread does not
        // run until start() is called.
        orderQueue = new LinkedBlockingQueue<>();
        mqttThread = new Thread(this);
    }

    /**
     * With a client already stored for this URL, it rebinds it to this connection. If not
     * connected, it reconnects and queues subscribe. If connected, already subscribed and the
     * client's siteid differs, it queues the handshake. Otherwise it queues subscribe. A new
     * client queues nothing here; the chain goes on only when mqttConnectSuccessed queues
     * subscribe.
     */
    private void createMqtt() {
        mqttStart = System.currentTimeMillis();
        nMqttClient = nMqttClientMap.get(tcpUrl);//不同的地址，保存的mqtt连接对象不同
        if (nMqttClient != null){
            boolean exist = nMqttClient.getSiteid().equals(siteid);
            nMqttClient.setNIMMqttConnection(this);
            if (!mqttStatus){
                nMqttClient.mqttConnect();//连接mqtt
                receiveOrder(ORDER_CONNECT_SUBSCRIBE);
            } else {
                if (hasSubscribed && !exist){
                    receiveOrder(ORDER_CONNECT_PUBLISH);
                } else {
                    receiveOrder(ORDER_CONNECT_SUBSCRIBE);
                }
            }
            NLogger.t("IMCC-连接-长").i("mqtt 已存在");
        } else {
            NLogger.t("IMCC-连接-长").i("创建mqtt");
            nMqttClient = new NMqttClient(tcpUrl, clientId, this, siteid);
            nMqttClient.initMqttClient();
            nMqttClientMap.put(tcpUrl, nMqttClient);
        }
    }

    /**
     * Publishes a type-0 message on the route topic at QoS 1. Success here means only that MQTT
     * sent it; the server's verdict arrives later in messageArrived. nCallback must already be set
     * by longHandshakeConnection.
     */
    private void nimConnectPublish() {
        handStart = System.currentTimeMillis();//性能测试时使用
        NIMMessage nimMessage = new NIMMessage();
        nimMessage.setType(0);
        NetworkMessage networkMessage = imManager.creater.messageToProbuf(nimMessage);
        NLogger.t("IMCC-连接-长-握手").i("长连接...握手消息: %s", networkMessage.toString());
        NLogger.t("IMCC-连接-长-握手").i("长连接...握手消息 topic: %s", handshakeTopic);
        try {
            nMqttClient.publish(handshakeTopic, 1, networkMessage.toByteArray(), new NSendMessageCallback() {
                @Override
                public void onSuccessed() {
                    NLogger.t("IMCC-连接-长-握手").i("长连接...握手消息: mqtt 发送成功");
                }

                @Override
                public void onFailed() {
                    nCallback.onFailed();
                }
            });
        } catch (Exception e) {
            nCallback.onFailed();
        }
    }

    /**
     * These timestamps exist only for the performance logs: each end minus start is logged in
     * milliseconds.
     */
    long handStart;//握手开始
    long handEnd;//握手结束

    long mqttStart;//mqtt连接开始
    long mqttEnd; //mqtt连接结束

    long subStart;//mqtt 订阅开始
    long SubEnd;//mqtt 订阅结束


    /**
     * Clears the whole static map, not just this URL, so the next createMqtt builds a fresh
     * client.
     */
    private void nimDisconnect() {
        nMqttClient.disconnect();
        nMqttClientMap.clear();
    }

    /**
     * Publishes a type-2 message; the server's RESULT_MESSAGE_DISCONNECT reply in messageArrived
     * queues the unsubscribe step.
     */
    private void nimDisconnectPublish() {
        try {
            final NIMMessage nimMessage = new NIMMessage();
            nimMessage.setType(2);//断开连接的消息
            NetworkMessage networkMessage = imManager.creater.messageToProbuf(nimMessage);
            nMqttClient.publish(publishMessageTopic, 1, networkMessage.toByteArray(), new NSendMessageCallback() {

                @Override
                public void onSuccessed() {

                }

                @Override
                public void onFailed() {
                    imManager.onLongConnectionSendMsgFailed(nimMessage);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * hasSubscribed is cleared before the broker answers; either unsubscribe result then queues
     * ORDER_DISCONNECT.
     */
    private void nimDisconnectUnsubscribe() {
        hasSubscribed = false;
        nMqttClient.unsubscribe(new String[]{receiveMessageTopic, mqttBaseTopic});
    }

    private void nimSubscribe() {
        subStart = System.currentTimeMillis();
        nMqttClient.subscribe(new String[]{receiveMessageTopic, mqttBaseTopic});
    }

    /**
     * Creates or reuses a client when none is bound yet, so a message can be sent before any
     * connect order has run.
     */
    private void publish(String topic, int qos, byte[] payload, NSendMessageCallback sendMessageCallback) {
        if (nMqttClient == null){
            createMqtt();
        }
        nMqttClient.publish(topic, qos, payload, sendMessageCallback);
    }

    /**
     * Only forgets the shared clients; the client bound to this instance stays connected.
     */
    public void clearSoure() {
        if (nMqttClientMap.size() != 0){
            nMqttClientMap.clear();
        }
    }

    public void initiativeDisconnect() {
        receiveOrder(ORDER_DISCONNECT_PUBLISH);
    }

    /**
     * The callback must be stored before the connect order runs, because every later failure path
     * calls nCallback.
     */
    public void longHandshakeConnection(NConnectionCallback callback) {
        nCallback = callback;
        receiveOrder(ORDER_CONNECT);
    }

    /**
     * Only the session receive topic is handled, so anything arriving on mqttBaseTopic is dropped.
     * A payload that fails protobuf parsing is printed and ignored.
     */
    public void messageArrived(String topic, MqttMessage message) {
        if (TextUtils.isEmpty(topic))
            return;
        if (!topic.equals(receiveMessageTopic)){
            return;
        }
        try {
            NetworkMessage networkMessage = NetworkMessage.parseFrom(message.getPayload());
            switch (networkMessage.getType()) {
                case MessageType.MESSAGE_ORDER:
                case MessageType.MESSAGE_DOCUMENT:
                    NIMMessage nimMessage = imManager.creater.probufToMessage(networkMessage);
                    nimMessage.setSiteid(topic2siteid.get(topic));
                    imManager.receiveMessage(nimMessage);
                    break;
                case MessageType.MESSAGE_RESULT:
                    switch (networkMessage.getResultMessage().getType()) {
                        case MessageType.RESULT_MESSAGE_HANDLESHAKE://接收到长连接发送握手消息的回调
                            // A rejected handshake reports failure and goes straight to
                            // unsubscribe, skipping the disconnect publish.
                            if (!networkMessage.getResultMessage().getResult()) {
                                nCallback.onFailed();
                                NLogger.t("IMCC-连接-长-握手").e("长连接发送 握手消息失败");
                                receiveOrder(ORDER_DISCONNECT_UNSUBSCRIBE);
                            } else {
                                handEnd = System.currentTimeMillis();
                                Log.i("性能测试", "握手耗时: "+(handEnd-handStart));//测试性能
                                // onSuccessed fires before the JSON is read, so a parse failure
                                // below still leaves the caller told of success.
                                nCallback.onSuccessed();
                                try {
                                    String result = networkMessage.getResultMessage().getContent();
                                    NLogger.t("IMCC-连接-长-握手").i("长连接发送 握手消息成功, result: %s", result);
                                    if (!TextUtils.isEmpty(result)) {
                                        JSONObject jsonObject = new JSONObject(result);
                                        // A missing field falls back to 6000.
                                        long nextCheckInterval = jsonObject.optLong("nextCheckInterval", 6000);
                                        imManager.lastMsgTime = System.currentTimeMillis();
                                        //起一个心跳，更新本地消息的最大本版本号
                                        long currentVersion = jsonObject.optLong("versionid", 0);
                                        // With local 5 and server 8, messages are pulled from 5
                                        // and localMaxVersion is left as it is here. With local 9
                                        // and server 8, nothing is pulled and localMaxVersion is
                                        // set down to 8.
                                        if (imManager.localMaxVersion < currentVersion) {//本地消息版本小于服务器返回的版本，需要拉取
                                            imManager.pullMessage(imManager.localMaxVersion);
                                        } else {
                                            imManager.localMaxVersion = currentVersion;
                                        }
                                        // The periodic pull task starts whichever branch ran, but
                                        // only when the result content is non-empty.
                                        imManager.startPullMessageTask(nextCheckInterval);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            break;
                        case MessageType.RESULT_MESSAGE_DISCONNECT://接收到mqtt发送断开连接后的回调
                            receiveOrder(ORDER_DISCONNECT_UNSUBSCRIBE);
                            NLogger.t("IMCC-连接-长-断开").e("长连接回调 断开成功");
                            break;
                        case MessageType.RESULT_MESSAGE_KEEPLIVE://接收到发送mqtt心跳后的回调
                            NLogger.t("IMCC-连接-kalive").i("长连接发送 kalive成功");
                            break;
                    }
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    public void mqttConnectFailed(Throwable exception) {
        nCallback.onFailed();
    }

    /**
     * A successful broker connection moves the chain on to subscribe.
     */
    public void mqttConnectSuccessed() {
        receiveOrder(ORDER_CONNECT_SUBSCRIBE);
        mqttEnd = System.currentTimeMillis();
        Log.i("性能测试", "连接mqtt耗时: "+(mqttEnd-mqttStart));//测试性能
    }

    public void mqttDisConnectFailed() {
        nCallback.onFailed();
    }

    public void mqttDisConnectSuccessed() {

    }

    public void mqttSubscribeFailed(Throwable exception) {
        hasSubscribed = false;
        nCallback.onFailed();
    }

    /**
     * The handshake is queued only after the subscribe succeeds, so the reply topic is in place
     * before the server answers.
     */
    public void mqttSubscribeSuccessed() {
        hasSubscribed = true;
        receiveOrder(ORDER_CONNECT_PUBLISH);
        SubEnd = System.currentTimeMillis();
        Log.i("性能测试", "订阅耗时: "+(SubEnd-subStart));//测试性能
    }

    /**
     * Either unsubscribe outcome ends the chain with a disconnect.
     */
    public void mqttUnsubscribeFailed() {
        receiveOrder(ORDER_DISCONNECT);
    }

    public void mqttUnsubscribeSuccessed() {
        receiveOrder(ORDER_DISCONNECT);
    }

    /**
     * Sent at QoS 1 on the session publish topic; on failure the original message is handed back
     * to the manager.
     */
    public void publish(final NIMMessage nimMessage) {
        final NetworkMessage networkMessage = imManager.creater.messageToProbuf(nimMessage);
        publish(publishMessageTopic, 1, networkMessage.toByteArray(), new NSendMessageCallback() {
            @Override
            public void onSuccessed() {
                NLogger.t("IMCC-连接-消息").i("长连接...发送消息成功!");
            }

            @Override
            public void onFailed() {
                NLogger.t("IMCC-连接-消息").i("长连接...mqtt发送消息失败!");
                imManager.onLongConnectionSendMsgFailed(nimMessage);
            }
        });
    }

    /**
     * The contains check drops duplicates: if subscribe is already pending, a second subscribe
     * order is ignored. A null queue makes this a no-op.
     */
    public void receiveOrder(byte currentOrder) {//接收指令
        if (orderQueue != null){
            try {
                NLogger.t("IMCC-连接-长").i("待执行的消息池: "+orderQueue.size());
                if (!orderQueue.contains(currentOrder)){
                    orderQueue.put(currentOrder);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Orders run one after another on mqttThread, so a slow step delays every order queued behind
     * it.
     */
    @Override
    public void run() {
        // The loop ends if orderQueue becomes null or the thread is interrupted.
        synchronized (runLock) {
            while (orderQueue != null){
                try {
                    byte currentOrder = orderQueue.take();
                    NLogger.t("IMCC-连接-长").i("长连接当前状态: %s", currentOrder);
                    currentConnectState = currentOrder;
                    switch (currentOrder) {
                        case ORDER_CONNECT:
                            createMqtt();//创建mqtt
                            break;
                        case ORDER_CONNECT_SUBSCRIBE:
                            nimSubscribe();//订阅
                            break;
                        case ORDER_CONNECT_PUBLISH:
                            // The 200 ms sleep also blocks the queue, and an interrupt during it
                            // ends the loop through the catch below.
                            Thread.sleep(200);//订阅成功后，延迟发送握手消息
                            nimConnectPublish();//发送握手消息
                            break;
                        case ORDER_DISCONNECT_PUBLISH://发送断开连接的消息
                            nimDisconnectPublish();
                            break;
                        case ORDER_DISCONNECT_UNSUBSCRIBE:
                            nimDisconnectUnsubscribe();//取消订阅
                            break;
                        case ORDER_DISCONNECT:
                            nimDisconnect();//断开连接
                            break;
                    }
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    /**
     * Publishes a type-1 message whose id is the current time in milliseconds. It uses nMqttClient
     * directly, so a client must already be bound. The server's RESULT_MESSAGE_KEEPLIVE reply is
     * only logged.
     */
    public void sendKalive() {
        final NIMMessage nimMessage = new NIMMessage();
        nimMessage.setType(1);
        nimMessage.setMessageid(String.valueOf(System.currentTimeMillis()));
        NetworkMessage networkMessage = imManager.creater.messageToProbuf(nimMessage);
        try {
            nMqttClient.publish(publishMessageTopic, 1, networkMessage.toByteArray(), new NSendMessageCallback() {

                @Override
                public void onSuccessed() {

                }

                @Override
                public void onFailed() {
                    imManager.onLongConnectionSendMsgFailed(nimMessage);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing first drops any order queued before start, e.g. a connect order from an earlier
     * longHandshakeConnection. A second start makes Thread.start throw
     * IllegalThreadStateException, which the empty catch swallows.
     */
    public void start() {
        orderQueue.clear();
        try {
            mqttThread.start();
        } catch (Exception e) {}
    }

    /**
     * The flag is kept for createMqtt's reuse decision and also passed on to the manager.
     */
    public void updataMqttStatus(boolean connect){
        mqttStatus = connect;
        imManager.updataMqttStatus(connect);
    }

}
