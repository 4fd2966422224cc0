package server.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Browsing: the app config, the guide banner, channel modules (home, privilege buy, other
 * channels), gifts by category, privilege buy, group buy, top sale, the baby birthday and the
 * welfare activities with their codes. Links in the seed start with {h5}, the web site of this
 * server (ShopServer puts its address in their place).
 */
class BrowseApi {
    private final ShopServer server;

    private BrowseApi(ShopServer server) {
        this.server = server;
    }

    static void register(ShopServer server) {
        BrowseApi b = new BrowseApi(server);
        server.api("app_config", b::appConfig);
        server.api("guide_banner", b::guideBanner);
        server.api("mall_channel", b::channel);
        server.api("gift_sort_list", b::sortList);
        server.api("tequangou_params", b::vipParams);
        server.api("tequangou_list", b::vipList);
        server.api("gift_fktg_list", b::groupBuy);
        server.api("gift_topsale_v2", b::topSale);
        server.api("user_write_babybirthday", b::babyBirthday);
        server.api("singin_activity_info_v2", b::welfares);
        server.api("activity_code_list", b::welfareCodes);
        server.api("submit_code", b::submitCode);
    }

    private JsonObject settings() {
        return server.state.table("settings").get(0).getAsJsonObject();
    }

    private JsonObject gift(int giftId) throws ShopServer.ApiError {
        JsonObject gift = server.state.find("gifts", "GiftID", String.valueOf(giftId));
        if (gift == null) {
            throw new ShopServer.ApiError("40040", "礼品不存在");
        }
        return gift;
    }

    private JsonArray gifts(Iterable<JsonElement> ids) throws ShopServer.ApiError {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject gift = new JsonObject();
            gift.add("GiftID", id);
            list.add(gift);
        }
        fillGifts(list);
        return list;
    }

    /**
     * Fills every object of the tree that names a GiftID with that gift's current fields, its
     * sales and (unless it has a title of its own) its old price as the title the lists show.
     */
    private void fillGifts(JsonElement element) throws ShopServer.ApiError {
        if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray()) {
                fillGifts(e);
            }
        } else if (element.isJsonObject()) {
            JsonObject o = element.getAsJsonObject();
            if (o.has("GiftID")) {
                for (Map.Entry<String, JsonElement> field : gift(o.get("GiftID").getAsInt()).entrySet()) {
                    if (!o.has(field.getKey())) {
                        o.add(field.getKey(), field.getValue().deepCopy());
                    }
                }
                o.add("soldCount", o.get("ExchangeCount"));
                if (!o.has("title")) {
                    o.addProperty("Title", "￥" + o.get("YuanJia").getAsString());
                }
            }
            for (Map.Entry<String, JsonElement> field : new ArrayList<>(o.entrySet())) {
                fillGifts(field.getValue());
            }
        }
    }

    private Object appConfig(Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("h5_domain", server.url());
        JsonArray domains = new JsonArray();
        domains.add(server.url());
        data.add("domains", domains);
        data.add("priceChangeOpen", settings().get("priceChangeOpen"));
        return data;
    }

    /** The newest guide banner; id 0 when there is none. */
    private Object guideBanner(Call call) {
        JsonArray banners = server.state.table("guideBanners");
        if (banners.size() == 0) {
            JsonObject none = new JsonObject();
            none.addProperty("id", 0);
            return none;
        }
        return banners.get(banners.size() - 1);
    }

    private Object channel(Call call) throws ShopServer.ApiError {
        JsonObject channel = server.state.find("channels", "channelcode", call.get("channelcode").trim());
        if (channel == null) {
            throw new ShopServer.ApiError("40030", "频道不存在");
        }
        JsonArray modules = channel.getAsJsonArray("modules").deepCopy();
        fillGifts(modules);
        JsonObject data = new JsonObject();
        data.add("modules", modules);
        return data;
    }

    /** Gifts of a category; price type 1 lists those sold for money, 2 those for gold alone. */
    private Object sortList(Call call) throws ShopServer.ApiError {
        int sort = call.getInt("sort");
        boolean forGold = call.getInt("pricetype") == 2;
        List<JsonElement> ids = new ArrayList<>();
        for (JsonElement row : server.state.table("gifts")) {
            JsonObject gift = row.getAsJsonObject();
            if (gift.get("Sort").getAsInt() == sort && (gift.get("Money").getAsDouble() == 0) == forGold) {
                ids.add(gift.get("GiftID"));
            }
        }
        return gifts(ids);
    }

    private Object vipParams(Call call) {
        JsonObject data = new JsonObject();
        data.add("channelcode", settings().get("tequangouChannel"));
        JsonArray types = new JsonArray();
        for (JsonElement row : server.state.table("tequangouTypes")) {
            JsonObject type = new JsonObject();
            type.add("name", row.getAsJsonObject().get("name"));
            type.add("mskey", row.getAsJsonObject().get("mskey"));
            types.add(type);
        }
        data.add("types", types);
        return data;
    }

    private Object vipList(Call call) throws ShopServer.ApiError {
        JsonObject type = server.state.find("tequangouTypes", "mskey", call.require("mskey"));
        if (type == null) {
            throw new ShopServer.ApiError("40031", "分类不存在");
        }
        return gifts(type.getAsJsonArray("GiftIDs"));
    }

    /** A gift on group buy, as the group-buy list reads it. */
    private JsonObject groupGift(JsonObject groupBuy) throws ShopServer.ApiError {
        JsonObject gift = gift(groupBuy.get("GiftID").getAsInt());
        JsonObject g = new JsonObject();
        for (String key : new String[]{"GiftID", "GiftName", "GiftPic", "GiftExplain", "Gold", "Money",
                "BackGold", "YuanJia", "produnit"}) {
            g.add(key, gift.get(key));
        }
        g.add("stock", gift.get("Stock"));
        g.add("StartTime", groupBuy.get("StartTime"));
        g.add("EndTime", groupBuy.get("EndTime"));
        g.addProperty("CurrentTime", ShopState.now());
        return g;
    }

    /** Group buys under way now, and the adverts' gifts among them. */
    private Object groupBuy(Call call) throws ShopServer.ApiError {
        String now = ShopState.now();
        JsonArray list = new JsonArray();
        for (JsonElement row : server.state.table("groupBuys")) {
            JsonObject groupBuy = row.getAsJsonObject();
            if (groupBuy.get("StartTime").getAsString().compareTo(now) <= 0
                    && groupBuy.get("EndTime").getAsString().compareTo(now) >= 0) {
                list.add(groupGift(groupBuy));
            }
        }
        JsonArray adverts = new JsonArray();
        for (JsonElement row : server.state.table("groupBuyAdverts")) {
            JsonArray gifts = new JsonArray();
            for (JsonElement id : row.getAsJsonObject().getAsJsonArray("GiftIDs")) {
                for (JsonElement g : list) {
                    if (g.getAsJsonObject().get("GiftID").equals(id)) {
                        gifts.add(g);
                    }
                }
            }
            JsonObject advert = new JsonObject();
            advert.add("Title", row.getAsJsonObject().get("Title"));
            advert.add("Gifts", gifts);
            adverts.add(advert);
        }
        JsonObject data = new JsonObject();
        JsonObject gg = new JsonObject();
        gg.add("guanggao", adverts);
        data.add("fktg_gg", gg);
        JsonObject fktgList = new JsonObject();
        fktgList.add("Gifts", list);
        data.add("fktg_list", fktgList);
        return data;
    }

    /** The most exchanged gifts. */
    private Object topSale(Call call) throws ShopServer.ApiError {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement row : server.state.table("gifts")) {
            all.add(row.getAsJsonObject());
        }
        all.sort(Comparator.comparingInt((JsonObject g) -> g.get("ExchangeCount").getAsInt()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject gift : all.subList(0, Math.min(call.getInt("count"), all.size()))) {
            JsonObject sale = new JsonObject();
            sale.add("id", gift.get("GiftID"));
            sale.add("name", gift.get("GiftName"));
            sale.add("pic", gift.get("GiftPic"));
            list.add(sale);
        }
        JsonObject hot = new JsonObject();
        hot.add("gift_list", list);
        JsonObject data = new JsonObject();
        data.add("hot_gifts", hot);
        return data;
    }

    /** Takes yyyy-M-d (or yyyy年M月d日) and keeps it the way user_info gives dates. */
    private Object babyBirthday(Call call) throws ShopServer.ApiError {
        JsonObject user = server.state.user(call);
        String text = call.require("bbBirthday");
        for (String pattern : new String[]{"yyyy-M-d", "yyyy年M月d日"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            try {
                user.addProperty("BabyBirthday",
                        new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(format.parse(text)));
                return null;
            } catch (ParseException e) {
                // try the next form
            }
        }
        throw new ShopServer.ApiError("40002", "生日格式错误");
    }

    private Object welfares(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement row : server.state.table("welfareActivities")) {
            JsonObject welfare = row.getAsJsonObject().deepCopy();
            welfare.remove("RewardGold");
            list.add(welfare);
        }
        return list;
    }

    /** The codes the user has handed in for the activity. */
    private Object welfareCodes(Call call) throws ShopServer.ApiError {
        String userId = server.state.user(call).get("UserID").getAsString();
        String activityId = call.require("activityID");
        JsonArray list = new JsonArray();
        for (JsonElement row : server.state.table("welfareCodes")) {
            JsonObject code = row.getAsJsonObject();
            if (code.get("activityID").getAsString().equals(activityId)
                    && code.get("UserID").getAsString().equals(userId)) {
                JsonObject item = new JsonObject();
                item.add("code", code.get("code"));
                item.add("CreateTime", code.get("CreateTime"));
                list.add(item);
            }
        }
        return list;
    }

    /** A code of the activity not yet used counts once, for the activity's gold. */
    private Object submitCode(Call call) throws ShopServer.ApiError {
        JsonObject user = server.state.user(call);
        JsonObject activity = server.state.find("welfareActivities", "activityID", call.require("activityID"));
        JsonObject code = server.state.find("welfareCodes", "code", call.require("code"));
        JsonObject result = new JsonObject();
        if (activity == null || code == null || !code.get("activityID").equals(activity.get("activityID"))) {
            result.addProperty("success", false);
            result.addProperty("message", "订单号无效");
        } else if (code.get("UserID").getAsInt() != 0) {
            result.addProperty("success", false);
            result.addProperty("message", "该订单号已使用");
        } else {
            code.add("UserID", user.get("UserID"));
            code.addProperty("CreateTime", ShopState.now().substring(0, 10));
            int gold = activity.get("RewardGold").getAsInt();
            server.state.changeGold(user, gold, activity.get("ActivityName").getAsString());
            result.addProperty("success", true);
            result.addProperty("message", "提交成功，获得" + gold + "金币");
        }
        return result;
    }
}
