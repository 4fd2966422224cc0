package server.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * The user's own data: profile, mobile checks and change, password, babies, wish list, gold
 * history, feedback questions, and the app's update (with the package file it points to).
 */
class UserApi {
    /** where the update package is served */
    static final String APK_PATH = "/download/ujinbi.apk";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The user's birthday, as 个人资料 shows a picked one */
    static final String BIRTHDAY = "%04d-%02d-%02d";
    /** The user's baby birthday, as UserInfoModel.isBabyYoungerThan6Months parses it */
    static final String BABY_BIRTHDAY = "%04d年%02d月%02d日";
    /** A birthday of the baby list, as BabyModel reads it */
    static final String BABY_LIST_BIRTHDAY = "%04d-%02d-%02dT00:00:00";

    /** mobile -> [code, issued at] of mobile_get_vcode(_v2); the app compares these codes as sent */
    private final Map<String, String[]> codes = new HashMap<>();
    /** users who confirmed their current mobile (step 1 of a mobile change) */
    private final Map<Integer, Long> confirmed = new HashMap<>();
    private final ShopServer server;

    private UserApi(ShopServer server) {
        this.server = server;
    }

    static void register(ShopServer server) {
        UserApi u = new UserApi(server);
        server.users = u;
        server.api("user_edit_info", u::editInfo);
        server.api("mobile_get_vcode", u::sendCode);
        server.api("mobile_get_vcode_v2", u::sendCode);
        server.api("mobile_validate", u::validate);
        server.api("user_modify_mobile", u::modifyMobile);
        server.api("user_edit_password", u::editPassword);
        server.api("user_get_babys", u::babies);
        server.api("user_update_baby", u::updateBaby);
        server.api("user_delete_baby", u::deleteBaby);
        server.api("user_wishgift_list", u::wishList);
        server.api("user_wishgift_remove", u::wishRemove);
        server.api("user_goldhistory", u::goldHistory);
        server.api("user_question_list", u::questions);
        server.api("user_question_add", u::addQuestion);
        server.api("user_question_delete", u::deleteQuestions);
        server.api("base_version_get", u::version);
        byte[] apk = appPackage();
        if (apk != null) {
            server.file(APK_PATH, apk);
        }
    }

    private static int intOf(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }

    private static String textOf(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /**
     * "yyyy-M-d" as the app sends a picked date, or a form the server sent that the app sends back
     * unchanged -> the date in the form given
     */
    static String date(String text, String form) throws ShopServer.ApiError {
        String[] p = text.trim().split("T")[0].split("[-年月日]");
        try {
            return String.format(form, Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            throw new ShopServer.ApiError("40002", "日期格式错误");
        }
    }

    /** The region's name, or the value itself when the table has no such row. */
    private String region(String table, String idField, String id, String nameField) {
        JsonObject row = server.state.find(table, idField, id);
        return row == null ? id : textOf(row, nameField);
    }

    /** Fields sent as "NULL" are not edited on the screen and stay as they are. */
    private Object editInfo(Call call) throws ShopServer.ApiError {
        JsonObject user = server.state.user(call);
        String nick = call.require("nickName");
        int gender = call.getInt("gender");
        if (gender != 1 && gender != 2) {
            throw new ShopServer.ApiError("40002", "参数错误: gender");
        }
        String birthday = date(call.require("myBirthday"), BIRTHDAY);
        String babyBirthday = date(call.require("babyBirthday"), BABY_BIRTHDAY);
        String prov = call.require("provinceid");
        String city = call.require("cityid");
        String area = call.require("areaid");
        user.addProperty("NickName", nick);
        user.addProperty("Sex", gender);
        user.addProperty("Birthday", birthday);
        user.addProperty("BabyBirthday", babyBirthday);
        user.addProperty("Province", prov);
        user.addProperty("City", city);
        user.addProperty("Area", area);
        user.addProperty("ProvCity", region("provinces", "ProvID", prov, "ProvName") + " "
                + region("cities", "CityID", city, "CityName") + " " + region("areas", "AreaID", area, "AreaName"));
        user.addProperty("Address", call.get("address"));
        user.addProperty("Tel", call.get("tel"));
        for (String[] f : new String[][]{{"realName", "RealName"}, {"identityCard", "IdentityCard"}, {"zip", "Zip"}}) {
            if (!"NULL".equals(call.get(f[0]))) {
                user.addProperty(f[1], call.get(f[0]));
            }
        }
        return AccountApi.publicInfo(user);
    }

    String sentCode(String mobile) {
        String[] sent = codes.get(mobile);
        return sent == null ? null : sent[0];
    }

    /** The code goes by SMS and, as the app checks it as typed, in the reply too. */
    private Object sendCode(Call call) throws ShopServer.ApiError {
        server.state.user(call);
        String mobile = call.require("mobile");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis())});
        server.sms(mobile, code);
        JsonObject data = new JsonObject();
        data.addProperty("vCode", code);
        return data;
    }

    private void useCode(String mobile, String code) throws ShopServer.ApiError {
        AccountApi.useCode(codes, mobile, code);
    }

    private JsonObject ownMobile(Call call) throws ShopServer.ApiError {
        JsonObject user = server.state.user(call);
        if (!textOf(user, "Mobile").equals(call.require("mobile"))) {
            throw new ShopServer.ApiError("40015", "手机号与账号不符");
        }
        useCode(call.get("mobile"), call.require("code"));
        return user;
    }

    private Object validate(Call call) throws ShopServer.ApiError {
        ownMobile(call).addProperty("MobieIsReal", 1);
        return null;
    }

    /** Step 1 confirms the current mobile, step 2 moves the account to the new one. */
    private Object modifyMobile(Call call) throws ShopServer.ApiError {
        JsonObject data = new JsonObject();
        if (call.getInt("changeMobileStep") == 1) {
            JsonObject user = ownMobile(call);
            confirmed.put(intOf(user, "UserID"), System.currentTimeMillis());
            data.addProperty("changeMobileStep", 2);
            return data;
        }
        JsonObject user = server.state.user(call);
        Long at = confirmed.get(intOf(user, "UserID"));
        if (at == null || System.currentTimeMillis() - at > AccountApi.CODE_LIFE) {
            throw new ShopServer.ApiError("40016", "请先验证当前手机号");
        }
        String mobile = call.require("mobile");
        JsonObject other = server.state.find("users", "Mobile", mobile);
        if (other == null) {
            other = server.state.find("users", "UserName", mobile);
        }
        if (other != null && other != user) {
            throw new ShopServer.ApiError("40012", "该手机号已注册");
        }
        useCode(mobile, call.require("code"));
        confirmed.remove(intOf(user, "UserID"));
        if (textOf(user, "UserName").equals(textOf(user, "Mobile"))) {
            user.addProperty("UserName", mobile);
        }
        user.addProperty("Mobile", mobile);
        user.addProperty("MobieIsReal", 1);
        data.addProperty("changeMobileStep", 1);
        return data;
    }

    /** Takes the code sent to the user's mobile. */
    private Object editPassword(Call call) throws ShopServer.ApiError {
        JsonObject user = server.state.user(call);
        String password = call.require("newPassword");
        server.accounts.useCode(textOf(user, "Mobile"), call.require("code"));
        user.addProperty("Password", password);
        return null;
    }

    /** The rows of the table that belong to the call's user. */
    private List<JsonObject> own(String table, Call call) throws ShopServer.ApiError {
        int userId = intOf(server.state.user(call), "UserID");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.state.table(table)) {
            if (intOf(e.getAsJsonObject(), "UserID") == userId) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private JsonObject ownRow(String table, String idField, int id, Call call) throws ShopServer.ApiError {
        for (JsonObject row : own(table, call)) {
            if (intOf(row, idField) == id) {
                return row;
            }
        }
        throw new ShopServer.ApiError("40017", "记录不存在");
    }

    private Object babies(Call call) throws ShopServer.ApiError {
        JsonArray list = new JsonArray();
        for (JsonObject baby : own("babies", call)) {
            JsonObject b = baby.deepCopy();
            b.remove("UserID");
            list.add(b);
        }
        return list;
    }

    /** babyid 0 adds a baby. */
    private Object updateBaby(Call call) throws ShopServer.ApiError {
        int id = call.getInt("babyid");
        JsonObject baby;
        if (id == 0) {
            baby = new JsonObject();
            baby.addProperty("ID", server.state.nextId("babies", "ID"));
            baby.addProperty("UserID", intOf(server.state.user(call), "UserID"));
            server.state.table("babies").add(baby);
        } else {
            baby = ownRow("babies", "ID", id, call);
        }
        baby.addProperty("BabyName", call.require("babyname"));
        baby.addProperty("BabyBirthday", date(call.require("babybirthday"), BABY_LIST_BIRTHDAY));
        baby.addProperty("BabyGender", call.getInt("babygender"));
        return null;
    }

    private Object deleteBaby(Call call) throws ShopServer.ApiError {
        server.state.table("babies").remove(ownRow("babies", "ID", call.getInt("babyid"), call));
        return null;
    }

    /** Each wished gift with how far the user's gold goes towards it. */
    private Object wishList(Call call) throws ShopServer.ApiError {
        int gold = intOf(server.state.user(call), "ValidGold");
        JsonArray list = new JsonArray();
        for (JsonObject wish : own("wishGifts", call)) {
            JsonObject gift = server.state.find("gifts", "GiftID", textOf(wish, "giftId"));
            if (gift == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            int price = intOf(gift, "Gold");
            row.addProperty("id", intOf(wish, "id"));
            row.addProperty("giftId", intOf(gift, "GiftID"));
            row.addProperty("giftName", textOf(gift, "GiftName"));
            row.addProperty("gold", price);
            row.addProperty("pic", textOf(gift, "GiftPic"));
            row.addProperty("rate", price <= 0 ? 100 : (int) Math.min(100, gold * 100L / price));
            row.addProperty("validGold", gold);
            list.add(row);
        }
        return list;
    }

    private Object wishRemove(Call call) throws ShopServer.ApiError {
        int giftId = call.getInt("giftid");
        server.state.table("wishGifts").remove(ownRow("wishGifts", "giftId", giftId, call));
        JsonObject data = new JsonObject();
        data.addProperty("giftid", giftId);
        return data;
    }

    /** Page p (from 1) of the rows, the newest first. */
    private static List<JsonObject> page(List<JsonObject> rows, int page, int size) {
        List<JsonObject> newest = new ArrayList<>(rows);
        Collections.reverse(newest);
        int from = Math.min(newest.size(), Math.max(0, (page - 1) * size));
        return newest.subList(from, Math.min(newest.size(), from + size));
    }

    private Object goldHistory(Call call) throws ShopServer.ApiError {
        List<JsonObject> rows = own("goldHistory", call);
        int page = call.getInt("page");
        int size = call.getInt("pageSize");
        JsonArray list = new JsonArray();
        for (JsonObject row : page(rows, page, size)) {
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("Page", page);
        data.addProperty("PageSize", size);
        data.addProperty("TotalCount", rows.size());
        data.add("GoldHistory", list);
        return data;
    }

    /** A page of the conversation (page 1 the latest), oldest first within it; replies count as read. */
    private Object questions(Call call) throws ShopServer.ApiError {
        JsonObject user = server.state.user(call);
        List<JsonObject> rows = own("questions", call);
        int page = call.getInt("page");
        int size = call.getInt("pageSize");
        List<JsonObject> part = new ArrayList<>(page(rows, page, size));
        Collections.reverse(part);
        JsonArray list = new JsonArray();
        for (JsonObject row : part) {
            JsonObject q = new JsonObject();
            q.add("CreateTime", row.get("CreateTime"));
            q.add("IsQuestion", row.get("IsQuestion"));
            q.add("Text", row.get("Text"));
            list.add(q);
        }
        JsonObject data = new JsonObject();
        data.add("List", list);
        data.addProperty("NewReplyCount", intOf(user, "NewReplyCount"));
        data.addProperty("Page", page);
        data.addProperty("PageSize", size);
        data.addProperty("Total", rows.size());
        user.addProperty("NewReplyCount", 0);
        return data;
    }

    private Object addQuestion(Call call) throws ShopServer.ApiError {
        JsonObject q = new JsonObject();
        q.addProperty("ID", server.state.nextId("questions", "ID"));
        q.addProperty("UserID", intOf(server.state.user(call), "UserID"));
        q.addProperty("IsQuestion", 1);
        q.addProperty("Text", call.require("text"));
        q.addProperty("CreateTime", ShopState.now().replace('T', ' '));
        server.state.table("questions").add(q);
        return null;
    }

    /** questionGuids: ids separated by commas, or -1 for all. */
    private Object deleteQuestions(Call call) throws ShopServer.ApiError {
        List<String> ids = Arrays.asList(call.require("questionGuids").split(","));
        List<JsonObject> mine = own("questions", call);
        for (Iterator<JsonElement> it = server.state.table("questions").iterator(); it.hasNext(); ) {
            JsonObject q = it.next().getAsJsonObject();
            if (mine.contains(q) && (ids.contains("-1") || ids.contains(textOf(q, "ID")))) {
                it.remove();
            }
        }
        return null;
    }

    /** The newest version of the app above the local one; none is a success without data. */
    private Object version(Call call) throws ShopServer.ApiError {
        String app = call.require("appcode");
        JsonObject newest = null;
        int local = call.getInt("local_version_code");
        for (JsonElement e : server.state.table("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (textOf(v, "AppCode").equals(app) && intOf(v, "VersionCode") > local
                    && (newest == null || intOf(v, "VersionCode") > intOf(newest, "VersionCode"))) {
                newest = v;
            }
        }
        if (newest == null) {
            // code 10000 with the message and no data
            throw new ShopServer.ApiError(ShopServer.OK, "当前已是最新版本");
        }
        JsonObject data = newest.deepCopy();
        data.remove("AppCode");
        data.addProperty("Url", server.url() + textOf(newest, "Url"));
        return data;
    }

    /**
     * The update file: a package archive holding the app's compiled manifest, taken from the
     * resource package the build makes (named by the test config on the classpath); null without it.
     */
    static byte[] appPackage() {
        Properties config = new Properties();
        try (InputStream in = UserApi.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            if (in == null) {
                return null;
            }
            config.load(in);
            try (ZipFile resources = new ZipFile(config.getProperty("android_resource_apk"))) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes);
                     InputStream manifest = resources.getInputStream(resources.getEntry("AndroidManifest.xml"))) {
                    zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                    zip.write(manifest.readAllBytes());
                    zip.closeEntry();
                }
                return bytes.toByteArray();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
