package server.shop;

import com.dalrevex.jinbi.util.SignUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jinbi.network.common.ApiConstant;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Activities: the daily sign-in with its gold rewards, lucky gold (stages joined with gold for
 * lucky codes, drawn when full), flash sales, the 88 special, and the pages of the web site with
 * their signed auto-login.
 */
class ActivityApi {
    /** gold for each day signed */
    static final int SIGN_GOLD = 2;
    static final int PAGE_SIZE = 10;
    /** the first lucky code of a stage */
    static final int FIRST_CODE = 10000001;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final ShopState state;

    private ActivityApi(ShopState state) {
        this.state = state;
    }

    static void register(ShopServer server) {
        ActivityApi a = new ActivityApi(server.state);
        server.api("user_singin_record", a::signRecord);
        server.api("get_singin_reward", a::signRewards);
        server.api("app_singin", a::sign);
        server.api("db_top_pic", call -> server.state.table("dbTopPics"));
        server.api("db_stage_list", a::stageList);
        server.api("db_pass_stage", call -> a.pastStages(call, "endtime", -1));
        server.api("db_luck_stage", call -> a.pastStages(call, "cost", 1));
        server.api("db_remind", a::remind);
        server.api("db_stage_info", a::stageInfo);
        server.api("db_get_dbcode", a::join);
        server.api("gift_xsqd_focus", a::saleFocus);
        server.api("gift_xsqd_list", a::sales);
        server.api("gift_xsqd_pasthotact", call -> a.pastSales(call, "OverallSellerNum"));
        server.api("gift_xsqd_pastact", call -> a.pastSales(call, "eTime"));
        server.api("baba_gift_list", a::babaGifts);
        server.page("/xjyx/login", a::webLogin);
        for (JsonElement row : server.state.table("h5Pages")) {
            final JsonObject page = row.getAsJsonObject();
            server.page(page.get("Path").getAsString(),
                    call -> html(page.get("Title").getAsString(), page.get("Body").getAsString()));
        }
    }

    // ---- daily sign-in

    private static String day(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /** The user's sign-ins of this month. */
    private List<JsonObject> signins(JsonObject user) {
        String month = day(Calendar.getInstance()).substring(0, 8);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : state.table("signins")) {
            JsonObject o = row.getAsJsonObject();
            if (o.get("UserID").equals(user.get("UserID")) && o.get("setTime").getAsString().startsWith(month)) {
                rows.add(o);
            }
        }
        return rows;
    }

    private Object signRecord(Call call) throws ShopServer.ApiError {
        JsonArray records = new JsonArray();
        for (JsonObject o : signins(state.user(call))) {
            JsonObject r = new JsonObject();
            r.add("IsBq", o.get("IsBq"));
            r.add("setTime", o.get("setTime"));
            records.add(r);
        }
        return records;
    }

    /** Each reward as the day of this month its count of signed days stands for. */
    private Object signRewards(Call call) {
        Calendar date = Calendar.getInstance();
        JsonArray rewards = new JsonArray();
        for (JsonElement row : state.table("signinRewards")) {
            JsonObject o = row.getAsJsonObject();
            date.set(Calendar.DAY_OF_MONTH, Math.min(o.get("Days").getAsInt(), date.getActualMaximum(Calendar.DAY_OF_MONTH)));
            JsonObject r = new JsonObject();
            r.addProperty("SetDate", day(date));
            r.add("IsRandom", o.get("IsRandom"));
            r.add("RewardName", o.get("RewardName"));
            rewards.add(r);
        }
        return rewards;
    }

    /**
     * Signs today (isBq 4) or, as a make-up (isBq 3), the latest day of this month before today
     * not signed. Each sign-in gives SIGN_GOLD; the reward whose count of days this one reaches is
     * given with it (a random one, IsRandom 2, gives up to its gold).
     */
    private Object sign(Call call) throws ShopServer.ApiError {
        JsonObject user = state.user(call);
        List<JsonObject> records = signins(user);
        Set<String> signed = new HashSet<>();
        for (JsonObject o : records) {
            signed.add(o.get("setTime").getAsString().substring(0, 10));
        }
        boolean makeUp = "3".equals(call.get("isBq"));
        Calendar date = Calendar.getInstance();
        int month = date.get(Calendar.MONTH);
        String time = ShopState.now();
        if (makeUp) {
            do {
                date.add(Calendar.DATE, -1);
            } while (date.get(Calendar.MONTH) == month && signed.contains(day(date)));
            if (date.get(Calendar.MONTH) != month) {
                throw new ShopServer.ApiError("40031", "本月没有需要补签的日期");
            }
            time = day(date) + "T00:00:00";
        } else if (signed.contains(day(date))) {
            throw new ShopServer.ApiError("40030", "今天已经签到过了");
        }
        JsonObject record = new JsonObject();
        record.add("UserID", user.get("UserID"));
        record.addProperty("IsBq", makeUp ? 1 : 0);
        record.addProperty("setTime", time);
        state.table("signins").add(record);
        state.changeGold(user, SIGN_GOLD, makeUp ? "补签" : "每日签到");
        StringBuilder msg = new StringBuilder("签到成功，获得" + SIGN_GOLD + "金币");
        for (JsonElement row : state.table("signinRewards")) {
            JsonObject reward = row.getAsJsonObject();
            if (reward.get("Days").getAsInt() == records.size() + 1) {
                int gold = reward.get("Gold").getAsInt();
                if (reward.get("IsRandom").getAsInt() == 2) {
                    gold = 1 + RANDOM.nextInt(gold);
                }
                state.changeGold(user, gold, "签到奖励：" + reward.get("RewardName").getAsString());
                msg.append("，本月签满").append(reward.get("Days").getAsInt()).append("天，另得").append(gold).append("金币");
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("time", time);
        data.addProperty("msg", msg.toString());
        return data;
    }

    // ---- lucky gold

    private JsonObject stage(Call call) throws ShopServer.ApiError {
        JsonObject stage = state.find("dbStages", "id", call.require("id"));
        if (stage == null) {
            throw new ShopServer.ApiError("40040", "该期夺宝不存在");
        }
        return stage;
    }

    private JsonObject gift(JsonElement giftId) {
        JsonObject gift = state.find("gifts", "GiftID", giftId.getAsString());
        return gift == null ? new JsonObject() : gift;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean started(JsonObject stage) {
        return stage.get("starttime").getAsString().compareTo(ShopState.now()) <= 0;
    }

    /** The stage with its gift's name, picture and gold, as the lists and the detail read it. */
    private JsonObject stageRow(JsonObject stage) {
        JsonObject gift = gift(stage.get("giftid"));
        JsonObject r = new JsonObject();
        for (String key : new String[]{"id", "stagenum", "giftid", "codegold", "needjoin", "havejoin", "limitbuy",
                "starttime", "endtime", "overstatus", "luckcode", "luckuser", "luckuserid", "cost"}) {
            r.add(key, stage.get(key));
        }
        r.addProperty("giftname", text(gift, "GiftName"));
        r.addProperty("pic", text(gift, "GiftPic"));
        r.add("giftgold", gift.get("Gold"));
        r.addProperty("percent", String.valueOf(stage.get("havejoin").getAsInt() * 100 / stage.get("needjoin").getAsInt()));
        return r;
    }

    /** The stages not drawn yet, the started first. */
    private Object stageList(Call call) throws ShopServer.ApiError {
        List<JsonObject> stages = new ArrayList<>();
        for (JsonElement row : state.table("dbStages")) {
            if (row.getAsJsonObject().get("overstatus").getAsInt() == 0) {
                stages.add(row.getAsJsonObject());
            }
        }
        stages.sort(Comparator.comparing(o -> o.get("starttime").getAsString()));
        int count = call.has("count") ? call.getInt("count") : stages.size();
        JsonArray list = new JsonArray();
        for (JsonObject stage : stages.subList(0, Math.min(count, stages.size()))) {
            JsonObject r = stageRow(stage);
            boolean started = started(stage);
            r.addProperty("isstart", started ? 1 : 0);
            r.addProperty("days", started ? 0 : daysUntil(stage.get("starttime").getAsString()));
            r.addProperty("isAddRemind", reminded(stage, call.get("userid")));
            list.add(r);
        }
        return list;
    }

    private static long daysUntil(String time) {
        try {
            long ms = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA).parse(time).getTime()
                    - System.currentTimeMillis();
            return (ms + 86400000L - 1) / 86400000L;
        } catch (ParseException e) {
            return 0;
        }
    }

    private boolean reminded(JsonObject stage, String userId) {
        for (JsonElement row : state.table("dbReminds")) {
            JsonObject o = row.getAsJsonObject();
            if (o.get("stageid").equals(stage.get("id")) && o.get("UserID").getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** Drawn stages, a page at a time, ordered by the key (1 up, -1 down). */
    private Object pastStages(Call call, String key, int order) throws ShopServer.ApiError {
        List<JsonObject> stages = new ArrayList<>();
        for (JsonElement row : state.table("dbStages")) {
            if (row.getAsJsonObject().get("overstatus").getAsInt() == 1) {
                stages.add(row.getAsJsonObject());
            }
        }
        Comparator<JsonObject> byKey = key.equals("cost")
                ? Comparator.comparingInt(o -> o.get(key).getAsInt())
                : Comparator.comparing(o -> o.get(key).getAsString());
        stages.sort(order > 0 ? byKey : byKey.reversed());
        JsonArray list = new JsonArray();
        for (JsonObject stage : page(stages, call)) {
            list.add(stageRow(stage));
        }
        return list;
    }

    private static <T> List<T> page(List<T> rows, Call call) throws ShopServer.ApiError {
        int from = (Math.max(call.has("page") ? call.getInt("page") : 1, 1) - 1) * PAGE_SIZE;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE_SIZE, rows.size()));
    }

    /** A reminder for a stage not started yet. */
    private Object remind(Call call) throws ShopServer.ApiError {
        JsonObject stage = stage(call);
        JsonObject user = state.user(call);
        if (started(stage)) {
            throw new ShopServer.ApiError("40041", "本期已开始");
        }
        if (!reminded(stage, user.get("UserID").getAsString())) {
            JsonObject r = new JsonObject();
            r.add("stageid", stage.get("id"));
            r.add("UserID", user.get("UserID"));
            state.table("dbReminds").add(r);
        }
        return null;
    }

    private List<JsonObject> codes(JsonObject stage, String userId) {
        List<JsonObject> codes = new ArrayList<>();
        for (JsonElement row : state.table("dbCodes")) {
            JsonObject o = row.getAsJsonObject();
            if (o.get("stageid").equals(stage.get("id")) && (userId == null || o.get("UserID").getAsString().equals(userId))) {
                codes.add(o);
            }
        }
        return codes;
    }

    /** The stage with the user's codes and chance, and its gift's introduction. */
    private Object stageInfo(Call call) throws ShopServer.ApiError {
        JsonObject stage = stage(call);
        JsonObject user = state.find("users", "UserID", call.get("userid"));
        JsonObject info = stageRow(stage);
        JsonArray details = new JsonArray();
        List<JsonObject> mine = user == null ? new ArrayList<>() : codes(stage, user.get("UserID").getAsString());
        for (JsonObject code : mine) {
            JsonObject d = new JsonObject();
            d.add("id", code.get("id"));
            d.add("dbcode", code.get("dbcode"));
            d.add("isluck", code.get("isluck"));
            details.add(d);
        }
        info.add("details", details);
        JsonObject gift = gift(stage.get("giftid"));
        JsonArray intros = gift.has("Intros") ? gift.getAsJsonArray("Intros") : new JsonArray();
        if (intros.size() == 0) {
            JsonObject intro = new JsonObject();
            intro.add("giftid", stage.get("giftid"));
            intro.addProperty("info", text(gift, "GiftExplain"));
            intro.addProperty("attri", "");
            intros.add(intro);
        }
        info.add("intros", intros);
        info.add("gifttype", gift.get("GiftClass"));
        info.addProperty("islogin", user != null);
        info.addProperty("user_rate", String.format(Locale.CHINA, "%.1f", mine.size() * 100.0 / stage.get("needjoin").getAsInt()));
        String end = stage.get("endtime").getAsString();
        info.addProperty("expirestatus", !end.isEmpty() && end.compareTo(ShopState.now()) < 0 ? 1 : 0);
        info.addProperty("desc", text(gift, "GiftExplain"));
        return info;
    }

    /**
     * Buys gold / codegold codes of the stage: within what is left and the user's limit, paid in
     * gold. The stage is drawn when its last code is sold: one of its codes is the lucky one.
     */
    private Object join(Call call) throws ShopServer.ApiError {
        JsonObject stage = stage(call);
        JsonObject user = state.user(call);
        int unit = stage.get("codegold").getAsInt();
        int gold = call.getInt("gold");
        int count = gold / unit;
        int left = stage.get("needjoin").getAsInt() - stage.get("havejoin").getAsInt();
        int limit = stage.get("limitbuy").getAsInt();
        String userId = user.get("UserID").getAsString();
        if (stage.get("overstatus").getAsInt() != 0 || !started(stage)) {
            throw new ShopServer.ApiError("40042", "本期不在进行中");
        }
        if (count <= 0 || gold % unit != 0) {
            throw new ShopServer.ApiError("40043", "金币数量有误");
        }
        if (count > left) {
            throw new ShopServer.ApiError("40044", "本期只剩" + left + "人次");
        }
        if (limit > 0 && codes(stage, userId).size() + count > limit) {
            throw new ShopServer.ApiError("40045", "每人限购" + limit + "人次");
        }
        if (user.get("ValidGold").getAsInt() < gold) {
            throw new ShopServer.ApiError("40046", "金币不足");
        }
        state.changeGold(user, -gold, "金币夺宝第" + stage.get("stagenum").getAsString() + "期");
        StringBuilder got = new StringBuilder();
        for (int i = 0; i < count; i++) {
            int joined = stage.get("havejoin").getAsInt();
            JsonObject code = new JsonObject();
            code.addProperty("id", state.nextId("dbCodes", "id"));
            code.add("stageid", stage.get("id"));
            code.add("UserID", user.get("UserID"));
            code.addProperty("dbcode", String.valueOf(FIRST_CODE + joined));
            code.addProperty("isluck", 0);
            state.table("dbCodes").add(code);
            stage.addProperty("havejoin", joined + 1);
            got.append(got.length() == 0 ? "" : ",").append(FIRST_CODE + joined);
        }
        if (stage.get("havejoin").getAsInt() >= stage.get("needjoin").getAsInt()) {
            draw(stage);
        }
        JsonObject data = new JsonObject();
        data.addProperty("issuccess", true);
        data.addProperty("luckcode", got.toString());
        data.addProperty("msg", "成功获取" + count + "个夺宝号码：" + got);
        return data;
    }

    private void draw(JsonObject stage) {
        List<JsonObject> codes = codes(stage, null);
        JsonObject lucky = codes.get(RANDOM.nextInt(codes.size()));
        lucky.addProperty("isluck", 1);
        JsonObject winner = state.user(lucky.get("UserID").getAsInt());
        stage.addProperty("overstatus", 1);
        stage.add("luckcode", lucky.get("dbcode"));
        stage.add("luckuserid", lucky.get("UserID"));
        stage.addProperty("luckuser", winner == null ? "" : text(winner, "NickName"));
        stage.addProperty("cost", codes(stage, lucky.get("UserID").getAsString()).size() * stage.get("codegold").getAsInt());
        stage.addProperty("endtime", ShopState.now());
    }

    // ---- flash sales

    private Object saleFocus(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement row : state.table("xsqdFocus")) {
            if (row.getAsJsonObject().get("type").getAsString().equals(call.get("type"))) {
                list.add(row);
            }
        }
        return list;
    }

    /** The sale with its gift's fields; the sale's own gold and stock stand over the gift's. */
    private JsonObject saleRow(JsonObject sale, String... keys) {
        JsonObject gift = gift(sale.get("GiftID"));
        JsonObject r = new JsonObject();
        for (String key : keys) {
            JsonElement value = sale.has(key) ? sale.get(key) : gift.get(key);
            if (value != null) {
                r.add(key, value);
            }
        }
        return r;
    }

    /** type 1: the sales going on now; type 2: the sales to come. */
    private Object sales(Call call) {
        String now = ShopState.now();
        boolean current = "1".equals(call.get("type"));
        JsonArray list = new JsonArray();
        for (JsonElement row : state.table("xsqd")) {
            JsonObject sale = row.getAsJsonObject();
            boolean begun = sale.get("sTime").getAsString().compareTo(now) <= 0;
            boolean over = sale.get("eTime").getAsString().compareTo(now) <= 0;
            if (current ? begun && !over : !begun) {
                JsonObject r = saleRow(sale, "GiftID", "GiftName", "GiftExplain", "GiftPic", "Gold", "Stock",
                        "BackGold", "JDSku", "Money", "sTime", "eTime");
                r.add("giftClass", gift(sale.get("GiftID")).get("GiftClass"));
                r.addProperty("buyable", current ? 1 : 0);
                r.addProperty("currentTime", now);
                list.add(r);
            }
        }
        return list;
    }

    /** The sales over, a page at a time, the greatest of the key first. */
    private Object pastSales(Call call, String key) throws ShopServer.ApiError {
        String now = ShopState.now();
        List<JsonObject> over = new ArrayList<>();
        for (JsonElement row : state.table("xsqd")) {
            if (row.getAsJsonObject().get("eTime").getAsString().compareTo(now) <= 0) {
                over.add(row.getAsJsonObject());
            }
        }
        Comparator<JsonObject> byKey = key.equals("eTime")
                ? Comparator.comparing(o -> o.get(key).getAsString())
                : Comparator.comparingInt(o -> o.get(key).getAsInt());
        over.sort(byKey.reversed());
        JsonArray list = new JsonArray();
        for (JsonObject sale : page(over, call)) {
            JsonObject r = saleRow(sale, "GiftID", "GiftName", "GiftPic", "GiftExplain", "Gold", "OverallSellerNum");
            r.addProperty("eTime", sale.get("eTime").getAsString().replace('T', ' '));
            list.add(r);
        }
        return list;
    }

    // ---- the 88 special

    /** The 88 gifts, of one category when the call names one. */
    private Object babaGifts(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement row : state.table("gifts")) {
            JsonObject gift = row.getAsJsonObject();
            if (gift.has("is88Gift") && gift.get("is88Gift").getAsInt() == 1
                    && (!call.has("categoryid") || text(gift, "BabaCategory").equals(call.get("categoryid")))) {
                list.add(gift);
            }
        }
        return list;
    }

    // ---- web pages

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    /**
     * The app's auto-login: the signature (SignUtil.sign of appid, timestamp, platformId, tokenId)
     * and the user's current token are checked, then the browser goes on to the redirect address
     * (the rest of the query after it). A page that fails asks the app to log in again.
     */
    private String webLogin(Call call) {
        Map<String, String> signed = new HashMap<>();
        StringBuilder redirect = new StringBuilder();
        for (Map.Entry<String, String> e : call.params.entrySet()) {
            if (redirect.length() > 0) {
                redirect.append('&').append(e.getKey()).append('=').append(e.getValue());
            } else if (e.getKey().equals("redirect")) {
                redirect.append(e.getValue());
            } else if (!e.getKey().equals("sign")) {
                signed.put(e.getKey(), e.getValue());
            }
        }
        String token = call.get("tokenId");
        if (!ApiConstant.APP_ID.equals(call.get("appid")) || !SignUtil.sign(signed).equals(call.get("sign"))
                || token.isEmpty() || state.find("users", "TokenID", token) == null) {
            return html("请先登录", "<p>登录已失效，请重新登录。</p>"
                    + "<button onclick=\"window.UserModel.login('{}')\">登录</button>");
        }
        String to = redirect.toString().replace("\"", "%22");
        return "<!DOCTYPE html><html><head><meta http-equiv=\"refresh\" content=\"0;url=" + to
                + "\"></head><body><a href=\"" + to + "\">" + to + "</a></body></html>";
    }
}
