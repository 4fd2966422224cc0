package server.shop;

import static server.shop.OrderApi.intOf;
import static server.shop.OrderApi.textOf;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Returns and refunds of paid orders: those waiting to be shipped (refunded at once, the gold back
 * to the balance) and those received (reason with photos; the shop, with no one to review here,
 * approves at once and the gift is sent back with its express number).
 * Table {@code returnBills}: one row a bill (ReturnId, OrderID, GiftID, GiftNum, ReturnFlowStatus
 * with its name, and its {@code log} of key = time, value = what happened); tables
 * {@code returnReasons} (key, value, isSend 1 with photos, 2 without, 0 both) and
 * {@code returnAddress} (where gifts are sent back).
 */
class ReturnApi {
    private final ShopServer server;
    private final ShopState state;

    private ReturnApi(ShopServer server) {
        this.server = server;
        this.state = server.state;
    }

    static void register(ShopServer server) {
        ReturnApi r = new ReturnApi(server);
        server.api("get_can_return_list", r::returnable);
        server.api("get_has_return_list", r::returned);
        server.api("return_bill_info", r::billInfo);
        server.api("returnbill_log", call -> r.bill(call.require("billlogid")).get("log"));
        server.api("return_reason_types", call -> r.reasons(call.getInt("isSend")));
        server.api("save_pic", r::savePicture);
        server.api("post_apply_return_bill", r::apply);
        server.api("post_ems_info", r::postExpress);
    }

    private JsonObject bill(String id) throws ShopServer.ApiError {
        JsonObject bill = state.find("returnBills", "ReturnId", id.trim());
        if (bill == null) {
            throw new ShopServer.ApiError("40070", "退货单不存在");
        }
        return bill;
    }

    /** A paid order that is waiting to be shipped (0) or received (2). */
    private static boolean returnable(JsonObject order) {
        return intOf(order, "PayStatus") == 1 && (intOf(order, "OrderStatus") == 0 || intOf(order, "OrderStatus") == 2);
    }

    /** How many of the order's gift are on return bills. */
    private int returnedNum(JsonObject order, String giftId) {
        int num = 0;
        for (JsonElement e : state.table("returnBills")) {
            JsonObject bill = e.getAsJsonObject();
            if (bill.get("OrderID").equals(order.get("OrderID")) && textOf(bill, "GiftID").equals(giftId)) {
                num += intOf(bill, "GiftNum");
            }
        }
        return num;
    }

    private JsonObject gift(JsonObject order, String giftId) throws ShopServer.ApiError {
        for (JsonObject row : OrderApi.gifts(order)) {
            if (textOf(row, "GiftID").equals(giftId.trim())) {
                return row;
            }
        }
        throw new ShopServer.ApiError("40071", "订单中没有该礼品");
    }

    /** An order or bill in the lists: its code, times and gifts (rows made by the caller). */
    private JsonObject listed(JsonObject order, int status, String intro, String time, JsonArray gifts) {
        JsonObject out = new JsonObject();
        out.add("OrderID", order.get("OrderID"));
        out.add("OrderCode", order.get("OrderCode"));
        out.add("UserID", order.get("UserID"));
        out.addProperty("OrderStatus", status);
        out.addProperty("OrderStatusIntro", intro);
        out.addProperty("Create_Time", time);
        out.addProperty("Craete_TimeStr", time);
        out.addProperty("EMSSignTime", textOf(order, "UpdateTime"));
        out.addProperty("EmsSignTimeStr", textOf(order, "UpdateTime"));
        out.add("giftList", gifts);
        return out;
    }

    private JsonObject listedGift(JsonObject order, JsonObject row, int returned) {
        JsonObject gift = state.find("gifts", "GiftID", textOf(row, "GiftID"));
        JsonObject out = new JsonObject();
        out.add("OrderGiftID", row.get("GiftID"));
        out.add("OrderID", order.get("OrderID"));
        out.add("OrderGiftNum", row.get("GiftNum"));
        out.addProperty("OrderGiftName", textOf(gift, "GiftName"));
        out.add("GiftMoney", row.get("Money"));
        out.add("GiftGold", row.get("Gold"));
        out.addProperty("Pic", textOf(gift, "GiftPic"));
        out.addProperty("returnGiftNum", returned);
        return out;
    }

    private static JsonObject page(Call call, List<JsonObject> rows) throws ShopServer.ApiError {
        int skip = Math.max(0, call.getInt("skip"));
        JsonArray list = new JsonArray();
        for (int i = skip; i < Math.min(rows.size(), skip + Math.max(1, call.getInt("pageSize"))); i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("returnBillList", list);
        return data;
    }

    /** The user's orders that can be returned, newest first, with how many of each gift are returned. */
    private Object returnable(Call call) throws ShopServer.ApiError {
        JsonObject user = state.user(call);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : state.table("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("UserID").equals(user.get("UserID")) && returnable(order)) {
                JsonArray gifts = new JsonArray();
                for (JsonObject row : OrderApi.gifts(order)) {
                    gifts.add(listedGift(order, row, returnedNum(order, textOf(row, "GiftID"))));
                }
                rows.add(0, listed(order, intOf(order, "OrderStatus"), OrderApi.statusName(order),
                        textOf(order, "CreateTime"), gifts));
            }
        }
        return page(call, rows);
    }

    /** The user's return bills, newest first, each with its gift and state. */
    private Object returned(Call call) throws ShopServer.ApiError {
        JsonObject user = state.user(call);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : state.table("returnBills")) {
            JsonObject bill = e.getAsJsonObject();
            if (bill.get("UserID").equals(user.get("UserID"))) {
                JsonObject order = OrderApi.order(state, textOf(bill, "OrderID"));
                JsonObject gift = listedGift(order, gift(order, textOf(bill, "GiftID")), intOf(bill, "GiftNum"));
                gift.add("ReturnId", bill.get("ReturnId"));
                JsonArray gifts = new JsonArray();
                gifts.add(gift);
                JsonObject row = listed(order, intOf(bill, "ReturnFlowStatus"), textOf(bill, "ReturnFlowStatusName"),
                        textOf(bill, "CreateTime"), gifts);
                row.add("ReturnId", bill.get("ReturnId"));
                rows.add(0, row);
            }
        }
        return page(call, rows);
    }

    /** The bill (returnBillID 0: a new one for the order's gift) with the order and the gift. */
    private Object billInfo(Call call) throws ShopServer.ApiError {
        JsonObject order = OrderApi.order(state, call.require("orderid"));
        JsonObject bill = call.get("returnBillID").trim().matches("0?") ? null : bill(call.get("returnBillID"));
        String giftId = bill == null ? call.require("giftId") : textOf(bill, "GiftID");
        JsonObject row = gift(order, giftId);
        JsonObject data = state.table("returnAddress").get(0).getAsJsonObject().deepCopy();
        data.add("OrderID", order.get("OrderID"));
        data.add("OrderCode", order.get("OrderCode"));
        data.add("CreateTime", order.get("CreateTime"));
        data.add("OrderStatus", order.get("OrderStatus"));
        data.addProperty("returnBillID", bill == null ? 0 : intOf(bill, "ReturnId"));
        data.addProperty("ReturnFlowStatus", bill == null ? 0 : intOf(bill, "ReturnFlowStatus"));
        data.addProperty("ReturnFlowStatusName", bill == null ? "" : textOf(bill, "ReturnFlowStatusName"));
        data.addProperty("showuploadpic", false);
        JsonObject gift = state.find("gifts", "GiftID", giftId);
        JsonObject out = new JsonObject();
        out.addProperty("GiftName", textOf(gift, "GiftName"));
        out.add("GiftGold", row.get("Gold"));
        out.add("GiftPrice", row.get("Money"));
        out.addProperty("Pic", textOf(gift, "GiftPic"));
        out.add("GiftNum", row.get("GiftNum"));
        out.add("GiftID", row.get("GiftID"));
        out.addProperty("hasApplyReturnNum", returnedNum(order, giftId));
        out.addProperty("thisApplyReturnNum", bill == null ? 0 : intOf(bill, "GiftNum"));
        JsonArray gifts = new JsonArray();
        gifts.add(out);
        data.add("giftList", gifts);
        return data;
    }

    private JsonArray reasons(int isSend) {
        JsonArray data = new JsonArray();
        for (JsonElement e : state.table("returnReasons")) {
            JsonObject reason = e.getAsJsonObject();
            if (intOf(reason, "isSend") == 0 || intOf(reason, "isSend") == isSend) {
                JsonObject out = reason.deepCopy();
                out.remove("isSend");
                data.add(out);
            }
        }
        return data;
    }

    /** Keeps the photo of a return (one a call) and answers its name. */
    private Object savePicture(Call call) throws ShopServer.ApiError {
        for (Map<String, byte[]> files : call.files.values()) {
            for (byte[] bytes : files.values()) {
                String name = "return" + (server.files.size() + 1) + ".jpg";
                server.file("/files/" + name, bytes);
                JsonObject data = new JsonObject();
                data.addProperty("picname", name);
                return data;
            }
        }
        throw new ShopServer.ApiError("40072", "请上传图片");
    }

    private static void log(JsonObject bill, String what) {
        JsonObject entry = new JsonObject();
        entry.addProperty("key", OrderApi.time());
        entry.addProperty("value", what);
        bill.getAsJsonArray("log").add(entry);
    }

    private static void setFlow(JsonObject bill, int status, String name) {
        bill.addProperty("ReturnFlowStatus", status);
        bill.addProperty("ReturnFlowStatusName", name);
        log(bill, name);
    }

    /**
     * A new bill for some of the order's gift: a received gift needs a reason for sending it back
     * and its photos, one not yet shipped a reason and a remark, and is refunded at once.
     */
    private Object apply(Call call) throws ShopServer.ApiError {
        JsonObject user = state.user(call);
        JsonObject order = state.find("orders", "OrderCode", call.require("orderCode"));
        if (order == null || !order.get("UserID").equals(user.get("UserID")) || !returnable(order)) {
            throw new ShopServer.ApiError("40073", "该订单不能退货");
        }
        String giftId = call.require("giftId");
        JsonObject row = gift(order, giftId);
        int num = call.getInt("giftNum");
        if (num < 1 || num > intOf(row, "GiftNum") - returnedNum(order, giftId)) {
            throw new ShopServer.ApiError("40074", "退货数量不正确");
        }
        boolean received = intOf(order, "OrderStatus") == 2;
        String reason = null;
        for (JsonElement e : reasons(received ? 1 : 2)) {
            if (textOf(e.getAsJsonObject(), "value").equals(call.get("returnReasonType").trim())) {
                reason = textOf(e.getAsJsonObject(), "key");
            }
        }
        if (reason == null) {
            throw new ShopServer.ApiError("40075", "请选择退货原因");
        }
        String pictures = call.get("giftConsultPictures").trim();
        for (String name : pictures.split("\\|")) {
            if (received && !server.files.containsKey("/files/" + name)) {
                throw new ShopServer.ApiError("40076", "请上传礼品照片");
            }
        }
        if (!received && call.get("returnRemark").trim().isEmpty()) {
            throw new ShopServer.ApiError("40077", "请填写退款说明");
        }
        JsonObject bill = new JsonObject();
        bill.addProperty("ReturnId", state.nextId("returnBills", "ReturnId"));
        bill.add("OrderID", order.get("OrderID"));
        bill.addProperty("GiftID", intOf(row, "GiftID"));
        bill.add("UserID", user.get("UserID"));
        bill.addProperty("GiftNum", num);
        bill.addProperty("Reason", reason);
        bill.addProperty("Remark", call.get("returnRemark"));
        bill.addProperty("Pictures", pictures);
        bill.addProperty("CreateTime", OrderApi.time());
        bill.add("log", new JsonArray());
        log(bill, "提交退货申请：" + reason);
        if (received) {
            setFlow(bill, 2, "审核通过，请寄回礼品");
        } else {
            setFlow(bill, 7, "退款完成");
            if (intOf(row, "Gold") > 0) {
                state.changeGold(user, intOf(row, "Gold") * num, "退货退还金币，订单" + textOf(order, "OrderCode"));
            }
        }
        state.table("returnBills").add(bill);
        order.addProperty("IsApplyReturn", 1);
        JsonObject data = new JsonObject();
        data.add("ReturnId", bill.get("ReturnId"));
        return data;
    }

    /** The express the gift was sent back with, and the account a cash refund goes to. */
    private Object postExpress(Call call) throws ShopServer.ApiError {
        JsonObject user = state.user(call);
        JsonObject bill = bill(call.require("returnbillid"));
        if (!bill.get("UserID").equals(user.get("UserID")) || intOf(bill, "ReturnFlowStatus") != 2) {
            throw new ShopServer.ApiError("40078", "该退货单不能填写物流");
        }
        for (String field : new String[]{"emsCompany", "emsCode", "emsCost", "bankCare", "bank", "AccountUserName"}) {
            bill.addProperty(field, call.require(field));
        }
        log(bill, "已寄回：" + textOf(bill, "emsCompany") + " " + textOf(bill, "emsCode"));
        setFlow(bill, 3, "礼品已寄回，等待签收");
        return null;
    }
}
