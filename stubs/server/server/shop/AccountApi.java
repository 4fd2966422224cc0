package server.shop;

import com.dalrevex.jinbi.util.SignUtil;
import com.google.gson.JsonObject;
import com.jinbi.network.common.ApiConstant;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts: verify codes, register, log in by password or by code, the user's info.
 */
class AccountApi {
    /** how long a verify code counts, ms */
    static final long CODE_LIFE = 10 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** mobile -> [code, issued at] */
    private final Map<String, String[]> codes = new HashMap<>();
    private final ShopServer server;

    private AccountApi(ShopServer server) {
        this.server = server;
    }

    static void register(ShopServer server) {
        AccountApi a = new AccountApi(server);
        server.accounts = a;
        server.api("user_get_vcode", a::sendCode);
        server.api("user_get_vcode_v2", a::sendCode);
        server.api("user_login_v2", a::login);
        server.api("user_codelogin_v2", a::codeLogin);
        server.api("user_coderegister_v2", a::codeRegister);
        server.api("user_info", a::info);
        server.api("user_bind", a::bind);
        server.api("user_oauth_v2", a::oauthLogin);
        server.api("user_get_token", a::token);
    }

    /** The code last sent to the mobile (what the SMS would show), or null. */
    String sentCode(String mobile) {
        String[] sent = codes.get(mobile);
        return sent == null ? null : sent[0];
    }

    /** The code goes by SMS; the reply carries only its hash, which the app checks before it sends the code back. */
    private Object sendCode(Call call) throws ShopServer.ApiError {
        String mobile = call.require("mobile");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis())});
        server.sms(mobile, code);
        JsonObject data = new JsonObject();
        data.addProperty("vCode", SignUtil.md5((code + ApiConstant.SIGN_SALT).toUpperCase()));
        return data;
    }

    void useCode(String mobile, String code) throws ShopServer.ApiError {
        useCode(codes, mobile, code);
    }

    /** Takes the code of the map sent to the mobile, as the user typed it; a code counts once. */
    static void useCode(Map<String, String[]> codes, String mobile, String code) throws ShopServer.ApiError {
        String[] sent = codes.get(mobile);
        if (sent == null || System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_LIFE) {
            throw new ShopServer.ApiError("40013", "请先获取验证码");
        }
        if (!sent[0].equals(code)) {
            throw new ShopServer.ApiError("40014", "验证码错误");
        }
        codes.remove(mobile);
    }

    private Object login(Call call) throws ShopServer.ApiError {
        String account = call.require("account");
        JsonObject user = server.state.find("users", "UserName", account);
        if (user == null) {
            user = server.state.find("users", "Mobile", account);
        }
        if (user == null) {
            throw new ShopServer.ApiError("40010", "用户不存在");
        }
        if (!call.get("password").equalsIgnoreCase(user.get("Password").getAsString())) {
            throw new ShopServer.ApiError("40011", "密码错误");
        }
        if (user.get("abnormal").getAsInt() == 1) {
            throw new ShopServer.ApiError("40007", "账号异常，请验证身份");
        }
        return signIn(user);
    }

    private Object codeLogin(Call call) throws ShopServer.ApiError {
        String mobile = call.require("mobile");
        JsonObject user = server.state.find("users", "Mobile", mobile);
        if (user == null) {
            throw new ShopServer.ApiError("40010", "该手机号未注册");
        }
        useCode(mobile, call.require("code"));
        // a code sent to the account's own mobile confirms who it is
        user.addProperty("abnormal", 0);
        return signIn(user);
    }

    private Object codeRegister(Call call) throws ShopServer.ApiError {
        String mobile = call.require("mobile");
        if (server.state.find("users", "Mobile", mobile) != null) {
            throw new ShopServer.ApiError("40012", "该手机号已注册");
        }
        String babyBirthday = UserApi.date(call.require("bbBirthday"), UserApi.BABY_BIRTHDAY);
        useCode(mobile, call.require("code"));
        JsonObject user = newUser(mobile, call.get("password"));
        user.addProperty("BabyBirthday", babyBirthday);
        return signIn(user);
    }

    /** An abnormal account gets 40007 with the user, as a JSON string, for the app to confirm. */
    private Object info(Call call) throws ShopServer.ApiError {
        JsonObject user = server.state.user(call);
        if (user.get("abnormal").getAsInt() == 1) {
            throw new ShopServer.ApiError("40007", "账号异常，请验证身份", publicInfo(user).toString());
        }
        return publicInfo(user);
    }

    /** Binds a third-party account to the user of the mobile, who is registered when new. */
    private Object bind(Call call) throws ShopServer.ApiError {
        String mobile = call.require("mobile");
        String openId = call.require("openid");
        useCode(mobile, call.require("code"));
        JsonObject user = server.state.find("users", "Mobile", mobile);
        if (user == null) {
            user = newUser(mobile, "");
        }
        JsonObject binding = new JsonObject();
        binding.addProperty("OpenID", openId);
        binding.addProperty("Platform", call.get("platform"));
        binding.addProperty("UserID", user.get("UserID").getAsInt());
        server.state.table("bindings").add(binding);
        return signIn(user);
    }

    private Object oauthLogin(Call call) throws ShopServer.ApiError {
        JsonObject binding = server.state.find("bindings", "OpenID", call.require("openId"));
        if (binding == null || !binding.get("Platform").getAsString().equals(call.get("platForm"))) {
            throw new ShopServer.ApiError("40020", "该账号未绑定手机号");
        }
        return signIn(server.state.user(binding.get("UserID").getAsInt()));
    }

    private Object token(Call call) throws ShopServer.ApiError {
        JsonObject user = server.state.user(call);
        signIn(user);
        JsonObject data = new JsonObject();
        data.addProperty("TokenID", user.get("TokenID").getAsString());
        return data;
    }

    private JsonObject newUser(String mobile, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("UserID", server.state.nextId("users", "UserID"));
        user.addProperty("UserName", mobile);
        user.addProperty("Mobile", mobile);
        user.addProperty("MobieIsReal", 1);
        user.addProperty("NickName", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        user.addProperty("Password", password);
        user.addProperty("BabyBirthday", "");
        user.addProperty("ValidGold", 0);
        user.addProperty("Sex", 0);
        user.addProperty("abnormal", 0);
        server.state.table("users").add(user);
        return user;
    }

    private JsonObject signIn(JsonObject user) {
        user.addProperty("TokenID", UUID.randomUUID().toString().replace("-", ""));
        return publicInfo(user);
    }

    static JsonObject publicInfo(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("Password");
        return info;
    }
}
