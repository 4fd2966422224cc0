package cn.lorrolor.network.connect.http;

import android.text.TextUtils;

import cn.lorrolor.network.imInf.config.NIMClientConfig;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.network.message.MessageType;
import cn.lorrolor.network.message.NIMMessage;
import cn.lorrolor.network.netcore.NIMLogicManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The IM link's short connection, over HTTP to the IM service ({@code im_http}), used when MQTT
 * cannot be had: POST {@code /im/handshake}, {@code /im/send}, {@code /im/keepalive} with the JSON
 * of MessageCreater.messageToJson, and {@code /im/pull} for the messages after a version. Replies
 * are {@code {"success":true,...}}; handshake and pull answer like the MQTT link does
 * (result JSON {@code nextCheckInterval, versionid, serverTime}; {@code messages} in the JSON form
 * of messageToJson).
 */
public class IMHttpConnection {
    /** shortConnectIM: connected */
    public static final int CONNECTED = 2;
    private final NIMClientConfig config;
    private final NIMLogicManager manager;

    public IMHttpConnection(NIMClientConfig config, NIMLogicManager manager) {
        this.config = config;
        this.manager = manager;
    }

    /** The handshake over HTTP: {@link #CONNECTED}, or -1 when refused or unreachable. */
    public int shortConnectIM() {
        JSONObject reply = post("/im/handshake", manager.creater.messageToJson(MessageType.MESSAGE_HANDSHAKE, new NIMMessage()));
        if (reply == null) {
            return -1;
        }
        JSONObject result = reply.optJSONObject("result");
        if (result != null) {
            manager.lastMsgTime = System.currentTimeMillis();
            long version = result.optLong("versionid", 0);
            if (manager.localMaxVersion < version) {
                manager.pullMessage(manager.localMaxVersion);
            } else {
                manager.localMaxVersion = version;
            }
            manager.startPullMessageTask(result.optLong("nextCheckInterval", 6000));
        }
        return CONNECTED;
    }

    public void sendMessage(int type, NIMMessage message) {
        if (post("/im/send", manager.creater.messageToJson(type, message)) == null) {
            NLogger.t("IMCC-连接-短").i("短连接发送失败: %s", message.getMessageid());
        }
    }

    public void sendKeepLive() {
        if (post("/im/keepalive", manager.creater.messageToJson(MessageType.MESSAGE_KEEPALIVE, new NIMMessage())) == null) {
            manager.setShortConnectionException();
        }
    }

    /** Fetches the messages from the version on and hands them to the receiver. */
    public void pullMessage(long fromVersion) {
        try {
            JSONObject request = new JSONObject();
            request.put("userid", config.get_userId());
            request.put("siteid", config.get_appkey());
            request.put("sessionid", manager.sessionId);
            request.put("version", fromVersion);
            JSONObject reply = post("/im/pull", request);
            JSONArray messages = reply == null ? null : reply.optJSONArray("messages");
            for (int i = 0; messages != null && i < messages.length(); i++) {
                NIMMessage message = fromJson(messages.getJSONObject(i));
                message.setSiteid(config.get_appkey());
                manager.receiveMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static NIMMessage fromJson(JSONObject json) {
        NIMMessage message = new NIMMessage();
        message.setMessageid(json.optString("messageid"));
        message.setType(json.optInt("type"));
        message.setFromUser(json.optString("fromUser"));
        message.setToUser(json.optString("toUser"));
        message.setFromConversation(json.optString("fromConversation"));
        message.setToConversation(json.optString("toConversation"));
        JSONObject doc = json.optJSONObject("documentMessage");
        if (doc != null) {
            message.setContentString(doc.optString("contentString"));
            message.setSubType(doc.optInt("type"));
            message.setVersionid(doc.optLong("versionid"));
        }
        JSONObject order = json.optJSONObject("orderMessage");
        if (order != null) {
            message.setSubType(order.optInt("type"));
            message.setTargetid(order.optString("targetid"));
            message.setVersionid(order.optLong("versionid"));
            message.setContent(order.optString("content"));
        }
        return message;
    }

    /** The reply when the service answered success, else null. */
    private JSONObject post(String path, JSONObject body) {
        String base = config.get_http_serverUrl();
        if (TextUtils.isEmpty(base)) {
            return null;
        }
        Map<String, String> param = new HashMap<>();
        param.put("action", "json");
        param.put("param", body.toString());
        Map<String, String> header = new HashMap<>();
        if (!TextUtils.isEmpty(config.get_token())) {
            header.put("token", config.get_token());
        }
        String reply = IMHttpUitls.getInstance().doPost(base + path, param, header).get("10");
        try {
            JSONObject json = TextUtils.isEmpty(reply) ? null : new JSONObject(reply);
            return json != null && json.optBoolean("success") ? json : null;
        } catch (Exception e) {
            return null;
        }
    }
}
