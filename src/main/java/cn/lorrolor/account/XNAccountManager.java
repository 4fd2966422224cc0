/*
 * Account-centre singleton that resolves an ntid and a token for the current site and user.
 * initNAcc sets userId, userName and logintype, and clears the cached ntid and token when the
 * identity changes. The synchronized getNtid and getToken call getNtidGet and getTokenGet when
 * their fields are empty. Those methods check an in-memory map keyed by siteId, then the record
 * persisted through SDKCoreManager, then the network through NHttpUitls, and finally fall back to
 * an expired value or the machine id. The literal "machineId" returned by the network helpers
 * marks a failed request. For client type 1 both values come from the "app" record stored by
 * saveAPPAccountInfo instead.
 */
package cn.lorrolor.account;

import android.os.Build;
import android.text.TextUtils;

import cn.lorrolor.http.NHttpUitls;
import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 账号中心
 */
public class XNAccountManager {

    /**
     * Seven days in milliseconds (604,800,000); it only applies to a token whose expiretime is 0,
     * measured from the token's save time.
     */
    private static long TOKEN_VALIDITY_PERIOD = 7L * 24 * 60 * 60 * 1000;
    /**
     * Seven days in milliseconds; a cached ntid is used without a network call only while now
     * minus its saved timeout is below this.
     */
    private static final long NTID_VALIDITY_PERIOD = 7L * 24 * 60 * 60 * 1000;
    private String userId = null, userName = null;
    /**
     * Built lazily by getInstance; destroyInstance nulls it, so the next getInstance creates an
     * instance with empty fields and maps.
     */
    private static XNAccountManager account = null;

    private XNAccountManager() {
    }

    public static XNAccountManager getInstance() {
        if (account == null) {
            account = new XNAccountManager();
        }
        return account;
    }

    public String ntid = null;
    public String token = null;
    /**
     * initNAcc sets this to 0 for guests and 1 for logged-in users; getNtidGet can restore it from
     * an expired cache record, and saveNtid persists it.
     */
    private int logintype = 0; //游客登录
    /**
     * A millisecond timestamp from the server or the cache; 0 means no server expiry, which makes
     * getTokenGet use the 7-day rule instead.
     */
    private long expiretime;//token 到期时间
    /**
     * In-memory copy of the persisted token record, keyed by siteId; getTokenGet checks it before
     * reading the config store.
     */
    private Map<String, JSONObject> tokenMap = new HashMap<>();
    /**
     * Per siteId, an array of single-key objects that map a user id to that user's ntid record, in
     * the same form saveNtid persists.
     */
    private Map<String, JSONArray> ntidMap = new HashMap<>();
    /**
     * Only ever holds the key "app", written by saveAPPAccountInfo and read by getAPPAccountInfo.
     */
    private Map<String, JSONObject> appInfo = new HashMap<>();

    /**
     * 清空ntid和token
     */
    public void clearDisSiteidInfo() {
        // Only these two fields are cleared, so the next getNtid or getToken resolves them again;
        // userId, userName, expiretime and the maps keep their values.
        ntid = null;
        token = null;
    }

    /**
     * 注销单例模式的实例对象
     */
    public void destroyInstance() {
        if (account != null) {
            account = null;
        }
    }

    /**
     * 获取用户来源配置
     */
    public void getUsersource() {
        // The request runs on a pool thread, so the method returns before the response arrives.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Map<String, String> servers = SDKCoreManager.getInstance().getServer("");
                if (servers == null) {
                    return;
                }
                String user_source_url = "";
                String source = servers.get("trail_server");
                user_source_url = source + "/enterprises/configs/source?source_type_id=-1&siteid=" + GlobalUtilFactory.siteId;
                Map<String, String> user_map = NHttpUitls.getInstance().doGet(user_source_url);
                NLogger.t("账号中心").i("获取用户信息的url：%s; 结果：%s", user_source_url, user_map.toString());
                // The response body is read from the entry keyed "10", the same key every request
                // in this class reads.
                String ret = user_map.get("10");
                if (!TextUtils.isEmpty(ret)) {
                    try {
                        JSONObject obj = new JSONObject(ret);
                        obj.optJSONArray("data");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        NtThreadPools.getInstance().getThread().execute(runnable);
    }

    public String getNtidFromAccountCloud() {
        // The literal "machineId" is the failure result; getNtidGet compares against exactly this
        // string to decide whether to save or fall back.
        String ntid = "machineId";
        Map<String, String> servers;
        String url;
        try {
            // Any exception here, including a null server map, ends the method with the failure
            // literal before any request is sent.
            servers = SDKCoreManager.getInstance().getServer("获取ntid");
            String source = servers.get("httpServer_acount");
            url = source + "/guest/ntid";
        } catch (Exception e) {
            return ntid;
        }

        Map<String, Object> param_ntid_map = new HashMap<>();
        JSONObject param_ntid = new JSONObject();
        try {
            param_ntid.put("siteid", GlobalUtilFactory.siteId);
            param_ntid.put("loginid", userId);
            param_ntid.put("encryption", GlobalUtilFactory.encryption);
            // Logged-in users (logintype 1) send type 5 with their username and the default guest
            // id; guests send only type 0.
            if (logintype == 1) {// 判断是否早已登录
                param_ntid.put("username", userName);
                param_ntid.put("type", 5);
                param_ntid.put("guestid", GlobalUtilFactory.getGlobalUtil().getDefaultUserId());
            } else {
                param_ntid.put("type", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject visitorinfo = new JSONObject();
        try {
            visitorinfo.putOpt("version", "V3.1.7");
            visitorinfo.putOpt("devicetype", "android");
            // Build.VERSION.SDK is the device API level as a string.
            visitorinfo.putOpt("osversion", Build.VERSION.SDK);
            param_ntid.put("visitorInfo", visitorinfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body has two entries: action "json", and param holding the JSON object built above.
        param_ntid_map.put("action", "json");
        param_ntid_map.put("param", param_ntid);
        Map<String, String> ntid_map = NHttpUitls.getInstance().doPost(url, param_ntid_map);
        NLogger.t("账号中心").i("网络获取ntid的地址：%s ；参数：%s  ; 结果: %s", url, param_ntid_map.toString(), ntid_map.toString());
        String ret = ntid_map.get("10");
        if (!TextUtils.isEmpty(ret)) {
            JSONObject obj_ntid;
            try {
                obj_ntid = new JSONObject(ret);
                boolean success = obj_ntid.optBoolean("success");
                // Data is read only when success is true; a missing data object throws into the
                // empty catch, which leaves the failure literal. userName is replaced with the
                // server value, which optString turns into "" when absent.
                if (success) {
                    JSONObject data = obj_ntid.getJSONObject("data");
                    ntid = data.optString("ntid");
                    userName = data.optString("username");//的到用户名
                }
            } catch (Exception e) {
            }
        }
        // optString yields "" for a missing ntid, so an empty result is mapped back to the failure
        // literal.
        if (TextUtils.isEmpty(ntid)) {
            ntid = "machineId";
        }
        return ntid;
    }

    private String getTokenFromAccountCloud() {
        String token = "machineId";
        Map<String, String> servers;
        try {
            SDKCoreManager.getInstance().getServer("获取token");
            servers = SDKCoreManager.getInstance().getServer("获取ntid");
            String source = servers.get("httpServer_acount");
            String url = source + "/guest/token";
            Map<String, String> token_map = NHttpUitls.getInstance().doGet(url);
            NLogger.t("账号中心").i("网络获取token的地址：%s ；结果：%s", url, token_map.toString());
            String ret = token_map.get("10");
            if (!TextUtils.isEmpty(ret)) {
                JSONObject obj_token;
                try {
                    obj_token = new JSONObject(ret);
                    {
                        obj_token = obj_token.getJSONObject("data");
                        String str_token = obj_token.optString("token", "");
                        //保存token到期时间
                        expiretime = obj_token.optLong("expiretime");
                        if (!TextUtils.isEmpty(str_token)) {
                            token = str_token;
                        }
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return token;
        }
        if (TextUtils.isEmpty(token)) {
            token = "machineId";
        }
        return token;
    }

    /**
     * 保存帐号中心的ntid
     *
     * @param user_id
     * @param ntid
     */
    private void saveNtid(String user_id, String ntid) {
        if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(ntid)) {
            return;
        }
        NLogger.t("账号中心").i("保存ntid：%s ；userid：%s", ntid, user_id);
        JSONObject jsonStr = null;
        String appKey = GlobalUtilFactory.siteId;
        try {
            jsonStr = new JSONObject();
            JSONObject novalue = new JSONObject();
            novalue.put("ntid", ntid);
            novalue.put("type", logintype);
            novalue.put("username", userName);
            // This is the save time, not an expiry; getNtidGet ages it against the 7-day validity
            // period.
            novalue.put("timeout", System.currentTimeMillis());
            jsonStr.put(user_id, novalue);
            JSONArray ntidArray = new JSONArray();
            ntidArray.put(jsonStr);
            ntidMap.put(appKey, ntidArray);

            String ntid_json_str = (String) SDKCoreManager.getInstance().getConfig(appKey, "", "ntid");
            if (!TextUtils.isEmpty(ntid_json_str)) {
                JSONArray ntid_json_arr = new JSONArray(ntid_json_str);
                for (int i = 0; i < ntid_json_arr.length(); i++) {
                    JSONObject item_ntid = ntid_json_arr.getJSONObject(i);
                    if (!item_ntid.has(user_id)) {
                        ntidArray.put(item_ntid);
                    }
                }
            }
            SDKCoreManager.getInstance().saveConfig(appKey, ntidArray.toString(), "ntid");
        } catch (Exception e) {
        }
    }

    private void saveToken(String token) {
        String appKey = GlobalUtilFactory.siteId;
        if (TextUtils.isEmpty(token)) {
            return;
        }
        NLogger.t("账号中心").i("保存token");
        JSONObject jsonStr;
        try {
            jsonStr = new JSONObject();
            jsonStr.put("token", token);
            jsonStr.put("appkey", appKey);
            jsonStr.put("timeout", System.currentTimeMillis());
//处理到期时间
            jsonStr.put("expiretime", expiretime);
            tokenMap.put(appKey, jsonStr);
            SDKCoreManager.getInstance().saveConfig(appKey, jsonStr.toString(), "token");
        } catch (Exception e) {
        }
    }

    /**
     * getNtidGet runs only when the field is empty; unlike getToken, a set ntid is never aged here
     * and stays until clearDisSiteidInfo or initNAcc resets it.
     */
    public synchronized String getNtid() {
        // 无ntid，请求帐号中心更新ntid
        if (TextUtils.isEmpty(ntid)) {
            NLogger.t("账号中心").i("ntid= null get new ntid %s  userid: %s", ntid, userId);
            ntid = getNtidGet();
        }
        NLogger.t("账号中心").i("ntid=%s", ntid);
        return ntid;
    }

    /**
     * 判断token，是否为空
     *
     * @return
     */
    public synchronized String getToken() {
        // Refreshes when the token is empty or the server expiry has passed; for example,
        // expiretime 1000 with a current time of 2000 triggers a refresh, while expiretime 0 skips
        // the expiry check.
        if (TextUtils.isEmpty(token) || (expiretime != 0 && expiretime < System.currentTimeMillis())) {
            token = getTokenGet();
        }
        NLogger.t("账号中心").i("token为空=%s", TextUtils.isEmpty(token));
        return token;
    }

    /**
     * 1. 查找当前userid缓存的ntid，未过期且用户名匹配时直接返回
     * 2. 否则进行网络获取ntid，成功则保存该ntid
     * 3. 网络获取失败时，使用已过期的ntid，没有则使用machineId
     *
     * @return
     */
    public String getNtidGet() {
        // If reading clientType throws, the default of 2 takes the cache-and-network path.
        int cltype = 2;
        try {
            cltype = GlobalUtilFactory.getGlobalUtil().clientType;
        } catch (Exception e) {
        }
        if (cltype == 2) {
            // 1. 获取用户账号信息
            String cachAttr = null;
            String expiredNtid = null;
            String appKey = GlobalUtilFactory.siteId;

            if (TextUtils.isEmpty(userId)) {
                //通过传入的demoid的唯一id
                userId = GlobalUtilFactory.getGlobalUtil().getDefaultUserId();
            }
            JSONArray jsonArr = null;
            JSONObject object = null;
            // Memory comes first; otherwise the persisted string is parsed, and an empty or
            // malformed string throws into the empty catch, leaving jsonArr null.
            if (null == ntidMap || null == ntidMap.get(appKey)) {
                cachAttr = (String) SDKCoreManager.getInstance().getConfig(appKey, "", "ntid");
                NLogger.t("账号中心").i("ntid = jsonstr: %s", cachAttr);
                try {
                    jsonArr = new JSONArray(cachAttr);
                } catch (Exception e) {
                }
            } else {
                jsonArr = ntidMap.get(appKey);
            }
            //检查本地缓存中，是否已存在此用户的ntid信息，优先读取当前id的缓存信息
            if (jsonArr != null) {
                try {
                    // If several elements hold this user id, the last one wins.
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject item_ntid = jsonArr.getJSONObject(i);
                        if (item_ntid.has(userId)) {
                            object = item_ntid;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (null != object && object.has(userId)) {// ntid包含当前userid
                try {
                    JSONObject object2 = object.getJSONObject(userId);
                    long timeout = object2.optLong("timeout", 0);//拿到当前ntid的保存时间
                    // For example, a record saved 3 days ago is still valid and is returned; one
                    // saved 8 days ago goes to the expired branch.
                    if ((System.currentTimeMillis() - timeout) < NTID_VALIDITY_PERIOD) {
                        ntid = object2.optString("ntid");
                        String name = object2.optString("username");
                        // A guest's cached ntid is returned and its stored username adopted. A
                        // logged-in user's ntid is returned only when the stored name equals
                        // userName; otherwise control falls through to the network step.
                        if (userId.equals(GlobalUtilFactory.getGlobalUtil().getDefaultUserId())) {// 游客ntid
                            userName = name;// 游客需要绑定用户名
                            return ntid;
                        } else if (!TextUtils.isEmpty(userName) && userName.equals(name)) {// 名称记录跟本地名称比较
                            return ntid;
                        }
                    } else {// 记录过期
                        // The expired ntid is kept as a fallback in case the network lookup fails.
                        expiredNtid = object2.optString("ntid");
                        if (TextUtils.isEmpty(userName)) {
                            // 当demo，初始化参数的名称为null时，更新绑定名称，自行组装名称
                            userName = object2.optString("username");
                        }
                        logintype = object2.optInt("type");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 网络获取ntid
            if (GlobalUtilFactory.getGlobalUtil().checkNetState()) {// 网络连通，网络获取
                ntid = getNtidFromAccountCloud();
                // A real ntid is saved; on failure, the expired ntid is preferred, then the device
                // machine id.
                if (!ntid.equals("machineId")) {
                    saveNtid(userId, ntid);
                } else if (TextUtils.isEmpty(expiredNtid)) {// 没有记录
                    ntid = GlobalUtilFactory.getGlobalUtil().getMachineId();
                } else {
                    ntid = expiredNtid;
                }
            } else if (TextUtils.isEmpty(expiredNtid)) {// 没有记录，网络获取失败
                ntid = GlobalUtilFactory.getGlobalUtil().getMachineId();
            } else {
                ntid = expiredNtid;
            }
        } else if (GlobalUtilFactory.getGlobalUtil().clientType == 1) {
            // For client type 1 the app record is loaded only when ntid is empty; no network call
            // is made.
            if (TextUtils.isEmpty(ntid)) {
                getAPPAccountInfo();
            }
        }
        return ntid;
    }

    public String getTokenGet() {
        if (GlobalUtilFactory.getGlobalUtil().clientType == 2) {
            String appKey = null, cachAttr = null;
            String expiredToken = null;
            appKey = GlobalUtilFactory.siteId;
            JSONObject object = null;
            // new JSONObject on an empty or malformed string throws, so object stays null and the
            // network branch runs.
            if (null == tokenMap || null == tokenMap.get(appKey)) {
                cachAttr = (String) SDKCoreManager.getInstance().getConfig(appKey, "", "token");
                try {
                    object = new JSONObject(cachAttr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                object = tokenMap.get(appKey);
            }
            if (null != object) {
                long timeout = object.optLong("timeout");
                // The expiretime field is overwritten with the cached record's value before the
                // validity checks.
                expiretime = object.optLong("expiretime");

                long time = System.currentTimeMillis();
                // With no server expiry, validity is counted from the save time; with one, the
                // expiry is compared directly against now.
                if (expiretime == 0) {
                    if ((time - timeout) < TOKEN_VALIDITY_PERIOD) {
                        token = object.optString("token");
                    } else {
                        expiredToken = object.optString("token");
                    }
                } else {
                    if (time < expiretime) {
                        token = object.optString("token");
                    } else {
                        // Clearing the token sends execution into the network branch below while
                        // the old value is kept as a fallback.
                        token = null;
                        expiredToken = object.optString("token");
                    }
                }
            }
            if (TextUtils.isEmpty(token)) {
                token = getTokenFromAccountCloud();
                // A real token is saved with the current expiretime; on failure, the expired token
                // is preferred, then the device machine id.
                if (!token.equals("machineId")) {
                    saveToken(token);
                } else {
                    if (TextUtils.isEmpty(expiredToken)) {
                        token = GlobalUtilFactory.getGlobalUtil().getMachineId();
                    } else {
                        token = expiredToken;
                    }
                }
            }
        } else if (GlobalUtilFactory.getGlobalUtil().clientType == 1) {
            if (TextUtils.isEmpty(token)) {
                getAPPAccountInfo();
            }
        }
        return token;
    }

    public void getAPPAccountInfo() {
        JSONObject jobj = null;
        try {
            // Reads memory first and the persisted "app" record otherwise; an empty stored string
            // throws into the catch and changes nothing.
            if (null == appInfo || 0 == appInfo.size()) {
                String cachAttr = (String) SDKCoreManager.getInstance().getConfig("app", "", "app");
                jobj = new JSONObject(cachAttr);
            } else
                jobj = appInfo.get("app");
            if (null != jobj) {
                // optString turns missing keys into "", and setting GlobalUtilFactory.siteId
                // changes the appKey used by every cache lookup in this class.
                ntid = jobj.optString("ntid");
                token = jobj.optString("token");
                userName = jobj.optString("uname");
                GlobalUtilFactory.siteId = jobj.optString("siteId");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存app的帐号中心的参数
     *
     * @param json
     */
    public void saveAPPAccountInfo(JSONObject json) {

        // A null argument is ignored; otherwise the same object is stored in memory and persisted
        // under "app".
        if (null == json) {
            return;
        }
        appInfo.put("app", json);
        SDKCoreManager.getInstance().saveConfig("app", json.toString(), "app");
    }

    public int getLogintype() {
        return logintype;
    }

    public void saveLoginStatu(boolean flag) {
        // The flag is stored under "isLogin" in the "app" group; getLoginStatu returns false when
        // nothing was saved.
        SDKCoreManager.getInstance().saveConfig("isLogin", flag, "app");
    }

    public boolean getLoginStatu() {
        return (boolean) SDKCoreManager.getInstance().getConfig("isLogin", false, "app");
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * 初始化帐号中心
     *
     * @param encryptId
     * @param userName
     * @return 获取userid成功与否
     */
    public boolean initNAcc(String encryptId, String userName) {
        // An empty id or the default guest id makes the user a guest under the default id; any
        // other id makes them a logged-in user.
        if (TextUtils.isEmpty(encryptId) || encryptId.equals(GlobalUtilFactory.getGlobalUtil().getDefaultUserId())) {
            logintype = 0; // 游客
            encryptId = GlobalUtilFactory.getGlobalUtil().getDefaultUserId();
        } else {
            logintype = 1; // 登录用户
        }
        if (TextUtils.isEmpty(userName)) {
            // When no name is given, the id passed in doubles as the name.
            userName = encryptId;
        }
        String realId = GlobalUtilFactory.getGlobalUtil().getUserId(encryptId);
        // If the resolved id and the name both match the current state, the cached ntid and token
        // are kept.
        if (!TextUtils.isEmpty(realId) && TextUtils.equals(userId, realId) && TextUtils.equals(this.userName, userName)) {
            return true;
        }
        // On any identity change everything is reset, so a failed id lookup leaves userId and
        // userName null and returns false.
        ntid = null;
        this.userId = null;
        this.userName = null;
        token = null;
        if (TextUtils.isEmpty(realId)) {
            return false;
        }
        this.userId = realId;
        this.userName = userName;
        NLogger.t("账号中心").i("初始化之后，userid = " + realId + "userName = " + userName);
        return true;
    }
}
