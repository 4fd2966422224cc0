package server.chat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement of the chat SDK's servers (HTTP part) on this machine, all at one address: the gate
 * answering the server map (every service is this server), guest tokens and visitor ids (ntid),
 * the site's chat settings, stored conversations and history, templates, leave messages, device
 * push states, user sources and trails. State is in memory, seeded by seed.json beside this file.
 * A token is issued per request, bound to the visitor whose ntid it asked for, and checked by the
 * services that get it.
 *
 * <pre>  run alone: java -cp ... server.chat.ChatServer [port]   (default 8081)</pre>
 */
public class ChatServer {
    private static final Pattern GATE = Pattern.compile("/api/gate/visitant/([^/]+)");
    private static final Pattern SETTINGS = Pattern.compile("/webChat/([^/]+)/sdk");
    private static final Pattern STORAGE = Pattern.compile("/evs/([^/]+)/storage/conversationstorage");
    private static final Pattern TEMPLATE = Pattern.compile("/evs/([^/]+)/template");
    private static final Pattern LEAVE = Pattern.compile("/leaveMsg/addLeaveMsg/([^/]+)");
    private static final Pattern TRAIL = Pattern.compile("/enterprises/([^/]+)/trail");
    private static final Pattern IMSTATUS = Pattern.compile("/imstatus/(reportDeviceStatus|reportPushInfo|removeDeviceStatus)");
    private static final Pattern IM = Pattern.compile("/im/([a-z]+)");
    private static final Pattern FAST_QUESTION = Pattern.compile("/evs/([^/]+)/storage/fastQuestion");
    private static final Pattern GOODS = Pattern.compile("/goods/([^/]+)/([^/]+)");
    private static final Pattern UPLOAD = Pattern.compile("/upload/([^/]+)");
    static final Pattern FILE = Pattern.compile("/files/([0-9a-f]+/[^/]+)");

    /** A refused call: the HTTP status and why. */
    static class Refused extends Exception {
        final int status;

        Refused(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private final Gson gson = new Gson();
    public final ChatState state;
    public final ChatIm im;
    public final ChatDesk desk;
    final ChatFiles files;
    private HttpServer http;

    public ChatServer() {
        state = ChatState.seeded();
        im = new ChatIm(this);
        desk = new ChatDesk(this);
        files = new ChatFiles(this);
    }

    /**
     * Starts on the port (0 = any free one) of 127.0.0.1, with the IM service's broker on a free
     * port, and returns the base URL.
     */
    public String start(int port) throws IOException {
        im.start();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        im.stop();
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String token = exchange.getRequestHeaders().getFirst("token");
            byte[] raw = exchange.getRequestBody().readAllBytes();
            Matcher m;
            synchronized (state) {
                if ((m = UPLOAD.matcher(path)).matches()) {
                    reply = ok(files.upload(query.getOrDefault("type", ""),
                            exchange.getRequestHeaders().getFirst("Content-Type"), raw, System.currentTimeMillis()));
                } else if ((m = FILE.matcher(path)).matches()) {
                    reply = files.get(m.group(1));
                    if (reply == null) {
                        throw new Refused(404, "没有这个文件");
                    }
                } else {
                    reply = route(exchange.getRequestMethod(), path, query, token, new String(raw, StandardCharsets.UTF_8));
                }
            }
        } catch (Refused e) {
            status = e.status;
            JsonObject error = new JsonObject();
            error.addProperty("success", false);
            error.addProperty("code", e.status);
            error.addProperty("msg", e.getMessage());
            reply = error;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = new JsonObject();
        }
        boolean html = reply instanceof String;
        boolean file = reply instanceof byte[];
        byte[] bytes = file ? (byte[]) reply : (html ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file ? "application/octet-stream"
                : (html ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    Object route(String method, String path, Map<String, String> query, String token, String body) throws Refused {
        long now = System.currentTimeMillis();
        Matcher m;
        if ((m = GATE.matcher(path)).matches()) {
            return gate(m.group(1), now);
        }
        if (path.equals("/guest/token")) {
            JsonObject data = new JsonObject();
            data.addProperty("token", state.issueToken(now));
            data.addProperty("expiretime", now + ChatState.TOKEN_LIFE);
            return ok(data);
        }
        if (path.equals("/guest/ntid")) {
            return ntid(checkToken(token, now), json(body));
        }
        if (path.equals("/enterprises/configs/source")) {
            return ok(state.array("sources"));
        }
        if ((m = SETTINGS.matcher(path)).matches()) {
            checkToken(token, now);
            JsonObject settings = ok(state.seed.getAsJsonObject("settings").deepCopy());
            JsonObject data = settings.getAsJsonObject("data");
            if (!data.get("logo").getAsString().isEmpty()) {
                data.addProperty("logo", files.seeded(data.get("logo").getAsString()));
            }
            settings.addProperty("code", 200);
            settings.addProperty("msg", "获取成功");
            return settings;
        }
        if ((m = FAST_QUESTION.matcher(path)).matches()) {
            return fastQuestions(query.getOrDefault("templateid", ""), query.getOrDefault("question", ""));
        }
        if ((m = GOODS.matcher(path)).matches()) {
            checkToken(token, now);
            return goods(m.group(2));
        }
        if ((m = STORAGE.matcher(path)).matches()) {
            return storage(checkToken(token, now), query);
        }
        if ((m = TEMPLATE.matcher(path)).matches()) {
            checkToken(token, now);
            return ok(state.array("templates"));
        }
        if ((m = LEAVE.matcher(path)).matches()) {
            Object[] entry = checkToken(token, now);
            JsonObject leave = json(body);
            leave.addProperty("siteid", m.group(1));
            leave.addProperty("ntid", (String) entry[1]);
            state.leaveMessages.add(leave);
            ChatDesk.log(state.visitorByNtid((String) entry[1]), "留言 " + string(leave, "guestname") + " " + string(leave, "phone")
                    + " " + string(leave, "email") + ": " + string(leave, "content"));
            return ok(null);
        }
        if ((m = TRAIL.matcher(path)).matches()) {
            checkToken(token, now);
            state.trails.add(json(body));
            return ok(null);
        }
        if ((m = IMSTATUS.matcher(path)).matches()) {
            return imstatus(m.group(1), checkToken(token, now), json(body));
        }
        if ((m = IM.matcher(path)).matches()) {
            return im.http(m.group(1), token, json(body));
        }
        if (path.equals("/magicbox/index")) {
            return card(query.getOrDefault("xn_cardid", ""), query.containsKey("xn_snapcmttype"));
        }
        throw new Refused(404, "未知接口 " + path);
    }

    /** The server map: every service of the site is this server. */
    private JsonElement gate(String siteId, long now) {
        state.gateCalls.add(siteId);
        JsonObject product = new JsonObject();
        for (String name : new String[]{"NPanther", "NPigeon", "NSkyEye", "NDolphin"}) {
            product.addProperty(name, name.toLowerCase() + "-local");
        }
        JsonObject addresses = new JsonObject();
        for (String service : new String[]{"NDolphinServer", "NMagicServer", "NImstatusServer", "NTAccountCenter-Visitant",
                "NPigeonServer", "NSettingServer", "NSkyEyeServer", "NFileServer"}) {
            JsonObject address = new JsonObject();
            address.addProperty("httpServer", url());
            addresses.add(service, address);
        }
        addresses.getAsJsonObject("NPigeonServer").addProperty("socketServer", im.brokerUrl());
        JsonObject common = new JsonObject();
        common.addProperty("TrailEnabled", "1");
        common.addProperty("TrailEventLevel", "1");
        common.addProperty("MessageNotificationMode", "1");
        JsonObject gate = new JsonObject();
        gate.addProperty("siteid", siteId);
        gate.add("productInfo", product);
        gate.add("serverAddr", addresses);
        gate.addProperty("serverTime", now);
        gate.add("commonConfig", common);
        return gate;
    }

    /** The site's common questions (of the template, or all) that contain the question asked. */
    private JsonObject fastQuestions(String templateid, String question) {
        JsonObject group = state.seed.getAsJsonObject("fastQuestions").deepCopy();
        JsonArray questions = new JsonArray();
        for (JsonElement e : group.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            if ((templateid.isEmpty() || templateid.equals(q.get("templateid").getAsString()))
                    && !question.trim().isEmpty() && q.get("question").getAsString().contains(question.trim())) {
                questions.add(q);
            }
        }
        group.add("questions", questions);
        JsonObject reply = ok(null);
        reply.add("body", group);
        return reply;
    }

    /** The goods card of the id: its name (pn), prices (mp, sp) and picture (iu). */
    private JsonObject goods(String id) throws Refused {
        for (JsonElement e : state.array("goods")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                JsonObject goods = e.getAsJsonObject().deepCopy();
                JsonObject params = goods.getAsJsonObject("params");
                params.addProperty("iu", files.seeded(params.get("iu").getAsString()));
                return goods;
            }
        }
        throw new Refused(404, "没有这件商品");
    }

    /** The magicbox page of a hyper-media card the agent sent, or of its snapshot (the robot's menu). */
    private String card(String cardid, boolean snapshot) throws Refused {
        for (JsonObject card : state.cards) {
            if (card.get("cardid").getAsString().equals(cardid)) {
                if (snapshot && card.has("menu")) {
                    return "<html><body>" + card.get("menu").getAsString() + "</body></html>";
                }
                return "<html><body><h3>" + escape(card.get("title").getAsString()) + "</h3><p>"
                        + escape(card.get("text").getAsString()) + "</p></body></html>";
            }
        }
        throw new Refused(404, "没有这张卡片");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The visitor id of the site's login id; the token asking for it is bound to it. */
    private JsonElement ntid(Object[] tokenEntry, JsonObject param) throws Refused {
        String siteid = param.has("siteid") ? param.get("siteid").getAsString() : "";
        String loginid = param.has("loginid") ? param.get("loginid").getAsString() : "";
        if (siteid.isEmpty() || loginid.isEmpty()) {
            throw new Refused(400, "缺少 siteid 或 loginid");
        }
        JsonObject visitor = state.visitor(siteid, loginid, string(param, "username"),
                param.has("type") ? param.get("type").getAsInt() : 0, string(param, "guestid"));
        tokenEntry[1] = visitor.get("ntid").getAsString();
        JsonObject data = new JsonObject();
        data.addProperty("ntid", visitor.get("ntid").getAsString());
        data.addProperty("username", visitor.get("username").getAsString());
        return ok(data);
    }

    /** a=gcc: the customer's last conversations; a=gcm: a page of a conversation's messages. */
    private JsonElement storage(Object[] tokenEntry, Map<String, String> query) throws Refused {
        String a = query.getOrDefault("a", "");
        if (a.equals("gcc")) {
            JsonObject visitor = ownVisitor(tokenEntry, query.get("customerid"));
            int count = intParam(query, "count", 5);
            JsonArray ids = new JsonArray();
            for (JsonObject conversation : state.conversationsOf(visitor)) {
                if (ids.size() < count) {
                    ids.add(conversation.get("converid").getAsString());
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("converids", ids);
            return reply;
        }
        if (a.equals("gcm")) {
            JsonObject conversation = state.conversation(query.getOrDefault("converid", ""));
            if (conversation == null) {
                return new JsonArray();
            }
            JsonObject visitor = state.visitorByNtid(String.valueOf(tokenEntry[1]));
            if (visitor == null || !visitor.get("loginid").getAsString().equals(conversation.get("loginid").getAsString())) {
                throw new Refused(403, "不是该访客的会话");
            }
            return messagePage(conversation, visitor, intParam(query, "page", 1), intParam(query, "per_page", 10),
                    intParam(query, "order", 0));
        }
        throw new Refused(400, "未知操作 " + a);
    }

    /** order 0: oldest first, otherwise newest first; pages count from 1. */
    private JsonArray messagePage(JsonObject conversation, JsonObject visitor, int page, int perPage, int order) {
        JsonArray messages = conversation.getAsJsonArray("messages");
        JsonArray result = new JsonArray();
        int from = Math.max(0, page - 1) * perPage;
        for (int i = from; i < messages.size() && i < from + perPage; i++) {
            JsonObject stored = messages.get(order == 0 ? i : messages.size() - 1 - i).getAsJsonObject();
            JsonObject packet = stored.deepCopy();
            packet.remove("from");
            packet.addProperty("converid", conversation.get("converid").getAsString());
            packet.addProperty("sys", 0);
            JsonObject sender = new JsonObject();
            String senderId = stored.get("from").getAsString();
            if (senderId.equals("customer")) {
                sender.addProperty("userid", visitor.get("ntid").getAsString());
                sender.addProperty("showname", visitor.get("username").getAsString());
                sender.addProperty("usertype", 2);
            } else {
                JsonObject agent = state.agent(senderId);
                sender = agent == null ? sender : agent.deepCopy();
            }
            packet.add("fromuser", sender);
            result.add(packet);
        }
        return result;
    }

    private JsonElement imstatus(String action, Object[] tokenEntry, JsonObject param) throws Refused {
        String userid = string(param, "userid");
        if (!userid.equals(tokenEntry[1])) {
            throw new Refused(403, "不是该访客的设备");
        }
        String key = string(param, "siteid") + "/" + userid + "/" + string(param, "devicetoken");
        if (action.equals("removeDeviceStatus")) {
            state.deviceStatus.remove(key);
        } else {
            JsonObject record = state.deviceStatus.containsKey(key) ? state.deviceStatus.get(key) : new JsonObject();
            for (Map.Entry<String, JsonElement> field : param.entrySet()) {
                record.add(field.getKey(), field.getValue());
            }
            state.deviceStatus.put(key, record);
        }
        return ok(null);
    }

    /** The visitor the token belongs to, who must be the customer asked about. */
    private JsonObject ownVisitor(Object[] tokenEntry, String customerid) throws Refused {
        JsonObject visitor = state.visitorByNtid(String.valueOf(tokenEntry[1]));
        if (visitor == null || !visitor.get("ntid").getAsString().equals(customerid)) {
            throw new Refused(403, "不是该访客");
        }
        return visitor;
    }

    private Object[] checkToken(String token, long now) throws Refused {
        Object[] entry = state.validToken(token, now);
        if (entry == null) {
            throw new Refused(401, "token 无效或已过期");
        }
        return entry;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    private static JsonObject json(String body) throws Refused {
        try {
            return new JsonParser().parse(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refused(400, "请求体不是 JSON");
        }
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int intParam(Map<String, String> query, String key, int fallback) {
        try {
            return Integer.parseInt(query.get(key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    /**
     * Each line typed on the console is the agent's answer to the visitor of his latest
     * conversation, or one of his commands (ChatDesk.command: /send, /card, /call, /hangup, /offline, /online).
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        ChatServer server = new ChatServer();
        System.out.println("[chat] listening on " + server.start(port) + ", IM broker " + server.im.brokerUrl());
        java.io.BufferedReader console = new java.io.BufferedReader(new java.io.InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null; ) {
            if (!line.trim().isEmpty() && !server.desk.command(line)) {
                System.out.println("[chat] 没有进行中的会话");
            }
        }
    }
}
