/*
 * Turns the JSON body of the server-address response into a flat map of address strings under
 * fixed key names, which NServersManager copies into its shared map. isEmpty is the pre-check that
 * the body is a JSON object with a non-empty serverAddr object. parseServer reads a different
 * layout depending on whether the global clientType is 2 or 1, and returns an empty map for any
 * other value. As a side effect it stores the server-to-local clock offset in the global utility.
 * Values read with optString become "" when the field is absent, rather than being left out.
 */
package cn.lorrolor.servercenter;

import android.text.TextUtils;

import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerBean {

    public class ProductInfo {
        String npanther;
        String npigeon;
        String nskyEye;
        String ndolphin;
    }

    public class ServerAddress {
        NPantherServer kpiServer;
        NAccountServer acountServer;
        NPigeonServer imServer;
        NSettingServer settingServer;
        NFileServer fileServer;
        NSkyEyeServer trailServer;
    }

    public class NPantherServer {
        String httpServer;
        String socketServer;
    }

    public class NAccountServer {
        String httpServer;
        String socketServer;
    }

    public class NPigeonServer {
        String httpServer;
        String socketServer;
    }

    public class NSettingServer {
        String httpServer;
        String socketServer;
    }

    public class NFileServer {
        String httpServer;
        String socketServer;
    }

    public class NSkyEyeServer {
        String httpServer;
        String socketServer;
    }

    public class CommonConfig {
        String TrailEnabled;
        String WindowOpenMode;
        String TrailEventLevel;
        String MessageNotificationMode;
    }

    /**
     * Returns true for null or empty text, text that is not a JSON object, a missing or non-object
     * serverAddr, or a serverAddr with no keys. For example, {"serverAddr":{}} gives length 0 and
     * so true.
     */
    public boolean isEmpty(String response) {
        int i = 0;
        if (TextUtils.isEmpty(response)) {
            return true;
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
                JSONObject server = jsonObject.getJSONObject("serverAddr");
                i = server.length();
            } catch (JSONException e) {
                e.printStackTrace();
                return true;
            }
        }
        return i <= 0;
    }

    /**
     * 解析服务器地址
     *
     * @return
     */
    public Map<String, String> parseServer(String response) {
        // Entries are added one at a time, so when an exception stops parsing, the returned map
        // still holds the keys put before it.
        Map<String, String> servers = new HashMap<String, String>();
        try {
            // A null result here makes NServersManager's copyMap clear its map.
            if (TextUtils.isEmpty(response))
                return null;
            JSONObject jsonObject = new JSONObject(response);
            GlobalUtil mGlobalUtil = GlobalUtilFactory.getGlobalUtil();
            if (mGlobalUtil == null)
                return null;
            // Visitant layout: productInfo, NMagicServer, NImstatusServer, NEagleServer and
            // commonConfig are optional. The servers read with getJSONObject are required, and a
            // missing one ends parsing at that point.
            if (mGlobalUtil.clientType == 2) {//js版接口不同
                if (jsonObject.has("productInfo")) {
                    JSONObject product = jsonObject.getJSONObject("productInfo");
                    servers.put("npanther", product.optString("NPanther"));
                    servers.put("npigeon", product.optString("NPigeon"));
                    servers.put("nskyEye", product.optString("NSkyEye"));
                    servers.put("ndolphin", product.optString("NDolphin"));
                }
                if (jsonObject.has("serverAddr")) {
                    JSONObject server = jsonObject.getJSONObject("serverAddr");

                    //kf列表服务器地址
                    JSONObject waiter = server.optJSONObject("NDolphinServer");
                    // optJSONObject gives null when NDolphinServer is absent, and the dereference
                    // then throws, so parsing stops with only the productInfo keys in the map.
                    servers.put("waiterServer", waiter.optString("httpServer", ""));

                    //魔法表情、颜文字接口
                    if (server.has("NMagicServer")) {
                        JSONObject magic = server.optJSONObject("NMagicServer");
                        servers.put("magicServer", magic.optString("httpServer", ""));
                    }

                    //push接口地址
                    if (server.has("NImstatusServer")) {
                        JSONObject push = server.optJSONObject("NImstatusServer");
                        servers.put("pushServer", push.optString("httpServer", ""));
                    }
                    JSONObject account = server.getJSONObject("NTAccountCenter-Visitant");
                    servers.put("httpServer_acount", account.optString("httpServer"));

                    JSONObject pigeon = server.getJSONObject("NPigeonServer");
                    String imServer = pigeon.optString("socketServer");
                    if (imServer.contains("tcp")) {
                        imServer = imServer.substring(imServer.indexOf("tcp"));
                        if (imServer.contains(";"))
                            imServer = imServer.substring(0, imServer.indexOf(";"));
                        servers.put("im_server", imServer);
                    }
                    servers.put("im_http", pigeon.optString("httpServer"));

                    JSONObject setting;
                    try {
                        // Tries NSettingServer and falls back to NTSettingServer; if both are
                        // missing, the second lookup throws and parsing ends.
                        setting = server.getJSONObject("NSettingServer");
                    } catch (JSONException e) {
                        setting = server.getJSONObject("NTSettingServer");
                    }
                    servers.put("setting_server", setting.optString("httpServer"));

                    JSONObject trail = server.getJSONObject("NSkyEyeServer");
                    servers.put("trail_server", trail.optString("httpServer"));

                    JSONObject file = server.getJSONObject("NFileServer");
                    servers.put("file_server", file.optString("httpServer"));

                    // 机器人服务器地址
                    if (server.has("NEagleServer")) {
                        JSONObject ai = server.getJSONObject("NEagleServer");
                        servers.put("ai_server", ai.optString("httpServer"));
                    }
                }
                // The offset is serverTime minus local currentTimeMillis, so a serverTime 2,000
                // above local time yields 2000. It overwrites the global value unconditionally. It
                // is also stored as text so that a cached map can restore it through
                // createTimeCorrect.
                long serverTime = jsonObject.optLong("serverTime", 0);
                if (serverTime != 0) {
                    mGlobalUtil.serverTime_correct = serverTime - System.currentTimeMillis();
                    servers.put("serverTimeCorrect", mGlobalUtil.serverTime_correct + "");
                    NLogger.t("时间矫正").i("获取服务器地址之后的时间矫正time=" + mGlobalUtil.serverTime_correct);
                }

                // commonConfig is optional; its three settings are copied as strings.
                if (jsonObject.has("commonConfig")) {
                    JSONObject config = jsonObject.getJSONObject("commonConfig");
                    servers.put("trailEnabled", config.optString("TrailEnabled"));
                    servers.put("trailEventLevel", config.optString("TrailEventLevel"));
                    servers.put("MessageNotificationMode", config.optString("MessageNotificationMode"));
                }

            } else if (mGlobalUtil.clientType == 1) {
                // App layout: every server is read with optJSONObject and dereferenced at once, so
                // any absent entry throws and leaves only the keys put before it. A missing
                // serverAddr yields an empty map.
                JSONObject server = jsonObject.optJSONObject("serverAddr");
                //getServer,client初始化实时接口参数,如客服列表
                JSONObject getServer = server.optJSONObject("NPantherServer");
                servers.put("kpiServer", getServer.optString("httpServer", ""));

                JSONObject clientServer = server.optJSONObject("NClientInitServer");
                servers.put("clientServer", clientServer.optString("httpServer", ""));

                //kf列表服务器地址
                JSONObject waiter = server.optJSONObject("NDolphinServer");
                servers.put("waiterServer", waiter.optString("httpServer", ""));

                JSONObject account = server.optJSONObject("NAccountServer");
                servers.put("httpServer_acount", account.optString("httpServer", ""));

                JSONObject pigeon = server.optJSONObject("NPigeonServer");
                servers.put("im_http", pigeon.optString("httpServer", ""));
                String imServer = pigeon.optString("socketServer", "");
                // Same tcp extraction as in the visitant branch.
                if (imServer.contains("tcp")) {
                    imServer = imServer.substring(imServer.indexOf("tcp"));
                    if (imServer.contains(";"))
                        imServer = imServer.substring(0, imServer.indexOf(";"));
                    servers.put("im_server", imServer);
                }

                JSONObject box = server.optJSONObject("NRegionServer");
                servers.put("box_http", box.optString("httpServer", ""));

                JSONObject apiGetway = server.optJSONObject("NApiGatewayServer");
                servers.put("apiGateWayServer", apiGetway.optString("httpServer", ""));

                JSONObject storage = server.optJSONObject("NStorageProvider");
                servers.put("storage_server", storage.optString("httpServer", ""));

                JSONObject kf = server.optJSONObject("KFServer");
                servers.put("kf_server", kf.optString("httpServer", ""));

                JSONObject setting = server.optJSONObject("NSettingServer");
                servers.put("setting_server", setting.optString("httpServer", ""));

                JSONObject file = server.optJSONObject("NFileServer");
                servers.put("file_server", file.optString("httpServer", ""));

                JSONObject push = server.optJSONObject("NImstatusServer");
                servers.put("pushServer", push.optString("httpServer", ""));

                JSONObject trail = server.optJSONObject("NSkyEyeServer");
                servers.put("trail_server", trail.optString("httpServer", ""));

                // Same offset computation as in the visitant branch; this layout reads no
                // productInfo or commonConfig.
                long serverTime = jsonObject.optLong("serverTime", 0);
                if (serverTime != 0) {
                    mGlobalUtil.serverTime_correct = serverTime - System.currentTimeMillis();
                    servers.put("serverTimeCorrect", mGlobalUtil.serverTime_correct + "");
                    NLogger.t("时间矫正").i("app获取服务器地址之后的时间矫正time=" + mGlobalUtil.serverTime_correct);
                }
            }
        } catch (Exception e) {
            // The exception is swallowed; from here the method returns the possibly partial map,
            // never null.
            NLogger.e("server地址解析异常");
            e.printStackTrace();
        }
        return servers;
    }
}
