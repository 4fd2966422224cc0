package server.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The customer-service desk of the chat server ({@code {siteId}:NDolphin}): the business messages
 * inside IM documents, {@code {"head":{"m":code,...},"body":{...}}} from the SDK and
 * {@code {"m":code,"body":{...}}} to it. A visitor asking for chat (3003) gets an agent of the
 * seed who is online and below his number of conversations, in a new conversation (5001), or a
 * place in the queue (5002) and the next agent who frees up; a conversation whose visitor has left
 * the window does not count. Entering (3005), leaving (3004) and
 * ending (3007) a conversation, leaving the queue (3008), messages (3001, kept in the
 * conversation: the history the storage service serves), what the visitor types (3002),
 * evaluations (3014) and answers to video calls (3019, 3020) are kept and shown on the server's
 * console. A template with a robot of the seed (an agent of usertype 3) is served by the robot
 * first: it greets with a text and a hyper-media card whose snapshot is its bottom menu (the card
 * again when the visitor comes back to the conversation); asked for a human (3017), a free agent
 * takes the conversation over (5001), else the visitor is told the transfer failed (5026). The
 * agent is the person at that console: each line typed goes to the visitor of the agent's latest
 * conversation (not the robot's), as {@link #say} does for tests, or is one of the agent's
 * commands ({@link #command}).
 */
public class ChatDesk {
    private static final Pattern EMOJI = Pattern.compile("\\[e]([0-9a-f]{4,6})\\[/e]");
    private final ChatServer server;
    private final ChatState state;
    /** queued requests: siteid, ntid, requestid, templateid */
    private final List<String[]> queue = new ArrayList<>();
    /** the conversation the agent answers in */
    private JsonObject latest;

    ChatDesk(ChatServer server) {
        this.server = server;
        this.state = server.state;
    }

    /** A business message of the visitor {@code ntid}. */
    void receive(String siteid, String ntid, String content) {
        JsonObject msg = ChatIm.parse(content);
        JsonObject body = msg.has("body") ? msg.getAsJsonObject("body") : new JsonObject();
        int m = msg.getAsJsonObject("head").get("m").getAsInt();
        JsonObject visitor = state.visitorByNtid(ntid);
        if (visitor == null) {
            return;
        }
        JsonObject conversation = state.conversation(string(body, "converid"));
        if (conversation != null && !conversation.get("loginid").getAsString().equals(visitor.get("loginid").getAsString())) {
            conversation = null;
        }
        switch (m) {
            case 3003:
                requestChat(siteid, visitor, string(body, "requestid"), string(body, "templateid"));
                break;
            case 3005:
            case 3004:
                if (conversation != null) {
                    conversation.addProperty("visitorLeft", m == 3004);
                    log(visitor, m == 3004 ? "离开了会话" : "回到了会话");
                    if (m == 3004) {
                        serveQueue();
                    } else if (robotServes(conversation)) {
                        menu(conversation);
                    }
                }
                break;
            case 3007:
                if (conversation != null && isOpen(conversation)) {
                    close(conversation);
                    log(visitor, "结束了会话");
                }
                break;
            case 3008:
                for (int i = queue.size() - 1; i >= 0; i--) {
                    if (queue.get(i)[1].equals(ntid)) {
                        queue.remove(i);
                        log(visitor, "放弃了排队");
                    }
                }
                break;
            case 3001:
                conversation = conversation != null ? conversation : open(visitor, "");
                if (conversation != null) {
                    JsonObject stored = body.deepCopy();
                    stored.addProperty("from", "customer");
                    stored.remove("converid");
                    conversation.getAsJsonArray("messages").add(stored);
                    conversation.remove("typing");
                    if (!robotServes(conversation)) {
                        latest = conversation;
                    }
                    String text = string(body, "message");
                    String file = string(body, "sourceurl");
                    log(visitor, text.isEmpty() && !file.isEmpty() ? videoFile(file) : shown(text));
                }
                break;
            case 3017:
                if (conversation != null && isOpen(conversation) && robotServes(conversation)) {
                    transfer(visitor, conversation);
                }
                break;
            case 3002:
                conversation = open(visitor, "");
                if (conversation != null) {
                    conversation.addProperty("typing", string(body, "message"));
                    log(visitor, "正在输入: " + string(body, "message"));
                }
                break;
            case 3014:
                if (conversation != null) {
                    conversation.add("evaluation", body);
                    StringBuilder items = new StringBuilder();
                    for (JsonElement e : body.getAsJsonArray("evaluation")) {
                        JsonObject item = e.getAsJsonObject();
                        items.append(' ').append(string(item, "title")).append(": ").append(string(item, "content"))
                                .append(' ').append(item.has("option") ? item.get("option") : "").append(' ').append(string(item, "result"));
                    }
                    log(visitor, "评价了会话:" + items);
                }
                break;
            case 3019:
            case 3020:
                JsonObject call = conversation == null || !conversation.has("call") ? null : conversation.getAsJsonObject("call");
                if (call != null && call.get("taskid").getAsString().equals(string(body, "taskid"))) {
                    String now = m == 3020 ? "left" : body.get("tasktype").getAsInt() == 2 ? "accepted" : "refused";
                    call.addProperty("state", now);
                    if (m == 3020) {
                        call.addProperty("seconds", body.get("tasktype").getAsLong());
                    }
                    log(visitor, "视频通话 " + now + " " + string(body, "reason"));
                }
                break;
            default:
                log(visitor, "(未处理的消息 " + m + ")");
        }
    }

    private void requestChat(String siteid, JsonObject visitor, String requestid, String templateid) {
        JsonObject template = template(templateid);
        JsonObject conversation = open(visitor, template.get("templateid").getAsString());
        if (conversation != null) {
            conversation.addProperty("visitorLeft", false);
            conversation.addProperty("requestid", requestid);
            tellConversation(conversation, 0);
            return;
        }
        JsonObject agent = template.has("robot") ? state.agent(template.get("robot").getAsString()) : freeAgent();
        if (agent == null) {
            queue.add(new String[]{siteid, visitor.get("ntid").getAsString(), requestid, template.get("templateid").getAsString()});
            log(visitor, "在排队，第 " + queue.size() + " 位");
            tellQueue(siteid, visitor, requestid, template, queue.size());
            return;
        }
        start(siteid, visitor, agent, template, requestid);
    }

    private void start(String siteid, JsonObject visitor, JsonObject agent, JsonObject template, String requestid) {
        JsonObject conversation = new JsonObject();
        conversation.addProperty("converid", template.get("templateid").getAsString() + "_" + System.currentTimeMillis());
        conversation.addProperty("loginid", visitor.get("loginid").getAsString());
        conversation.addProperty("templateid", template.get("templateid").getAsString());
        conversation.addProperty("siteid", siteid);
        conversation.addProperty("agent", agent.get("userid").getAsString());
        conversation.addProperty("requestid", requestid);
        conversation.addProperty("open", true);
        conversation.add("messages", new JsonArray());
        state.seed.getAsJsonArray("conversations").add(conversation);
        log(visitor, "由 " + agent.get("showname").getAsString() + " 接待 (" + conversation.get("converid").getAsString() + ")");
        tellConversation(conversation, 1);
        if (isRobot(agent)) {
            answer(conversation, 11, agent.get("greeting").getAsString(), new JsonObject());
            menu(conversation);
        } else {
            latest = conversation;
        }
    }

    /** The robot's card whose snapshot is its bottom menu, to the visitor who comes to its conversation. */
    private void menu(JsonObject conversation) {
        JsonObject robot = state.agent(conversation.get("agent").getAsString());
        card(conversation, robot.get("showname").getAsString(), robot.get("greeting").getAsString(), robot.get("menu").getAsString());
    }

    /**
     * 3017: a free agent takes the robot's conversation over (5001), else the visitor is told that
     * none is on line (5026), with the leave-message notice.
     */
    private void transfer(JsonObject visitor, JsonObject conversation) {
        JsonObject agent = freeAgent();
        if (agent == null) {
            JsonObject body = new JsonObject();
            body.addProperty("converid", conversation.get("converid").getAsString());
            body.addProperty("templateid", conversation.get("templateid").getAsString());
            body.addProperty("reason", "没有在线的人工客服");
            body.addProperty("content", state.seed.getAsJsonObject("settings").getAsJsonObject("leaveMsg").get("noticeContent").getAsString());
            log(visitor, "转人工失败: 没有在线的人工客服");
            tell(conversation.get("siteid").getAsString(), visitor, 5026, body);
            return;
        }
        conversation.addProperty("agent", agent.get("userid").getAsString());
        latest = conversation;
        log(visitor, "转人工，由 " + agent.get("showname").getAsString() + " 接待");
        tellConversation(conversation, 0);
    }

    /** 5001: the conversation with its members. */
    private void tellConversation(JsonObject conversation, int newconver) {
        JsonObject visitor = visitorOf(conversation);
        JsonObject agent = state.agent(conversation.get("agent").getAsString());
        JsonObject info = new JsonObject();
        info.addProperty("requestid", string(conversation, "requestid"));
        info.addProperty("templateid", conversation.get("templateid").getAsString());
        info.addProperty("templatename", template(conversation.get("templateid").getAsString()).get("templatename").getAsString());
        info.addProperty("customerid", visitor.get("ntid").getAsString());
        info.addProperty("convertype", 0);
        info.addProperty("status", 1);
        info.addProperty("evaluated", conversation.has("evaluation") ? 1 : 0);
        info.addProperty("newconver", newconver);
        JsonObject method = new JsonObject();
        for (String way : new String[]{"initiative", "enforcement"}) {
            JsonObject rule = new JsonObject();
            rule.addProperty("useable", way.equals("initiative") ? 1 : 0);
            JsonArray terminals = new JsonArray();
            terminals.add(2);
            rule.add("terminal", terminals);
            method.add(way, rule);
        }
        info.add("evaluatemethod", method);
        JsonArray members = new JsonArray();
        JsonObject a = agent.deepCopy();
        a.addProperty("type", agent.get("usertype").getAsInt());
        a.addProperty("chatstatus", agent.get("online").getAsBoolean() ? 1 : 0);
        members.add(a);
        JsonObject v = new JsonObject();
        v.addProperty("type", 2);
        v.addProperty("userid", visitor.get("ntid").getAsString());
        v.addProperty("showname", visitor.get("username").getAsString());
        v.addProperty("chatstatus", 1);
        members.add(v);
        info.add("members", members);
        JsonObject body = new JsonObject();
        body.addProperty("converid", conversation.get("converid").getAsString());
        body.add("conversationInfo", info);
        tell(conversation.get("siteid").getAsString(), visitor, 5001, body);
    }

    /** 5002: the visitor's place in the queue, with the leave-message and give-up links. */
    private void tellQueue(String siteid, JsonObject visitor, String requestid, JsonObject template, int number) {
        JsonObject web = new JsonObject();
        web.addProperty("shownums", 1);
        web.addProperty("leavemessage", 1);
        web.addProperty("giveupqueue", 1);
        web.addProperty("content", state.seed.getAsJsonObject("queue").get("content").getAsString());
        JsonObject config = new JsonObject();
        config.add("web", web);
        JsonObject body = new JsonObject();
        body.addProperty("siteid", siteid);
        body.addProperty("requestid", requestid);
        body.addProperty("templateid", template.get("templateid").getAsString());
        body.addProperty("template_name", template.get("templatename").getAsString());
        body.addProperty("number", number);
        body.addProperty("support", 1);
        body.add("queueConfig", config);
        tell(siteid, visitor, 5002, body);
    }

    /** The agent says the text in the latest conversation (5003); false when there is none. */
    public boolean say(String text) {
        return answer(latest, 11, text, new JsonObject());
    }

    /**
     * The agent sends a file in the latest conversation (5003): a picture (12), voice (13), video
     * (14) or another file (17), kept by the file service, its URL in the message, with the length
     * in seconds of voice and video; false when there is no conversation.
     */
    public boolean sendFile(int msgtype, String name, byte[] content, int seconds) {
        synchronized (state) {
            if (latest == null || !isOpen(latest)) {
                return false;
            }
            String url = server.files.store(name, content);
            JsonObject fields = new JsonObject();
            fields.addProperty("url", url);
            fields.addProperty("sourceurl", url);
            fields.addProperty("size", String.valueOf(content.length));
            if (msgtype == 13 || msgtype == 14) {
                fields.addProperty("duration", seconds);
            }
            return answer(latest, msgtype, name, fields);
        }
    }

    private boolean answer(JsonObject conversation, int msgtype, String text, JsonObject fields) {
        synchronized (state) {
            if (conversation == null || !isOpen(conversation)) {
                return false;
            }
            JsonObject agent = state.agent(conversation.get("agent").getAsString());
            JsonObject message = agentMessage(conversation, agent, msgtype, text);
            for (java.util.Map.Entry<String, JsonElement> field : fields.entrySet()) {
                message.add(field.getKey(), field.getValue());
            }
            JsonObject body = message.deepCopy();
            body.remove("from");
            body.addProperty("converid", conversation.get("converid").getAsString());
            body.addProperty("sys", 0);
            body.add("fromuser", sender(agent));
            tell(conversation.get("siteid").getAsString(), visitorOf(conversation), 5003, body);
            return true;
        }
    }

    /**
     * The agent sends a hyper-media card in the latest conversation: it is kept as a page of the
     * magicbox service, and the visitor gets the agent's sent message (the head form of 3001)
     * naming it in its params; false when there is no conversation.
     */
    public boolean sendCard(String title, String text) {
        return card(latest, title, text, null);
    }

    /** As sendCard in the conversation; a menu (HTML) is the card's snapshot, named in its params' custome. */
    private boolean card(JsonObject conversation, String title, String text, String menu) {
        synchronized (state) {
            if (conversation == null || !isOpen(conversation)) {
                return false;
            }
            JsonObject agent = state.agent(conversation.get("agent").getAsString());
            JsonObject card = new JsonObject();
            card.addProperty("cardid", "card" + state.cards.size());
            card.addProperty("title", title);
            card.addProperty("text", text);
            state.cards.add(card);
            JsonObject message = agentMessage(conversation, agent, 15, title + "##" + text);
            JsonObject params = new JsonObject();
            params.addProperty("xn_siteid", "");
            params.addProperty("xn_ntid", "");
            params.addProperty("xn_cardid", card.get("cardid").getAsString());
            if (menu != null) {
                card.addProperty("menu", menu);
                JsonObject snapshot = new JsonObject();
                snapshot.addProperty("xn_snapcmtname", "menu");
                params.addProperty("custome", "snapcmtinfo=" + snapshot);
            }
            message.add("params", params);
            message.addProperty("position", 0);
            JsonObject body = message.deepCopy();
            body.remove("from");
            body.addProperty("converid", conversation.get("converid").getAsString());
            JsonObject head = new JsonObject();
            head.addProperty("m", 3001);
            head.addProperty("siteid", conversation.get("siteid").getAsString());
            head.addProperty("userid", agent.get("userid").getAsString());
            JsonObject packet = new JsonObject();
            packet.add("head", head);
            packet.add("body", body);
            server.im.deliver(conversation.get("siteid").getAsString(), visitorOf(conversation).get("ntid").getAsString(), packet);
            return true;
        }
    }

    /**
     * The agent asks the visitor of the latest conversation for a video call (5020), its task id
     * (the conversation's id, the call's type and a number) naming the call's channel; the visitor accepts or refuses it (3019) and leaves it (3020),
     * which the conversation's "call" keeps. False when there is no conversation.
     */
    public boolean callVisitor() {
        synchronized (state) {
            if (latest == null || !isOpen(latest)) {
                return false;
            }
            JsonObject agent = state.agent(latest.get("agent").getAsString());
            JsonObject call = new JsonObject();
            call.addProperty("taskid", latest.get("converid").getAsString() + "_2_" + ChatState.randomHex(8));
            call.addProperty("state", "ringing");
            latest.add("call", call);
            JsonObject body = callBody(agent, agent.get("showname").getAsString() + " 邀请您视频通话");
            body.addProperty("tasktype", 2);
            tell(latest.get("siteid").getAsString(), visitorOf(latest), 5020, body);
            log(visitorOf(latest), "被邀请视频通话");
            return true;
        }
    }

    /** The agent leaves the video call of the latest conversation (5022); false when none runs. */
    public boolean hangUp() {
        synchronized (state) {
            if (latest == null || !latest.has("call") || !"accepted".equals(string(latest.getAsJsonObject("call"), "state"))) {
                return false;
            }
            JsonObject agent = state.agent(latest.get("agent").getAsString());
            latest.getAsJsonObject("call").addProperty("state", "ended");
            tell(latest.get("siteid").getAsString(), visitorOf(latest), 5022, callBody(agent, "客服已挂断视频通话"));
            return true;
        }
    }

    private JsonObject callBody(JsonObject agent, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("converid", latest.get("converid").getAsString());
        body.addProperty("taskid", latest.getAsJsonObject("call").get("taskid").getAsString());
        body.addProperty("userid", agent.get("userid").getAsString());
        body.addProperty("description", description);
        return body;
    }

    /**
     * One line of the agent at the console: {@code /send <file> [seconds]} sends the file (by its
     * extension a picture or GIF, voice, video or another file; voice and video that many seconds
     * long, 1 when not given), {@code /card <title> <text>} a card, {@code /call} rings a video
     * call, {@code /hangup} ends it, {@code /offline} and {@code /online} set the agent's state;
     * any other line is said. False when there is no conversation (or call) to take it.
     */
    public boolean command(String line) throws java.io.IOException {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "/send":
                java.io.File file = new java.io.File(words[1]);
                String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase();
                int msgtype = extension.matches("jpe?g|png|gif|bmp|webp") ? 12 : extension.matches("amr|mp3|wav|aac|m4a") ? 13
                        : extension.matches("mp4|3gp|mov") ? 14 : 17;
                return sendFile(msgtype, file.getName(), java.nio.file.Files.readAllBytes(file.toPath()),
                        words.length > 2 ? Integer.parseInt(words[2]) : 1);
            case "/card":
                return sendCard(words[1], line.trim().substring(line.trim().indexOf(words[1]) + words[1].length()).trim());
            case "/call":
                return callVisitor();
            case "/hangup":
                return hangUp();
            case "/offline":
            case "/online":
                setAgentOnline(words[0].equals("/online"));
                return true;
            default:
                return say(line.trim());
        }
    }

    /** The agent goes online or offline (robots stay); online, he takes the visitors waiting. */
    public void setAgentOnline(boolean online) {
        synchronized (state) {
            for (JsonElement e : state.array("agents")) {
                if (!isRobot(e.getAsJsonObject())) {
                    e.getAsJsonObject().addProperty("online", online);
                }
            }
            serveQueue();
        }
    }

    /** What the visitor is typing in the open conversation, null when nothing. */
    public String typing(String ntid) {
        synchronized (state) {
            JsonObject visitor = state.visitorByNtid(ntid);
            JsonObject conversation = visitor == null ? null : open(visitor, "");
            return conversation == null || !conversation.has("typing") ? null : conversation.get("typing").getAsString();
        }
    }

    /** The visitor's open conversation (of the template, or any when ""), else null. */
    public JsonObject open(JsonObject visitor, String templateid) {
        synchronized (state) {
            for (JsonObject conversation : state.conversationsOf(visitor)) {
                if (isOpen(conversation) && (templateid.isEmpty() || templateid.equals(string(conversation, "templateid")))) {
                    return conversation;
                }
            }
            return null;
        }
    }

    private void close(JsonObject conversation) {
        conversation.addProperty("open", false);
        serveQueue();
    }

    private void serveQueue() {
        JsonObject agent;
        while (!queue.isEmpty() && (agent = freeAgent()) != null) {
            String[] request = queue.remove(0);
            JsonObject visitor = state.visitorByNtid(request[1]);
            start(request[0], visitor, agent, template(request[3]), request[2]);
        }
    }

    private JsonObject freeAgent() {
        for (JsonElement e : state.array("agents")) {
            JsonObject agent = e.getAsJsonObject();
            int serving = 0;
            for (JsonElement c : state.array("conversations")) {
                JsonObject conversation = c.getAsJsonObject();
                if (isOpen(conversation) && !(conversation.has("visitorLeft") && conversation.get("visitorLeft").getAsBoolean())
                        && agent.get("userid").getAsString().equals(string(conversation, "agent"))) {
                    serving++;
                }
            }
            if (!isRobot(agent) && agent.get("online").getAsBoolean() && serving < agent.get("maxchats").getAsInt()) {
                return agent;
            }
        }
        return null;
    }

    private JsonObject agentMessage(JsonObject conversation, JsonObject agent, int msgtype, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("messageid", UUID.randomUUID().toString().replace("-", ""));
        message.addProperty("createat", System.currentTimeMillis());
        message.addProperty("msgtype", msgtype);
        message.addProperty("from", agent.get("userid").getAsString());
        message.addProperty("message", text);
        conversation.getAsJsonArray("messages").add(message);
        System.out.println("[chat] " + agent.get("showname").getAsString() + " -> " + visitorOf(conversation).get("username").getAsString() + ": " + text);
        return message;
    }

    private static JsonObject sender(JsonObject agent) {
        JsonObject sender = new JsonObject();
        sender.addProperty("userid", agent.get("userid").getAsString());
        sender.addProperty("showname", agent.get("showname").getAsString());
        sender.add("usertype", agent.get("usertype"));
        return sender;
    }

    private void tell(String siteid, JsonObject visitor, int m, JsonObject body) {
        JsonObject packet = new JsonObject();
        packet.addProperty("m", m);
        packet.add("body", body);
        server.im.deliver(siteid, visitor.get("ntid").getAsString(), packet);
    }

    private JsonObject template(String templateid) {
        for (JsonElement e : state.array("templates")) {
            if (e.getAsJsonObject().get("templateid").getAsString().equals(templateid)) {
                return e.getAsJsonObject();
            }
        }
        return state.array("templates").get(0).getAsJsonObject();
    }

    private static boolean isRobot(JsonObject agent) {
        return agent.get("usertype").getAsInt() == 3;
    }

    private boolean robotServes(JsonObject conversation) {
        JsonObject agent = state.agent(string(conversation, "agent"));
        return agent != null && isRobot(agent);
    }

    private JsonObject visitorOf(JsonObject conversation) {
        return state.visitorByLogin(conversation.get("siteid").getAsString(), conversation.get("loginid").getAsString());
    }

    private static boolean isOpen(JsonObject conversation) {
        return conversation.has("open") && conversation.get("open").getAsBoolean();
    }

    /** The text as the agent reads it: the SDK sends each emoji as "[e]" + its code point in hex + "[/e]". */
    private static String shown(String text) {
        Matcher m = EMOJI.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(new String(Character.toChars(Integer.parseInt(m.group(1), 16)))));
        }
        return m.appendTail(sb).toString();
    }

    /** A video message carries no text: the name of its file on this server, and its size once it arrived. */
    private String videoFile(String url) {
        Matcher m = ChatServer.FILE.matcher(url);
        byte[] content = m.find() ? server.files.get(m.group(1)) : null;
        return url.substring(url.lastIndexOf('/') + 1) + (content == null ? " (不在服务器上)" : " (" + content.length + " 字节)");
    }

    static void log(JsonObject visitor, String what) {
        System.out.println("[chat] " + visitor.get("username").getAsString() + ": " + what);
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
