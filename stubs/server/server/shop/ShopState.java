package server.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The shop's data, in memory: the seed's lists (users, gifts, ...) as JSON objects keyed the way
 * the app reads them, changed by the calls.
 */
public class ShopState {
    /** the seed tree; each top-level array is a table */
    final JsonObject data;
    private final Map<String, Integer> lastIds = new HashMap<>();

    private ShopState(JsonObject data) {
        this.data = data;
    }

    static ShopState seeded() {
        try (Reader reader = new InputStreamReader(
                ShopState.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            return new ShopState(new JsonParser().parse(reader).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A table of the seed (created empty when the seed has none). */
    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first row of the table whose field equals the value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            JsonObject o = row.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** A new id for the table: one more than the largest id field seen. */
    public int nextId(String table, String idField) {
        int max = lastIds.getOrDefault(table, 0);
        for (JsonElement row : table(table)) {
            JsonObject o = row.getAsJsonObject();
            if (o.has(idField)) {
                max = Math.max(max, o.get(idField).getAsInt());
            }
        }
        lastIds.put(table, max + 1);
        return max + 1;
    }

    public JsonObject user(int userId) {
        return find("users", "UserID", String.valueOf(userId));
    }

    /** The user the call names by userId / userid. */
    public JsonObject user(Call call) throws ShopServer.ApiError {
        String id = call.has("userId") ? call.get("userId") : call.get("userid");
        JsonObject user = id.isEmpty() ? null : find("users", "UserID", id.trim());
        if (user == null) {
            throw new ShopServer.ApiError("40010", "用户不存在");
        }
        return user;
    }

    /** Adds (or, negative, takes) gold and keeps the change in the user's gold history. */
    public void changeGold(JsonObject user, int gold, String remark) {
        int after = user.get("ValidGold").getAsInt() + gold;
        user.addProperty("ValidGold", after);
        JsonObject entry = new JsonObject();
        entry.addProperty("ID", nextId("goldHistory", "ID"));
        entry.addProperty("UserID", user.get("UserID").getAsInt());
        entry.addProperty("Gold", gold);
        entry.addProperty("ValidGoldAfter", after);
        entry.addProperty("Remark", remark);
        entry.addProperty("Create_Time", now().replace('T', ' '));
        table("goldHistory").add(entry);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
