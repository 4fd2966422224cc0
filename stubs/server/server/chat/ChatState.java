package server.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat service's data, in memory: the seed's site settings, templates, agents and stored
 * conversations, and what the calls add: access tokens, visitors (ntids), leave messages, device
 * push states, trails.
 */
public class ChatState {
    /** how long an access token counts, ms */
    static final long TOKEN_LIFE = 7L * 24 * 60 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    final JsonObject seed;
    /** token -> [expires at, ntid bound to it or null] */
    final Map<String, Object[]> tokens = new HashMap<>();
    /** siteid + "/" + loginid -> visitor */
    final Map<String, JsonObject> visitorsByLogin = new HashMap<>();
    final Map<String, JsonObject> visitorsByNtid = new HashMap<>();
    public final List<JsonObject> leaveMessages = new ArrayList<>();
    /** siteid + "/" + userid + "/" + devicetoken -> the last report */
    public final Map<String, JsonObject> deviceStatus = new HashMap<>();
    public final List<JsonObject> trails = new ArrayList<>();
    /** hyper-media cards the agent sent, pages of the magicbox service */
    final List<JsonObject> cards = new ArrayList<>();
    /** sites that asked the gate for the server map */
    public final List<String> gateCalls = new ArrayList<>();

    private ChatState(JsonObject seed) {
        this.seed = seed;
    }

    static ChatState seeded() {
        try (Reader reader = new InputStreamReader(
                ChatState.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            return new ChatState(new JsonParser().parse(reader).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    String issueToken(long now) {
        String token = randomHex(16);
        tokens.put(token, new Object[]{now + TOKEN_LIFE, null});
        return token;
    }

    /** The token's entry when it was issued here and has not run out, else null. */
    Object[] validToken(String token, long now) {
        Object[] entry = token == null ? null : tokens.get(token);
        return entry != null && (Long) entry[0] > now ? entry : null;
    }

    /** The visitor of the login id on the site, made with a new ntid the first time. */
    JsonObject visitor(String siteid, String loginid, String username, int type, String guestid) {
        String key = siteid + "/" + loginid;
        JsonObject visitor = visitorsByLogin.get(key);
        if (visitor == null) {
            visitor = new JsonObject();
            visitor.addProperty("ntid", siteid + "_ISME9754_T2D_" + randomHex(8));
            visitor.addProperty("siteid", siteid);
            visitor.addProperty("loginid", loginid);
            visitorsByLogin.put(key, visitor);
            visitorsByNtid.put(visitor.get("ntid").getAsString(), visitor);
        }
        visitor.addProperty("username", username == null || username.isEmpty() ? loginid : username);
        visitor.addProperty("type", type);
        if (guestid != null && !guestid.isEmpty()) {
            visitor.addProperty("guestid", guestid);
        }
        return visitor;
    }

    public JsonObject visitorByLogin(String siteid, String loginid) {
        return visitorsByLogin.get(siteid + "/" + loginid);
    }

    public JsonObject visitorByNtid(String ntid) {
        return visitorsByNtid.get(ntid);
    }

    /** The stored conversations of the visitor, newest first. */
    List<JsonObject> conversationsOf(JsonObject visitor) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("conversations")) {
            JsonObject conversation = e.getAsJsonObject();
            if (conversation.get("loginid").getAsString().equals(visitor.get("loginid").getAsString())) {
                list.add(0, conversation);
            }
        }
        return list;
    }

    public JsonObject conversation(String converid) {
        for (JsonElement e : seed.getAsJsonArray("conversations")) {
            if (e.getAsJsonObject().get("converid").getAsString().equals(converid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject agent(String userid) {
        for (JsonElement e : seed.getAsJsonArray("agents")) {
            if (e.getAsJsonObject().get("userid").getAsString().equals(userid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonArray array(String name) {
        return seed.getAsJsonArray(name);
    }
}
