package server.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

/**
 * Shipping addresses, per user and kind (isjd: JD or the shop's own), and the regions they are
 * picked from: tables {@code provinces}, {@code cities}, {@code areas}, {@code villages}, each row
 * marked {@code jd} 1 for the JD region set.
 */
class AddressApi {
    private final ShopServer server;

    private AddressApi(ShopServer server) {
        this.server = server;
    }

    static void register(ShopServer server) {
        AddressApi a = new AddressApi(server);
        server.api("order_addr_list_jd_or_native", a::list);
        server.api("order_addr_add_jd_or_native", a::add);
        server.api("order_addr_edit_jd_or_native", a::edit);
        server.api("order_addr_isdefault_jd_or_native", a::setDefault);
        server.api("order_addr_remove_jd_or_native", a::remove);
        for (boolean jd : new boolean[]{false, true}) {
            String prefix = jd ? "pca_jd_" : "pca_";
            server.api(prefix + "provinces", call -> a.regions(jd, "provinces", null, null, "ProvID", "ProvName"));
            server.api(prefix + "cities", call -> a.regions(jd, "cities", "ProvID", call.require("provId"), "CityID", "CityName"));
            server.api(prefix + "areas", call -> a.regions(jd, "areas", "CityID", call.require("cityId"), "AreaID", "AreaName", "CityID"));
            server.api(prefix + "villages", call -> a.villages(jd, call.require("areaId")));
        }
    }

    private static boolean isJd(Call call) {
        return Boolean.parseBoolean(call.get("isjd"));
    }

    private static boolean ofKind(JsonObject row, boolean jd) {
        return (row.has("jd") && row.get("jd").getAsInt() == 1) == jd;
    }

    /** The rows of the region table under the parent, with just the fields the app reads. */
    private JsonArray regions(boolean jd, String table, String parentField, String parentId, String... fields) {
        JsonArray data = new JsonArray();
        for (JsonElement e : server.state.table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (ofKind(row, jd) && (parentField == null || row.get(parentField).getAsString().equals(parentId))) {
                JsonObject out = new JsonObject();
                for (String field : fields) {
                    out.add(field, row.get(field));
                }
                data.add(out);
            }
        }
        return data;
    }

    /** An area without villages is an error: the app then takes the area alone. */
    private Object villages(boolean jd, String areaId) throws ShopServer.ApiError {
        JsonArray data = regions(jd, "villages", "AreaID", areaId, "AreaID", "VillageName", "VillageID");
        if (data.size() == 0) {
            throw new ShopServer.ApiError("40040", "该地区没有乡镇");
        }
        return data;
    }

    private Object list(Call call) throws ShopServer.ApiError {
        int userId = server.state.user(call).get("UserID").getAsInt();
        JsonArray data = new JsonArray();
        for (JsonElement e : server.state.table("addresses")) {
            JsonObject address = e.getAsJsonObject();
            if (address.get("userid").getAsInt() == userId && address.get("isJDGift").getAsBoolean() == isJd(call)) {
                data.add(address);
            }
        }
        return data;
    }

    /** The user's address of this kind named by addrid. */
    private JsonObject owned(Call call) throws ShopServer.ApiError {
        int userId = server.state.user(call).get("UserID").getAsInt();
        JsonObject address = server.state.find("addresses", "id", String.valueOf(call.getInt("addrid")));
        if (address == null || address.get("userid").getAsInt() != userId
                || address.get("isJDGift").getAsBoolean() != isJd(call)) {
            throw new ShopServer.ApiError("40041", "地址不存在");
        }
        return address;
    }

    /**
     * The name of the region the call's id parameter names, of the address's kind; "" for id 0
     * (a level left out) unless the level is required.
     */
    private String regionName(Call call, String param, String table, String idField, String nameField,
                              boolean required) throws ShopServer.ApiError {
        int id = call.getInt(param);
        JsonObject row = server.state.find(table, idField, String.valueOf(id));
        if (id == 0 && !required) {
            return "";
        }
        if (row == null || !ofKind(row, isJd(call))) {
            throw new ShopServer.ApiError("40002", "请选择所在地区");
        }
        return row.get(nameField).getAsString();
    }

    /** Fills the address from the call's fields, checking the receiver, mobile and region. */
    private void fill(JsonObject address, Call call) throws ShopServer.ApiError {
        String mobile = call.require("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new ShopServer.ApiError("40002", "手机号格式不正确");
        }
        address.addProperty("username", call.require("username"));
        address.addProperty("mobile", mobile);
        address.addProperty("province", regionName(call, "provinceid", "provinces", "ProvID", "ProvName", true));
        address.addProperty("city", regionName(call, "cityid", "cities", "CityID", "CityName", false));
        address.addProperty("area", regionName(call, "areaid", "areas", "AreaID", "AreaName", false));
        address.addProperty("village", regionName(call, "villageid", "villages", "VillageID", "VillageName", false));
        for (String level : new String[]{"province", "city", "area", "village"}) {
            address.addProperty(level + "id", call.getInt(level + "id"));
        }
        address.addProperty("address", call.require("address"));
        address.addProperty("identityCard", call.get("identityCard"));
        if (call.getInt("isdefault") == 1) {
            makeDefault(address);
        }
    }

    private void makeDefault(JsonObject address) {
        for (JsonElement e : server.state.table("addresses")) {
            JsonObject other = e.getAsJsonObject();
            if (other.get("userid").equals(address.get("userid")) && other.get("isJDGift").equals(address.get("isJDGift"))) {
                other.addProperty("isdefault", 0);
            }
        }
        address.addProperty("isdefault", 1);
    }

    private Object add(Call call) throws ShopServer.ApiError {
        JsonObject address = new JsonObject();
        address.addProperty("userid", server.state.user(call).get("UserID").getAsInt());
        address.addProperty("isJDGift", isJd(call));
        address.addProperty("isdefault", 0);
        address.addProperty("telephone", "");
        address.addProperty("zipcode", "");
        fill(address, call);
        int id = server.state.nextId("addresses", "id");
        address.addProperty("id", id);
        server.state.table("addresses").add(address);
        JsonObject data = new JsonObject();
        data.addProperty("addrid", id);
        return data;
    }

    private Object edit(Call call) throws ShopServer.ApiError {
        JsonObject address = owned(call);
        JsonObject changed = address.deepCopy();
        fill(changed, call);
        for (String field : changed.keySet()) {
            address.add(field, changed.get(field));
        }
        return address;
    }

    private Object setDefault(Call call) throws ShopServer.ApiError {
        JsonObject address = owned(call);
        makeDefault(address);
        return address;
    }

    private Object remove(Call call) throws ShopServer.ApiError {
        JsonObject address = owned(call);
        for (Iterator<JsonElement> it = server.state.table("addresses").iterator(); it.hasNext(); ) {
            if (it.next() == address) {
                it.remove();
            }
        }
        return null;
    }
}
