package server.chat;

import cn.lorrolor.network.message.protocal.NetWorkMessageProbuf.NetworkMessage;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

/**
 * The IM service of the chat server: the served MQTT broker (moquette) on a free port of this
 * machine, and the HTTP short connection the SDK falls back to ({@code /im/handshake},
 * {@code /im/send}, {@code /im/keepalive}, {@code /im/pull}). Frames are the protobuf
 * NetworkMessage of src/main/proto; the SDK publishes its handshake on
 * {@code s/im/{siteid}/route/{userid}/{sessionid}}, everything else on
 * {@code s/im/{siteid}/message/{userid}/{sessionid}}, and hears on
 * {@code c/im/{siteid}/message/{userid}/{sessionid}}.
 * <p>
 * A session starts with a handshake whose token is the visitor's; a visitor's newer session
 * replaces the older one. What the server sends a session (receipts of the documents it got, and
 * documents) is numbered 1, 2, 3 … in that session, kept for pulls and published on the session's
 * topic. Documents for a visitor without a session wait for the next handshake, which tells the
 * number reached so that the SDK pulls them. Business documents go to the desk.
 */
public class ChatIm extends AbstractInterceptHandler {
    /** how long the SDK waits without news before it pulls, ms */
    static final long CHECK_INTERVAL = 6000;

    /** One IM session of a visitor. */
    static class Session {
        final String siteid;
        final String userid;
        final String id;
        /** what was sent, version i + 1 at index i */
        final List<NetworkMessage> sent = new ArrayList<>();
        /** ids of the documents received (a resent one is acknowledged again, not handled again) */
        final Set<String> received = new HashSet<>();
        /** the MQTT client id of the session's handshake */
        String clientId;
        /** how the session was last heard from: "MQTT" or "HTTP" */
        String link;

        Session(String siteid, String userid, String id) {
            this.siteid = siteid;
            this.userid = userid;
            this.id = id;
        }
    }

    private final ChatServer server;
    private Server broker;
    private int port;
    private final Map<String, Session> sessions = new HashMap<>();
    /** siteid/userid -> the visitor's current session id */
    private final Map<String, String> current = new HashMap<>();
    /** siteid/userid -> documents waiting for a session */
    private final Map<String, List<NetworkMessage.Builder>> waiting = new HashMap<>();
    /** how many of the next frames the broker loses on their way to the SDK (a bad link) */
    private int lose;
    /** handshakes over MQTT are refused (a broker that cannot take the visitor) */
    private boolean refuseMqtt;

    ChatIm(ChatServer server) {
        this.server = server;
    }

    @Override
    public String getID() {
        return "chat-im";
    }

    @Override
    public void onSessionLoopError(Throwable error) {
        error.printStackTrace();
    }

    /** Starts the broker on a free port of 127.0.0.1. */
    void start() throws IOException {
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = free.getLocalPort();
        }
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", String.valueOf(port));
        properties.setProperty("websocket_port", "disabled");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("allow_anonymous", "true");
        broker = new Server();
        broker.startServer(new MemoryConfig(properties), Collections.singletonList(this));
    }

    void stop() {
        broker.stopServer();
    }

    /** The broker's address, as the gate gives it. */
    public String brokerUrl() {
        return "tcp://127.0.0.1:" + port;
    }

    /** Drops the MQTT link of the visitor's current session; false when it has none. */
    public boolean dropLink(String userid) {
        Session session = current(userid);
        return session != null && session.clientId != null && broker.disconnectClient(session.clientId);
    }

    /** How the visitor's current session was last heard from ("MQTT" or "HTTP"), null without one. */
    public String link(String userid) {
        Session session = current(userid);
        return session == null ? null : session.link;
    }

    private Session current(String userid) {
        synchronized (server.state) {
            for (Map.Entry<String, String> e : current.entrySet()) {
                if (e.getKey().endsWith("/" + userid)) {
                    return sessions.get(e.getValue());
                }
            }
            return null;
        }
    }

    /** The broker loses the next n frames it should publish to the SDK. */
    public void loseFrames(int n) {
        synchronized (server.state) {
            lose = n;
        }
    }

    /** Refuses (or takes again) the handshakes that come over MQTT. */
    public void refuseMqtt(boolean refuse) {
        synchronized (server.state) {
            refuseMqtt = refuse;
        }
    }

    @Override
    public void onPublish(InterceptPublishMessage msg) {
        String[] topic = msg.getTopicName().split("/");
        if (topic.length != 6 || !topic[0].equals("s") || !topic[1].equals("im")) {
            return;
        }
        ByteBuf payload = msg.getPayload();
        byte[] bytes = new byte[payload.readableBytes()];
        payload.getBytes(payload.readerIndex(), bytes);
        try {
            NetworkMessage frame = NetworkMessage.parseFrom(bytes);
            synchronized (server.state) {
                if (topic[3].equals("route")) {
                    NetworkMessage.HandshakeMessage hs = frame.getHandshakeMessage();
                    JsonObject result = refuseMqtt ? null : handshake(topic[2], topic[4], topic[5], hs.getToken(), "MQTT");
                    if (result != null) {
                        sessions.get(topic[5]).clientId = msg.getClientID();
                    }
                    publish(topic[2], topic[4], topic[5], result(61, result != null, result == null ? "" : result.toString()));
                } else if (topic[3].equals("message")) {
                    frame(topic[2], topic[4], topic[5], frame, "MQTT");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A frame on a session's message topic: keep-alive, disconnect or document. */
    private void frame(String siteid, String userid, String sessionid, NetworkMessage frame, String link) {
        Session session = sessions.get(sessionid);
        if (frame.getType() == 2) {
            if (session != null) {
                sessions.remove(sessionid);
                current.remove(siteid + "/" + userid, sessionid);
            }
            publish(siteid, userid, sessionid, result(62, true, ""));
        } else if (session == null || !session.userid.equals(userid)) {
            System.out.println("[chat] IM frame of no session " + sessionid);
        } else if (frame.getType() == 1) {
            publish(siteid, userid, sessionid, result(63, true, ""));
        } else if (frame.getType() == 6) {
            document(session, frame.getMessageid(), frame.getDocumentMessage().getContentString(), link);
        }
    }

    /** The session's result JSON (next check interval, version reached, server time), or null when the token is refused. */
    private JsonObject handshake(String siteid, String userid, String sessionid, String token, String transport) {
        Object[] entry = server.state.validToken(token, System.currentTimeMillis());
        if (entry == null || !userid.equals(entry[1])) {
            System.out.println("[chat] IM handshake refused for " + userid);
            return null;
        }
        String key = siteid + "/" + userid;
        Session session = sessions.get(sessionid);
        if (session == null || !session.userid.equals(userid)) {
            session = new Session(siteid, userid, sessionid);
            sessions.put(sessionid, session);
        }
        session.link = transport;
        String previous = current.put(key, sessionid);
        if (previous != null && !previous.equals(sessionid)) {
            sessions.remove(previous);
        }
        System.out.println("[chat] IM " + userid + " connected over " + transport + " (session " + sessionid + ")");
        List<NetworkMessage.Builder> held = waiting.remove(key);
        for (int i = 0; held != null && i < held.size(); i++) {
            send(session, held.get(i), false);
        }
        JsonObject result = new JsonObject();
        result.addProperty("nextCheckInterval", CHECK_INTERVAL);
        result.addProperty("versionid", session.sent.size());
        result.addProperty("serverTime", System.currentTimeMillis());
        return result;
    }

    /** A document the SDK sent: acknowledged, and handed to the desk the first time. */
    private void document(Session session, String messageid, String content, String link) {
        session.link = link;
        NetworkMessage.Builder receipt = NetworkMessage.newBuilder().setType(5)
                .setMessageid(UUID.randomUUID().toString()).setToUser(session.userid)
                .setOrderMessage(NetworkMessage.OrderMessage.newBuilder().setTargetid(messageid));
        if (session.received.add(messageid)) {
            server.desk.receive(session.siteid, session.userid, content);
        }
        send(session, receipt, true);
    }

    /** Sends the visitor a business document, or keeps it for the visitor's next session. */
    void deliver(String siteid, String userid, JsonObject content) {
        NetworkMessage.Builder document = NetworkMessage.newBuilder().setType(6)
                .setMessageid(UUID.randomUUID().toString()).setFromUser(siteid + ":NDolphin").setToUser(userid)
                .setDocumentMessage(NetworkMessage.DocumentMessage.newBuilder().setType(11).setContentString(content.toString()));
        String key = siteid + "/" + userid;
        Session session = current.containsKey(key) ? sessions.get(current.get(key)) : null;
        if (session == null) {
            if (!waiting.containsKey(key)) {
                waiting.put(key, new ArrayList<NetworkMessage.Builder>());
            }
            waiting.get(key).add(document);
        } else {
            send(session, document, true);
        }
    }

    /** Numbers the frame in the session, keeps it and publishes it when asked to. */
    private void send(Session session, NetworkMessage.Builder frame, boolean publish) {
        long version = session.sent.size() + 1;
        if (frame.getType() == 5) {
            frame.getOrderMessageBuilder().setVersionid(version);
        } else {
            frame.getDocumentMessageBuilder().setVersionid(version);
        }
        NetworkMessage message = frame.build();
        session.sent.add(message);
        if (publish) {
            publish(session.siteid, session.userid, session.id, message);
        }
    }

    private void publish(String siteid, String userid, String sessionid, NetworkMessage message) {
        if (lose > 0 && message.getType() != 8) {
            lose--;
            return;
        }
        broker.internalPublish(MqttMessageBuilders.publish()
                .topicName("c/im/" + siteid + "/message/" + userid + "/" + sessionid)
                .qos(MqttQoS.AT_LEAST_ONCE).retained(false)
                .payload(Unpooled.wrappedBuffer(message.toByteArray())).build(), "chat-server");
    }

    private static NetworkMessage result(int type, boolean ok, String content) {
        return NetworkMessage.newBuilder().setType(8).setMessageid(UUID.randomUUID().toString())
                .setResultMessage(NetworkMessage.ResultMessage.newBuilder().setType(type).setResult(ok).setContent(content))
                .build();
    }

    /** The short connection: {@code /im/<action>} with the JSON the SDK's MessageCreater makes. */
    JsonElement http(String action, String token, JsonObject call) throws ChatServer.Refused {
        String siteid = string(call, "siteid");
        String userid = string(call, "userid");
        String sessionid = string(call, "sessionid");
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        if (action.equals("handshake")) {
            JsonObject hs = call.has("message") ? call.getAsJsonObject("message").getAsJsonObject("handshakeMessage") : null;
            JsonObject result = handshake(siteid, userid, sessionid, token != null ? token : hs == null ? "" : string(hs, "token"), "HTTP");
            if (result == null) {
                throw new ChatServer.Refused(401, "token 无效");
            }
            reply.add("result", result);
            return reply;
        }
        Session session = sessions.get(sessionid);
        Object[] entry = server.state.validToken(token, System.currentTimeMillis());
        if (session == null || !session.userid.equals(userid) || entry == null || !userid.equals(entry[1])) {
            throw new ChatServer.Refused(404, "会话不存在");
        }
        if (action.equals("send")) {
            JsonElement messages = call.get("message");
            for (int i = 0; messages != null && messages.isJsonArray() && i < messages.getAsJsonArray().size(); i++) {
                JsonObject m = messages.getAsJsonArray().get(i).getAsJsonObject();
                if (m.has("documentMessage") && m.get("type").getAsInt() == 6) {
                    document(session, string(m, "messageid"), string(m.getAsJsonObject("documentMessage"), "contentString"), "HTTP");
                }
            }
        } else if (action.equals("pull")) {
            long from = call.has("version") ? call.get("version").getAsLong() : 1;
            JsonArray messages = new JsonArray();
            for (long v = Math.max(1, from); v <= session.sent.size(); v++) {
                messages.add(json(session.sent.get((int) v - 1)));
            }
            reply.add("messages", messages);
        } else if (!action.equals("keepalive")) {
            throw new ChatServer.Refused(404, "未知接口 /im/" + action);
        }
        return reply;
    }

    /** A frame in the JSON form the short connection carries. */
    private static JsonObject json(NetworkMessage m) {
        JsonObject o = new JsonObject();
        o.addProperty("messageid", m.getMessageid());
        o.addProperty("type", m.getType());
        o.addProperty("fromUser", m.getFromUser());
        o.addProperty("toUser", m.getToUser());
        JsonObject sub = new JsonObject();
        if (m.getType() == 5) {
            sub.addProperty("type", m.getOrderMessage().getType());
            sub.addProperty("targetid", m.getOrderMessage().getTargetid());
            sub.addProperty("versionid", m.getOrderMessage().getVersionid());
            sub.addProperty("content", m.getOrderMessage().getContent());
            o.add("orderMessage", sub);
        } else {
            sub.addProperty("contentString", m.getDocumentMessage().getContentString());
            sub.addProperty("type", m.getDocumentMessage().getType());
            sub.addProperty("versionid", m.getDocumentMessage().getVersionid());
            o.add("documentMessage", sub);
        }
        return o;
    }

    private static String string(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static JsonObject parse(String json) {
        return new JsonParser().parse(json).getAsJsonObject();
    }
}
