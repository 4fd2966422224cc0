package server.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Gift detail: the gift with its colours and sizes, stock per address and per attribute, the
 * baby's birthday for birthday gifts, comments, and the detail and after-sale web pages.
 * Table {@code gifts} keyed by GiftID (an {@code attrs} list holds each colour/size with its ID and
 * Stock), table {@code comments} keyed by GiftID.
 */
class GiftApi {
    private final ShopServer server;

    private GiftApi(ShopServer server) {
        this.server = server;
    }

    static void register(ShopServer server) {
        GiftApi g = new GiftApi(server);
        server.api("gift_info_v3", g::info);
        server.api("gift_stock", g::stock);
        server.api("gift_attr_stock", call -> g.attrStock(call, call.require("provid")));
        server.api("gift_attr_stock_gw", call -> g.attrStock(call, call.require("gwid")));
        server.api("user_birthday_info", g::birthday);
        server.api("comment_list", g::comments);
        server.page("/gift/detailinfo", g::detailPage);
        server.page("/gift/detailinfo_saleafter", g::saleAfterPage);
    }

    JsonObject gift(String id) throws ShopServer.ApiError {
        JsonObject gift = server.state.find("gifts", "GiftID", id.trim());
        if (gift == null) {
            throw new ShopServer.ApiError("40030", "礼品不存在");
        }
        return gift;
    }

    private static int intOf(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsInt() : 0;
    }

    private static String textOf(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsString() : "";
    }

    /** The gift as GiftDetailModel reads it; the most one may buy is bounded by the stock. */
    private Object info(Call call) throws ShopServer.ApiError {
        JsonObject user = server.state.user(call);
        JsonObject gift = gift(call.require("giftId"));
        JsonObject data = gift.deepCopy();
        data.remove("attrs");
        data.remove("SaleAfter");
        data.remove("NeedBirthday");
        int stock = intOf(gift, "Stock");
        data.addProperty("ImgUrl", textOf(gift, "GiftPic"));
        data.addProperty("Max", Math.min(gift.has("Max") ? intOf(gift, "Max") : stock, stock));
        data.addProperty("hasStock", stock > 0);
        data.addProperty("GiftNum", 1);
        data.addProperty("color", "");
        data.addProperty("size", "");
        data.addProperty("attributeId", -1);
        data.addProperty("isNeedBirday", intOf(gift, "NeedBirthday") == 1 && textOf(user, "BabyBirthday").isEmpty());
        Set<String> colors = new LinkedHashSet<>();
        Set<String> sizes = new LinkedHashSet<>();
        for (JsonElement e : attrs(gift)) {
            colors.add(textOf(e.getAsJsonObject(), "AtrName"));
            sizes.add(textOf(e.getAsJsonObject(), "AtrValue"));
        }
        data.add("gift_colors", tags("AtrName", colors));
        data.add("gift_sizes", tags("AtrValue", sizes));
        return data;
    }

    private static JsonArray attrs(JsonObject gift) {
        return gift.has("attrs") ? gift.getAsJsonArray("attrs") : new JsonArray();
    }

    private static JsonArray tags(String field, Set<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            JsonObject tag = new JsonObject();
            tag.addProperty(field, value);
            array.add(tag);
        }
        return array;
    }

    /** gift_infos "giftId-prov-city-area,..." -> whether each gift is in stock for that place. */
    private Object stock(Call call) throws ShopServer.ApiError {
        JsonArray data = new JsonArray();
        for (String info : call.require("gift_infos").split(",")) {
            String[] parts = info.split("-");
            if (parts.length < 4) {
                throw new ShopServer.ApiError("40002", "参数错误: gift_infos");
            }
            JsonObject gift = gift(parts[0]);
            JsonObject row = new JsonObject();
            row.addProperty("giftId", intOf(gift, "GiftID"));
            row.addProperty("statu", intOf(gift, "Stock") > 0 ? 1 : 0);
            row.addProperty("delay", 0);
            data.add(row);
        }
        return data;
    }

    /**
     * The stock of each colour/size pair that has the clicked value: click_sign 1 names a colour,
     * 2 a size. The place (or, for 88 gifts, the employee id) must be given.
     */
    private Object attrStock(Call call, String where) throws ShopServer.ApiError {
        JsonObject gift = gift(call.require("giftId"));
        String value = call.require("atrName");
        String field = call.getInt("click_sign") == 1 ? "AtrName" : "AtrValue";
        JsonArray data = new JsonArray();
        for (JsonElement e : attrs(gift)) {
            JsonObject attr = e.getAsJsonObject();
            if (value.equals(textOf(attr, field))) {
                JsonObject row = new JsonObject();
                row.addProperty("atrName", textOf(attr, "AtrName"));
                row.addProperty("atrValue", textOf(attr, "AtrValue"));
                row.addProperty("NewGiftID", intOf(gift, "GiftID"));
                row.addProperty("stock", intOf(attr, "Stock"));
                row.addProperty("id", intOf(attr, "ID"));
                data.add(row);
            }
        }
        return data;
    }

    private Object birthday(Call call) throws ShopServer.ApiError {
        JsonObject user = server.state.user(call);
        int year = call.getInt("year");
        int month = call.getInt("month");
        int day = call.getInt("day");
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            throw new ShopServer.ApiError("40002", "日期错误");
        }
        user.addProperty("BabyBirthday", String.format(UserApi.BABY_BIRTHDAY, year, month, day));
        return null;
    }

    /** The gift's comments, newest first, one page of pageSize. */
    private Object comments(Call call) throws ShopServer.ApiError {
        String giftId = call.require("giftId");
        int page = Math.max(1, call.getInt("page"));
        int size = Math.max(1, call.getInt("pageSize"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : server.state.table("comments")) {
            if (giftId.equals(textOf(e.getAsJsonObject(), "GiftID"))) {
                all.add(0, e.getAsJsonObject());
            }
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject comment = all.get(i).deepCopy();
            comment.remove("GiftID");
            data.add(comment);
        }
        return data;
    }

    private String detailPage(Call call) throws ShopServer.ApiError {
        JsonObject gift = gift(call.require("giftid"));
        StringBuilder html = new StringBuilder("<html><body><h3>").append(textOf(gift, "GiftName"))
                .append("</h3><p>").append(textOf(gift, "Description")).append("</p><table>");
        if (gift.has("Intros")) {
            for (JsonElement e : gift.getAsJsonArray("Intros")) {
                html.append("<tr><td>").append(textOf(e.getAsJsonObject(), "attri")).append("</td><td>")
                        .append(textOf(e.getAsJsonObject(), "info")).append("</td></tr>");
            }
        }
        return html.append("</table></body></html>").toString();
    }

    private String saleAfterPage(Call call) throws ShopServer.ApiError {
        JsonObject gift = gift(call.require("giftid"));
        return "<html><body><h3>" + textOf(gift, "GiftName") + "</h3><p>" + textOf(gift, "SaleAfter")
                + "</p></body></html>";
    }
}
