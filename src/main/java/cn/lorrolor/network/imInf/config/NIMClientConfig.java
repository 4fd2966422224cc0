/*
 * Holds the settings an IM connection is built from: user, token, site key, device, HTTP and MQTT
 * addresses, client id, connection type and version, all read and set through plain accessors.
 * Device renders itself as JSON when turned into a string, and getIp looks up a local IPv4 address
 * each time it is called instead of storing one.
 */
package cn.lorrolor.network.imInf.config;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/** Who connects to the IM service and where: user, token, site, broker and HTTP addresses. */
public class NIMClientConfig {

    /** The device sent in the handshake. */
    public static class Device {
        /**
         * Written as the "id" entry; a null id gives JSON without that key, since JSONObject.put
         * removes the key for a null value.
         */
        public String id;

        @Override
        public String toString() {
            try {
                // Always tagged with type "android", whatever the id is.
                return new JSONObject().put("id", id).put("type", "android").toString();
            } catch (JSONException e) {
                // Only reached if put throws; the text is then the bare id, or "null" when it is
                // unset.
                return String.valueOf(id);
            }
        }
    }

    /**
     * Public, and the same object that get_device returns, so an id set through either one is seen
     * by both.
     */
    public Device _device = new Device();
    private String userId;
    private String userName;
    private String appkey;
    private String token;
    private String portraitUri;
    private String httpServerUrl;
    private String mqttBrokerUrl;
    private String mqttClientId;
    /** 0: MQTT first, HTTP when it fails; otherwise HTTP only */
    private int connectionType;
    private String version;

    public String get_userId() {
        return userId;
    }

    public void set_userId(String userId) {
        this.userId = userId;
    }

    public String get_userName() {
        return userName;
    }

    public void set_userName(String userName) {
        this.userName = userName;
    }

    public String get_appkey() {
        return appkey;
    }

    public void set_appkey(String appkey) {
        this.appkey = appkey;
    }

    public String get_token() {
        return token;
    }

    public void set_token(String token) {
        this.token = token;
    }

    public String get_portraitUri() {
        return portraitUri;
    }

    public void set_portraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String get_http_serverUrl() {
        return httpServerUrl;
    }

    public void set_http_serverUrl(String httpServerUrl) {
        this.httpServerUrl = httpServerUrl;
    }

    public String get_mqtt_brokerUrl() {
        return mqttBrokerUrl;
    }

    public void set_mqtt_brokerUrl(String mqttBrokerUrl) {
        this.mqttBrokerUrl = mqttBrokerUrl;
    }

    public String get_mqtt_clientId() {
        return mqttClientId;
    }

    public void set_mqtt_clientId(String mqttClientId) {
        this.mqttClientId = mqttClientId;
    }

    public Device get_device() {
        return _device;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** This device's first IPv4 address that is not the loopback, "" when there is none. */
    public String getIp() {
        // Enumerates interfaces and their addresses in the platform's order and returns the first
        // one that is IPv4 and not loopback. IPv6 addresses are skipped, so a device with only
        // IPv6 gets "".
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces to read
        }
        // Also returned when reading the interfaces throws.
        return "";
    }
}
