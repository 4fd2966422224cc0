/*
 * Wraps one Paho asynchronous MQTT client for the IM link and reports outcomes back to an
 * NIMMqttConnection. initMqttClient has to run first: it builds the client, registers this object
 * as the client's callback and connects before returning. After that, subscribe, unsubscribe,
 * publish and disconnect work on that same client. The connection field is shared state:
 * setNIMMqttConnection swaps it when a new connection takes the client over, and the asynchronous
 * methods copy it before calling Paho.
 */
package cn.lorrolor.network.connect.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The MQTT client of the IM link, over Paho's asynchronous client. Results of subscribing,
 * unsubscribing and disconnecting go to the connection that asked; a lost link and arrived messages
 * to the connection the client serves now. A connection that handed the client on (a new one took
 * it over) no longer unsubscribes or disconnects it.
 */
public class NMqttClient implements MqttCallback {
    /**
     * Every subscribed topic gets QoS 1, MQTT's at-least-once delivery, so a message can arrive
     * more than once; publish takes its QoS from the caller instead.
     */
    private static final int QOS = 1;
    private final String brokerUrl;
    private final String clientId;
    private final String siteid;
    /**
     * Volatile because setNIMMqttConnection can replace it while Paho's callback threads read it
     * in connectionLost and messageArrived.
     */
    private volatile NIMMqttConnection connection;
    private MqttAsyncClient client;

    public NMqttClient(String brokerUrl, String clientId, NIMMqttConnection connection, String siteid) {
        this.brokerUrl = brokerUrl;
        this.clientId = clientId;
        this.connection = connection;
        this.siteid = siteid;
    }

    public String getSiteid() {
        return siteid;
    }

    /**
     * From here on, lost-link and arrival callbacks and later subscribe results go to the new
     * connection, and the old connection's unsubscribe and disconnect calls stop at handedOn.
     */
    public void setNIMMqttConnection(NIMMqttConnection connection) {
        this.connection = connection;
    }

    /** Makes the client and connects it. */
    public void initMqttClient() {
        try {
            // MemoryPersistence keeps in-flight QoS 1 state in memory only; if the constructor
            // throws, the connection hears mqttConnectFailed and no connect is tried.
            client = new MqttAsyncClient(brokerUrl, clientId, new MemoryPersistence());
            client.setCallback(this);
        } catch (MqttException e) {
            connection.mqttConnectFailed(e);
            return;
        }
        mqttConnect();
    }

    /**
     * Connects and waits for the result, so that what the connection orders next finds the client
     * connected; a client that is connected already (handed on by an earlier connection) counts
     * as connected.
     */
    public void mqttConnect() {
        // A client that is already connected skips the connect but still reports both success
        // calls below.
        if (!client.isConnected()) {
            MqttConnectOptions options = new MqttConnectOptions();
            // With a clean session the broker keeps no subscriptions between connects, so topics
            // have to be subscribed again after each connect.
            options.setCleanSession(true);
            // Both values are in seconds: connecting gives up after 10 s, and the broker is pinged
            // after 60 s without traffic.
            options.setConnectionTimeout(10);
            options.setKeepAliveInterval(60);
            try {
                // Blocks the calling thread until the connect finishes. A failure or timeout ends
                // here with mqttConnectFailed, and the status is not touched.
                client.connect(options).waitForCompletion();
            } catch (Exception e) {
                connection.mqttConnectFailed(e);
                return;
            }
        }
        // The link is marked up first, and only then does mqttConnectSuccessed run.
        connection.updataMqttStatus(true);
        connection.mqttConnectSuccessed();
    }

    public void subscribe(String[] topics) {
        // Copied now so that the asynchronous result reaches the connection that asked, even if
        // the client is handed on before Paho answers.
        final NIMMqttConnection connection = this.connection;
        int[] qos = new int[topics.length];
        // One QoS entry per topic, so that the two arrays Paho takes have the same length.
        java.util.Arrays.fill(qos, QOS);
        try {
            client.subscribe(topics, qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    connection.mqttSubscribeSuccessed();
                }

                @Override
                public void onFailure(IMqttToken token, Throwable exception) {
                    connection.mqttSubscribeFailed(exception);
                }
            });
        } catch (Exception e) {
            connection.mqttSubscribeFailed(e);
        }
    }

    public void unsubscribe(String[] topics) {
        final NIMMqttConnection connection = this.connection;
        // A connection that has handed the client on gets no result at all, not even a failure.
        if (handedOn(connection)) {
            return;
        }
        try {
            client.unsubscribe(topics, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    connection.mqttUnsubscribeSuccessed();
                }

                @Override
                public void onFailure(IMqttToken token, Throwable exception) {
                    connection.mqttUnsubscribeFailed();
                }
            });
        } catch (Exception e) {
            connection.mqttUnsubscribeFailed();
        }
    }

    public void publish(String topic, int qos, byte[] payload, final NSendMessageCallback callback) {
        try {
            client.publish(topic, payload, qos, false, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    callback.onSuccessed();
                }

                @Override
                public void onFailure(IMqttToken token, Throwable exception) {
                    callback.onFailed();
                }
            });
        } catch (Exception e) {
            callback.onFailed();
        }
    }

    public void disconnect() {
        // As in unsubscribe, a handed-on caller returns without a result, and the answer goes to
        // the connection read here.
        final NIMMqttConnection connection = this.connection;
        if (handedOn(connection)) {
            return;
        }
        try {
            client.disconnect(null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    // The link is marked down before mqttDisConnectSuccessed, the reverse of the
                    // connect order.
                    connection.updataMqttStatus(false);
                    connection.mqttDisConnectSuccessed();
                }

                @Override
                public void onFailure(IMqttToken token, Throwable exception) {
                    connection.mqttDisConnectFailed();
                }
            });
        } catch (Exception e) {
            connection.mqttDisConnectFailed();
        }
    }

    /** Whether the caller (on its connection's own thread) is not the connection served now. */
    private static boolean handedOn(NIMMqttConnection connection) {
        // Decided by thread identity alone: a call made on any thread other than the current
        // connection's mqttThread counts as handed on, so unsubscribe and disconnect only work
        // from that thread.
        return Thread.currentThread() != connection.mqttThread;
    }

    @Override
    public void connectionLost(Throwable cause) {
        // Only the status changes here; nothing reconnects, and the notice goes to whichever
        // connection holds the client at that moment.
        connection.updataMqttStatus(false);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        // Runs on Paho's callback thread, and the message reaches the connection that is current
        // at that moment.
        connection.messageArrived(topic, message);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
