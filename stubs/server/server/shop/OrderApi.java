package server.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Orders: coupons, placing an order (its gold is taken off the balance at once; an order paid
 * wholly in gold is complete, one with cash stays unpaid until a payment service reports it paid,
 * which none does here), the WeChat and Alipay steps up to the payment service, the order list and
 * detail, delivery traces, and comments on received gifts with their photos.
 * Table {@code orders}: one row an order, keyed by OrderID, with the address as sent and
 * {@code parts} (sub-orders with their delivery codes and GiftList rows: GiftID, GiftNum, Gold,
 * Money, Evaluated); OrderStatus 0 waiting (unpaid while PayStatus is 0), 1 shipped, 2 received,
 * 4 cancelled. Tables {@code coupons} (per user, used once) and {@code expressTraces} (per code).
 */
class OrderApi {
    /** one unit of produnit: giftId-type-attrid-priceid-num[-attributeId] (attrid may hold commas) */
    private static final Pattern UNIT = Pattern.compile("(\\d+)-(\\d+)-(.*?)-(-?\\d+)-(\\d+)(?:-(\\d+))?(?:,|$)");

    private final ShopServer server;
    private final ShopState state;

    private OrderApi(ShopServer server) {
        this.server = server;
        this.state = server.state;
    }

    static void register(ShopServer server) {
        OrderApi o = new OrderApi(server);
        server.api("order_gift_coupon", o::coupons);
        server.api("order_submit_v3", o::submit);
        server.api("order_prepayid_get", o::prepay);
        server.api("order_confirm_paystatus", call -> o.payStatus("hasPay", o.orderByCode(call.require("out_trade_no"))));
        server.api("order_alipay_getinfo", o::alipayInfo);
        server.api("order_alipay_sync_result", call -> o.payStatus("payStatus", order(o.state, call.require("orderId"))));
        server.api("order_alipay_pay_query", call -> o.payStatus("payStatus", order(o.state, call.require("orderId"))));
        server.api("order_history", o::history);
        server.api("order_delete", o::delete);
        server.api("order_info_v2", call -> o.detail(order(o.state, call.require("orderId"))));
        server.api("order_express_info", call -> o.traces(call.require("emsOrderCode")));
        server.api("order_jd_ems", call -> o.traces(call.require("orderCode")));
        server.page("/Comment/SaveImage", o::saveImages);
        server.api("comment_submit", o::comment);
    }

    static String time() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static int intOf(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsInt() : 0;
    }

    static String textOf(JsonObject o, String field) {
        return o.has(field) ? o.get(field).getAsString() : "";
    }

    static JsonObject order(ShopState state, String id) throws ShopServer.ApiError {
        JsonObject order = state.find("orders", "OrderID", id.trim());
        if (order == null) {
            throw new ShopServer.ApiError("40060", "订单不存在");
        }
        return order;
    }

    private JsonObject orderByCode(String code) throws ShopServer.ApiError {
        JsonObject order = state.find("orders", "OrderCode", code);
        if (order == null) {
            throw new ShopServer.ApiError("40060", "订单不存在");
        }
        return order;
    }

    /** The order, refused unless it is the user's. */
    JsonObject owned(Call call, String id) throws ShopServer.ApiError {
        JsonObject order = order(state, id);
        if (!order.get("UserID").equals(state.user(call).get("UserID"))) {
            throw new ShopServer.ApiError("40060", "订单不存在");
        }
        return order;
    }

    static String statusName(JsonObject order) {
        switch (intOf(order, "OrderStatus")) {
            case 1:
                return "已发货";
            case 2:
                return "已收货";
            case 4:
                return "已取消";
            default:
                return intOf(order, "PayStatus") == 1 ? "待发货" : "待付款";
        }
    }

    /** Each gift row of the order, over all its sub-orders. */
    static List<JsonObject> gifts(JsonObject order) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement part : order.getAsJsonArray("parts")) {
            for (JsonElement gift : part.getAsJsonObject().getAsJsonArray("GiftList")) {
                rows.add(gift.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The gift row as the app reads it: the stored one with the gift's name and picture. */
    private JsonObject giftRow(JsonObject row) {
        JsonObject gift = state.find("gifts", "GiftID", textOf(row, "GiftID"));
        JsonObject out = row.deepCopy();
        out.addProperty("GiftName", textOf(gift, "GiftName"));
        out.addProperty("GiftPic", textOf(gift, "GiftPic"));
        return out;
    }

    /** The order as its list and detail show it; GiftInfoList is filled by the caller. */
    private JsonObject summary(JsonObject order) {
        JsonObject out = order.deepCopy();
        out.remove("parts");
        out.remove("PrepayId");
        int count = 0;
        for (JsonObject gift : gifts(order)) {
            count += intOf(gift, "GiftNum");
        }
        out.addProperty("GiftNum", count);
        out.addProperty("OrderStatusName", statusName(order));
        return out;
    }

    // ---- placing an order

    private Object coupons(Call call) throws ShopServer.ApiError {
        JsonObject user = state.user(call);
        JsonArray data = new JsonArray();
        for (String giftId : call.require("giftids").split(",")) {
            for (JsonElement e : state.table("coupons")) {
                JsonObject coupon = e.getAsJsonObject();
                if (coupon.get("UserID").equals(user.get("UserID")) && intOf(coupon, "used") == 0
                        && textOf(coupon, "gift_id").equals(giftId.trim())) {
                    JsonObject out = coupon.deepCopy();
                    out.remove("UserID");
                    out.remove("used");
                    data.add(out);
                }
            }
        }
        return data;
    }

    /**
     * Places the order: checks the receiver's mobile (a code sent to it, unless it is the
     * account's own verified mobile), the stock and the coupon, takes the gold off the balance and
     * keeps the order. The cash part, if any, waits for a payment service: the reply then carries
     * the prepay id the app pays with.
     */
    private Object submit(Call call) throws ShopServer.ApiError {
        JsonObject user = state.user(call);
        boolean terminal = !call.get("gwid").trim().isEmpty();
        String mobile = terminal ? "" : call.require("mobile");
        if (!terminal && !(intOf(user, "MobieIsReal") == 1 && mobile.equals(textOf(user, "Mobile")))) {
            if (call.get("mobileVCode").trim().isEmpty()) {
                throw new ShopServer.ApiError("400017", "请验证收货人手机号");
            }
            if (!call.get("mobileVCode").trim().equals(server.sentCode(mobile))) {
                throw new ShopServer.ApiError("40001701", "验证码错误");
            }
        }
        JsonArray giftRows = new JsonArray();
        List<JsonObject> stocks = new ArrayList<>();
        int gold = 0;
        float money = 0;
        Matcher unit = UNIT.matcher(call.require("produnit"));
        while (unit.find()) {
            JsonObject gift = state.find("gifts", "GiftID", unit.group(1));
            int num = Integer.parseInt(unit.group(5));
            JsonObject stock = gift;
            if (gift != null && unit.group(6) != null && gift.has("attrs")) {
                for (JsonElement attr : gift.getAsJsonArray("attrs")) {
                    if (textOf(attr.getAsJsonObject(), "ID").equals(unit.group(6))) {
                        stock = attr.getAsJsonObject();
                    }
                }
            }
            if (gift == null || num < 1 || intOf(stock, "Stock") < num) {
                throw new ShopServer.ApiError("40061", "商品库存不足");
            }
            if (intOf(gift, "IsCrossBorder") == 1 && call.get("identityCard").trim().isEmpty()) {
                throw new ShopServer.ApiError("40062", "跨境商品请填写收货人身份证号");
            }
            JsonObject row = new JsonObject();
            row.addProperty("GiftID", intOf(gift, "GiftID"));
            row.addProperty("GiftNum", num);
            row.addProperty("Gold", intOf(gift, "Gold"));
            row.addProperty("Money", gift.get("Money").getAsFloat());
            row.addProperty("Evaluated", 0);
            giftRows.add(row);
            stocks.add(stock);
            gold += intOf(gift, "Gold") * num;
            money += gift.get("Money").getAsFloat() * num + (gift.has("Taxes") ? gift.get("Taxes").getAsFloat() : 0);
        }
        if (giftRows.size() == 0) {
            throw new ShopServer.ApiError("40002", "参数错误: produnit");
        }
        JsonObject coupon = state.find("coupons", "coupon_id", call.get("coupon_id").trim());
        if (coupon != null && (!coupon.get("UserID").equals(user.get("UserID")) || intOf(coupon, "used") == 1)) {
            coupon = null;
        }
        if (coupon != null && money > 0) {
            money = Math.max(0, money - coupon.get("benefit_money").getAsFloat());
        } else if (coupon != null) {
            gold = Math.max(0, gold - intOf(coupon, "benefit_gold"));
        }
        if (intOf(user, "ValidGold") < gold) {
            throw new ShopServer.ApiError("40063", "金币余额不足");
        }
        for (int i = 0; i < stocks.size(); i++) {
            JsonObject stock = stocks.get(i);
            stock.addProperty("Stock", intOf(stock, "Stock") - intOf(giftRows.get(i).getAsJsonObject(), "GiftNum"));
        }
        if (coupon != null) {
            coupon.addProperty("used", 1);
        }
        int id = state.nextId("orders", "OrderID");
        String code = "J" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + String.format("%05d", id);
        JsonObject order = new JsonObject();
        order.addProperty("OrderID", id);
        order.addProperty("OrderCode", code);
        order.add("UserID", user.get("UserID"));
        order.addProperty("OrderStatus", 0);
        order.addProperty("PayStatus", money > 0 ? 0 : 1);
        order.addProperty("IsApplyReturn", 0);
        order.addProperty("UserName", call.get("username"));
        order.addProperty("Mobile", mobile);
        String[][] levels = {{"provid", "Province", "provinces", "ProvID", "Prov"}, {"cityid", "City", "cities", "CityID", "City"},
                {"areaid", "Area", "areas", "AreaID", "Area"}, {"villageid", "Village", "villages", "VillageID", "Village"}};
        for (String[] level : levels) {
            JsonObject region = state.find(level[2], level[3], call.get(level[0]).trim());
            order.addProperty(level[1], region == null ? 0 : intOf(region, level[3]));
            order.addProperty(level[1] + "Name", region == null ? "" : textOf(region, level[4] + "Name"));
        }
        order.addProperty("Address", call.get("address"));
        order.addProperty("TotalMoney", Math.round(money * 100) / 100f);
        order.addProperty("OrderGold", gold);
        order.addProperty("CreateTime", time());
        order.addProperty("UpdateTime", time());
        order.addProperty("PrepayId", money > 0 ? "wx" + System.currentTimeMillis() + id : "");
        JsonObject part = new JsonObject();
        part.addProperty("WuliuNodeID", 1);
        part.addProperty("BillCode", "");
        part.addProperty("EMSOrderCode", "");
        part.add("GiftList", giftRows);
        JsonArray parts = new JsonArray();
        parts.add(part);
        order.add("parts", parts);
        state.table("orders").add(order);
        if (gold > 0) {
            state.changeGold(user, -gold, "兑换礼品，订单" + code);
        }
        return payInfo(order);
    }

    /** What the app pays the order with: the prepay id (empty once paid) and the trade number. */
    private JsonObject payInfo(JsonObject order) {
        JsonObject data = new JsonObject();
        data.addProperty("orderId", String.valueOf(intOf(order, "OrderID")));
        data.addProperty("parentOrdercode", textOf(order, "OrderCode"));
        data.addProperty("prepayid", intOf(order, "PayStatus") == 1 ? "" : textOf(order, "PrepayId"));
        data.addProperty("partnerid", "");
        return data;
    }

    // ---- payment: the payment services answer nothing here, so an order stays as it is recorded

    /** An unpaid order that is still open. */
    private JsonObject payable(String id) throws ShopServer.ApiError {
        JsonObject order = order(state, id);
        if (intOf(order, "PayStatus") == 1) {
            throw new ShopServer.ApiError("40064", "订单已支付");
        }
        if (intOf(order, "OrderStatus") == 4) {
            throw new ShopServer.ApiError("40065", "订单已取消");
        }
        return order;
    }

    private Object prepay(Call call) throws ShopServer.ApiError {
        return payInfo(payable(call.require("orderid")));
    }

    /** The order's pay status as recorded: 1 paid, 0 not, 2 cancelled (no payment can reach it). */
    private Object payStatus(String field, JsonObject order) {
        JsonObject data = new JsonObject();
        data.addProperty(field, intOf(order, "OrderStatus") == 4 ? 2 : intOf(order, "PayStatus"));
        return data;
    }

    /** The order string the Alipay SDK is handed: the trade's number, amount and subject. */
    private Object alipayInfo(Call call) throws ShopServer.ApiError {
        JsonObject order = payable(call.require("orderid"));
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", textOf(order, "OrderCode"));
        biz.addProperty("total_amount", String.format(Locale.US, "%.2f", order.get("TotalMoney").getAsFloat()));
        biz.addProperty("subject", "金币商城订单" + textOf(order, "OrderCode"));
        JsonObject data = new JsonObject();
        data.addProperty("orderStr", "method=alipay.trade.app.pay&charset=utf-8&biz_content="
                + URLEncoder.encode(biz.toString(), StandardCharsets.UTF_8));
        return data;
    }

    // ---- my orders

    /** The user's orders, newest first, a page of pageSize; each lists its gifts. */
    private Object history(Call call) throws ShopServer.ApiError {
        JsonObject user = state.user(call);
        int page = Math.max(1, call.getInt("page"));
        int size = Math.max(1, call.getInt("pageSize"));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : state.table("orders")) {
            if (e.getAsJsonObject().get("UserID").equals(user.get("UserID"))) {
                mine.add(0, e.getAsJsonObject());
            }
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            JsonObject out = summary(mine.get(i));
            JsonArray gifts = new JsonArray();
            for (JsonObject gift : gifts(mine.get(i))) {
                gifts.add(giftRow(gift));
            }
            out.add("GiftInfoList", gifts);
            data.add(out);
        }
        return data;
    }

    /** Only a cancelled order can be deleted. */
    private Object delete(Call call) throws ShopServer.ApiError {
        JsonObject order = owned(call, call.require("orderid"));
        if (intOf(order, "OrderStatus") != 4) {
            throw new ShopServer.ApiError("40066", "只能删除已取消的订单");
        }
        for (Iterator<JsonElement> it = state.table("orders").iterator(); it.hasNext(); ) {
            if (it.next() == order) {
                it.remove();
            }
        }
        return null;
    }

    private Object detail(JsonObject order) {
        JsonObject out = summary(order);
        out.addProperty("IsChaiDan", order.getAsJsonArray("parts").size() > 1);
        JsonArray parts = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("parts")) {
            JsonObject part = e.getAsJsonObject().deepCopy();
            JsonArray gifts = new JsonArray();
            for (JsonElement gift : part.getAsJsonArray("GiftList")) {
                gifts.add(giftRow(gift.getAsJsonObject()));
            }
            part.add("GiftList", gifts);
            parts.add(part);
        }
        out.add("GiftInfoList", parts);
        return out;
    }

    /** The trace of a delivery, oldest first. */
    private Object traces(String code) {
        JsonArray data = new JsonArray();
        for (JsonElement e : state.table("expressTraces")) {
            JsonObject trace = e.getAsJsonObject();
            if (code.equals(textOf(trace, "code"))) {
                JsonObject out = trace.deepCopy();
                out.remove("code");
                data.add(out);
            }
        }
        return data;
    }

    // ---- comments

    /** Keeps the uploaded photos (part "msg") and answers their names, as the app reads them whole. */
    private String saveImages(Call call) {
        StringBuilder names = new StringBuilder();
        Map<String, byte[]> files = call.files.get("msg");
        if (files != null) {
            for (byte[] bytes : files.values()) {
                String name = "comment" + (server.files.size() + 1) + ".jpg";
                server.file("/files/" + name, bytes);
                names.append(names.length() > 0 ? "," : "").append(name);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("imgs", names.length() > 0 ? names.toString() : " ");
        return reply.toString();
    }

    /** A comment on a gift of a received order, once per gift; it is listed with the gift's comments. */
    private Object comment(Call call) throws ShopServer.ApiError {
        JsonObject user = state.user(call);
        JsonObject order = owned(call, call.require("orderId"));
        String content = call.require("content");
        JsonObject row = null;
        for (JsonObject gift : gifts(order)) {
            if (textOf(gift, "GiftID").equals(call.get("giftId").trim())) {
                row = gift;
            }
        }
        if (row == null || intOf(order, "OrderStatus") != 2 || intOf(row, "Evaluated") != 0) {
            throw new ShopServer.ApiError("40067", "该礼品不能评价");
        }
        JsonArray images = new JsonArray();
        for (String name : call.get("imgs").split(",")) {
            if (server.files.containsKey("/files/" + name.trim())) {
                images.add(server.url() + "/files/" + name.trim());
            }
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("ID", state.nextId("comments", "ID"));
        comment.add("GiftID", row.get("GiftID"));
        comment.addProperty("Content", content);
        comment.addProperty("Grade", call.getInt("grade"));
        comment.add("NickName", user.get("NickName"));
        comment.addProperty("Time", time());
        comment.add("images", images);
        comment.add("yuanTus", images);
        state.table("comments").add(comment);
        row.addProperty("Evaluated", 1);
        JsonObject data = new JsonObject();
        data.add("ID", comment.get("ID"));
        return data;
    }
}
