package cn.lorrolor.network.connect.mqtt;

/** Result of publishing one MQTT message. */
public interface NSendMessageCallback {
    void onSuccessed();

    void onFailed();
}
