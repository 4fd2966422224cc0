/*
 * Loads the chat-window settings and related server data for the SDK, and hands the results to a
 * listener or returns them. getChatWindowSettings parses stored settings text, or a built-in
 * default, and then fetches the network copy. When the network text differs, parseSetting saves
 * and parses it again. Parsing writes leave-message, branding and switch values into the shared
 * conversation manager and the global countdowns in NBusinessConditionQuerier. The other methods
 * make blocking HTTP calls for fast questions, common responses and conversation summaries, or
 * post a leave message. Each reads the response body from key "10" of the map NHttpUitls returns.
 */
package cn.lorrolor.settings;

import android.text.TextUtils;
import android.util.Log;

import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.conversation.msgutil.LeaveMsgSettingBody;
import cn.lorrolor.conversation.send.NFastQuestion;
import cn.lorrolor.http.NHttpUitls;
import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.imfsm.NBusinessConditionQuerier;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.manager.io.NConverCoreListener;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述	 聊窗设置。
 */
public class SettingsManager {
    /**
     * Lazily created single instance. destroyInstatnce clears it, and the next getInstance call
     * then builds a fresh one.
     */
    private static SettingsManager instance;

    /**
     * Fallback settings envelope, used when no stored text exists or parseSetting receives empty
     * text. It carries no sdkdisconnecttime key, so parsing it leaves the disconnect time at
     * defaultDisconnectTime.
     */
    private final String defaultSetting = "{\"msg\":\"获取成功\",\"code\":200,\"data\":{\"leaveMsg\":{\"is_replay_email\":1,\"open_type\":0,\"is_replay_sms\":0,\"updateTime\":0,\"params\":[{\"isRequired\":0,\"name\":\"name\",\"show\":1,\"rank\":1,\"message\":\"请输入您的昵称\",\"title\":\"姓名\",\"type\":\"text\",\"value\":\"请填写您的真实姓名\"},{\"isRequired\":0,\"name\":\"phone\",\"show\":1,\"rank\":2,\"message\":\"请填写移动电话号码\",\"title\":\"电话\",\"type\":\"text\",\"value\":\"请填写移动电话号码\"},{\"isRequired\":0,\"name\":\"email\",\"show\":1,\"rank\":3,\"message\":\"电子邮箱地址格式错误\",\"title\":\"邮箱\",\"type\":\"text\",\"value\":\"请填写您的邮箱地址\"},{\"isRequired\":0,\"name\":\"content\",\"show\":1,\"rank\":4,\"message\":\"留言内容不能为空\",\"title\":\"留言\",\"type\":\"textarea\",\"value\":\"请将您的问题详细写下，我们会尽快与您联系。\"}],\"templateid\":\"\",\"url\":\"\",\"updater\":\"\",\"noticeContent\":\"公告内容：\\n请留下您的信息，客服会在第一时间回复您的消息\",\"createrTime\":1494403730309,\"useable\":1,\"isNotice\":0,\"emailContent\":\"邮件内容\",\"creater\":\"admin\",\"smsContent\":\"短信内容\",\"siteid\":\"\",\"plan\":1},\"chatwindowid\":1,\"name\":\"在线客服\",\"logo\":\"\",\"autoconnect\":1,\"sdk\":{\"voice_recognition_position\":1,\"enable_smallVideo\":1,\"enable_voiceInfo\":1,\"enable_face\":1,\"enable_picture\":1,\"enable_evaluate\":1,\"enable_voice_recognition\":1,\"enable_staffservice\":1},\"disconnectionTime\":300000,\"fastQuestion\":[]},\"success\":true}";

    /**
     * 10 * 60 * 1000 = 600000 ms. It is used when the sdk block lacks sdkdisconnecttime, or when
     * reading that key throws.
     */
    private int defaultDisconnectTime = 10 * 60 * 1000;

    private SettingsManager() {
    }

    /**
     * Creates the instance on first use and returns the same object on later calls, until
     * destroyInstatnce runs.
     */
    public static SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    /**
     * 从网络获取聊窗设置信息
     */
    private String getInfoFromNet(GlobalUtil globalUtil, Map<String, String> servers) {
        String infoFromNet = "";
        if (globalUtil.checkNetState() && servers != null) {
            String url = servers.get("setting_server") + "/webChat/" + GlobalUtilFactory.siteId + "/sdk";
            Map<String, String> values = new HashMap<>();
            values.put("action", SDKCoreManager.getInstance().getToken());
            Map postResult = NHttpUitls.getInstance().doGet(url, values);
            NLogger.t("聊窗设置").i("网络获取: " + url + "  result = " + postResult.toString());
            infoFromNet = (String) postResult.get("10");
        }
        return infoFromNet;
    }

    /**
     * 获取聊窗设置信息：先解析本地保存的配置（没有就用默认值），
     * 再取网络的配置，与本地不同时保存并重新解析。
     *
     * @param nicker 昵称
     */
    public void getChatWindowSettings(String nicker, NConverCoreListener converCoreListener) {
        if (null == GlobalUtilFactory.getGlobalUtil()) {
            return;
        }
        // Cleared before parsing so that a notice from an earlier load does not remain.
        GlobalUtilFactory.getGlobalUtil().leaveMsgNotice = null;
        // The stored copy is read under the siteId key. initSettingsInfo writes to that same key.
        String infoConfigLocal = (String) SDKCoreManager.getInstance().getConfig(GlobalUtilFactory.siteId, "", "chatwindowsettings");
        if (TextUtils.isEmpty(infoConfigLocal)) {
            // 本地没有取值，取默认值。
            infoConfigLocal = defaultSetting;
        }

        boolean parseLocal = false;
        if (!TextUtils.isEmpty(infoConfigLocal)) {
            // 本地有就解析，没有就不解析。
            parseSetting(nicker, converCoreListener, infoConfigLocal, false, true);
            parseLocal = true;
        }

        // 获取网络的聊窗配置。进行对比，如果有不同，就保存新的，然后再重新解析一下。
        Map<String, String> server = SDKCoreManager.getInstance().getServer("聊窗设置");
        String infoFrNet = getInfoFromNet(GlobalUtilFactory.getGlobalUtil(), server);
        if (!TextUtils.isEmpty(infoFrNet) && !infoFrNet.equals(infoConfigLocal)) {
            // 比较新就保存，然后解析。
            parseSetting(nicker, converCoreListener, infoFrNet, true, parseLocal);
        }

    }

    /**
     * 解析聊窗配置
     *
     * @param nicker             昵称
     * @param converCoreListener 接收解析结果的监听
     * @param jsonStr            待解析的json字符串（为空时使用默认配置）
     * @param save               是否需要保存
     * @param objIsSave          获取保存字段
     */
    private void parseSetting(String nicker, NConverCoreListener converCoreListener, String jsonStr, boolean save, boolean objIsSave) {
        if (TextUtils.isEmpty(jsonStr)) {
            jsonStr = defaultSetting;
        }
        if (!TextUtils.isEmpty(jsonStr)) {
            if (save) {
                SDKCoreManager.getInstance().saveConfig(SDKCoreManager.getInstance().getNtid(),
                        jsonStr, "chatwindowsettings");
            }
            NConversationManager conversationManager = SDKCoreManager.getInstance().getConversationManager();
            try {
                JSONObject allJson = new JSONObject(jsonStr);
                NLogger.t("聊窗设置").i(allJson.toString());
                // getJSONObject throws when "data" or "leaveMsg" is missing. The catch below then
                // reports the failure through loadSettingFail for the local text; a broken network
                // text leaves the local result in place.
                JSONObject dataJson = allJson.getJSONObject("data");
                JSONObject leaveMsg = dataJson.getJSONObject("leaveMsg");
                // 留言相关
                int available = leaveMsg.optInt("useable", 0);
                conversationManager.leaveMsgPlan = leaveMsg.optInt("plan", 0);
                conversationManager.leaveMsgURL = leaveMsg.optString("url", "");
                int isNotice = leaveMsg.optInt("isNotice", 0);
                // The has test makes an absent noticeContent yield "", the same as optString's
                // default.
                String noticeContent = leaveMsg.has("noticeContent") ? leaveMsg.optString("noticeContent", "") : "";
                String leavejso = leaveMsg.optString("leavejso", "");
                conversationManager.isAvailableLeavemsg = available != 0;
                //如果为留言信息
                if (leaveMsg.toString().contains("params")) {
                    JSONArray leaveParams = leaveMsg.getJSONArray("params");
                    List<LeaveMsgSettingBody> leaveMsgSettingBodies = new ArrayList<>();
                    for (int i = 0; i < leaveParams.length(); i++) {
                        JSONObject object = leaveParams.optJSONObject(i);
                        // Entries that are not JSON objects are skipped, so the list can be
                        // shorter than the array.
                        if (object == null) continue;
                        LeaveMsgSettingBody body = new LeaveMsgSettingBody();
                        body.title = object.optString("title", "");
                        body.required = object.optInt("isRequired", 0);
                        body.show = object.optInt("show", 0);
                        body.value = object.optString("value", "");
                        body.message = object.optString("message", "");
                        leaveMsgSettingBodies.add(body);
                    }
                    // The leave-message callback fires only when params was found. It passes the
                    // raw available and isNotice ints, not the boolean stored on the manager.
                    if (converCoreListener != null) {
                        converCoreListener.onLeaveMsgInfo(nicker, GlobalUtilFactory.getGlobalUtil().templateId,
                                available, isNotice, noticeContent, leavejso, leaveMsgSettingBodies);
                    }
                }

                // The listener receives the value from the settings text, defaulting to 0 when
                // absent. conversationManager.autoconnect is not written here, and loadSettingFail
                // still reports that field.
                int autoconnect = conversationManager.autoconnect;
                //自动发起会话与头像以及名称
                autoconnect = dataJson.optInt("autoconnect", 0);
                // Chained assignment: the same string is stored on the manager and kept locally
                // for the callback.
                String logo = conversationManager.enterpriseLogo = dataJson.optString("logo", "");
                String name = conversationManager.enterpriseName = dataJson.optString("name", "");

                // Stays 0 when no sdk block is found. That 0 reaches the listener as the
                // evaluation switch.
                int evaluateType = 0;
                // Same substring test as for params. getJSONObject throws when "sdk" appears only
                // as text but is not an object under that key.
                if (dataJson.toString().contains("sdk")) {
                    JSONObject sdkJson = dataJson.getJSONObject("sdk");
                    if (sdkJson != null) {
                        //相关的开关设置
                        int common_problems = sdkJson.optInt("common_problems", 1);
                        int enable_smallVideo = sdkJson.optInt("enable_smallVideo", 1);
                        int enable_voiceInfo = sdkJson.optInt("enable_voiceInfo", 1);
                        int enable_face = sdkJson.optInt("enable_face", 1);
                        int enable_picture = sdkJson.optInt("enable_picture", 1);
                        evaluateType = sdkJson.optInt("enable_evaluate", 1);
                        int enable_staffservice = sdkJson.optInt("enable_staffservice", 1);

                        int enable_voice_recognition = sdkJson.optInt("enable_voice_recognition", 1);
                        int voice_recognition_position = sdkJson.optInt("voice_recognition_position", 1);
                        int enable_input_guide = sdkJson.optInt("enable_input_guide", 1);

                        // Only clientType 2 copies the switches and the disconnect time into
                        // shared state. For other client types, only evaluateType leaves this
                        // block, through the callback.
                        if(GlobalUtilFactory.getGlobalUtil().clientType == 2){
                            conversationManager.enable_evaluate = evaluateType;
                            conversationManager.enable_face = enable_face;
                            conversationManager.enable_picture = enable_picture;
                            conversationManager.enable_smallVideo = enable_smallVideo;
                            conversationManager.enable_voiceInfo = enable_voiceInfo;
                            conversationManager.common_problems = common_problems;
                            conversationManager.enable_staffservice = enable_staffservice;
                            conversationManager.voice_recognition_position = voice_recognition_position;
                            conversationManager.enable_voice_recognition = enable_voice_recognition;
                            conversationManager.enable_input_guide = enable_input_guide;

                            // The finally block copies the same value into all four countdowns,
                            // whether it was read or fell back. For example, sdkdisconnecttime
                            // 300000 sets each countdown to 300000. A missing key sets each to
                            // 600000.
                            try {
                                conversationManager.sdkdisconnecttime = sdkJson.optLong("sdkdisconnecttime", defaultDisconnectTime);
                            } catch (Exception e) {
                                conversationManager.sdkdisconnecttime = defaultDisconnectTime;
                            } finally {
                                NBusinessConditionQuerier.FOREGROUND_IM_COUNTDOWN = conversationManager.sdkdisconnecttime;
                                NBusinessConditionQuerier.BACKGROUND_IM_COUNTDOWN = conversationManager.sdkdisconnecttime;
                                NBusinessConditionQuerier.BACKGROUND_TIMEOUT = conversationManager.sdkdisconnecttime;
                                NBusinessConditionQuerier.NET_INVALID_TIMEOUT = conversationManager.sdkdisconnecttime;
                            }

                            Log.i("会话断开时间", "时间: " + conversationManager.sdkdisconnecttime);
                        }
                    }
                }

                // Passes the full settings text, so the listener can keep or re-read fields not
                // parsed here.
                if (converCoreListener != null) {
                    converCoreListener.onSettingsInfo(nicker, name, logo, autoconnect, evaluateType, jsonStr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Only the local pass reports failure. A broken network text leaves the listener
                // with the result of the local parse.
                if (!save) {
                    loadSettingFail(nicker, converCoreListener);
                }
            }

        } else {
            loadSettingFail(nicker, converCoreListener);
        }
    }

    /**
     * 加载聊窗设置信息失败
     *
     * @param nicker             客服昵称
     * @param converCoreListener 接收结果的监听
     */
    private void loadSettingFail(String nicker, NConverCoreListener converCoreListener) {
        if (converCoreListener != null) {
            converCoreListener.onSettingsInfo(nicker, "", "",
                    SDKCoreManager.getInstance().getConversationManager().autoconnect, 0, "");
        }
    }

    /**
     * 置空单例。
     */
    public void destroyInstatnce() {
        if (instance != null) {
            instance = null;
        }
    }


    /**
     * <p>从网络获取常见问题，获取不到时返回空字符串。</p>
     *
     * @param cornercode 专属客服的编码。
     * @param question   用户的问题
     */
    public String getFastQuestion(String cornercode, String question) {
        NFastQuestion fastQuestion = new NFastQuestion(GlobalUtilFactory.siteId, cornercode, question);
        String param = fastQuestion.getParam();
        Map<String, String> servers = SDKCoreManager.getInstance().getServer("常见问题");
        String storageurl = servers.get("im_http") + "/evs/" + GlobalUtilFactory.siteId + "/storage/fastQuestion?" + param;
        if (!TextUtils.isEmpty(cornercode)) {
            storageurl = servers.get("im_http") + "/evs/" + GlobalUtilFactory.siteId + "/storage/fastQuestion?" + param
                    + "&templateid=" + cornercode;
        }
        Map postResult = NHttpUitls.getInstance().doGet(storageurl);
        String deftDate = (String) postResult.get("10");
        if (!TextUtils.isEmpty(deftDate)) {
            return deftDate;
        }
        return "";
    }

    /**
     * 获取常用推荐话术的信息，建议在子线程中调用该方法。
     *
     * @param userId     用户的编码
     * @param cornerCode 专属客服的编码
     * @param siteId     需要查询的网站编码
     * @return 返回获取到的常用推荐话术列表, null 为出错了，或者没有。
     */
    public List<NFastResponseBean> getFastRespones(String userId, String cornerCode, String siteId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        Map<String, String> serverMap = SDKCoreManager.getInstance().getServer("常用话术");
        if (serverMap != null) {
            String urlHead = serverMap.get("setting_server");
            String params = "";
            // When both cornerCode and siteId are non-empty, both query values are sent.
            if (TextUtils.isEmpty(cornerCode) && TextUtils.isEmpty(siteId)) {
                params = "/fastResponse/" + userId;
            } else if (!TextUtils.isEmpty(cornerCode) && TextUtils.isEmpty(siteId)) {
                params = "/fastResponse/" + userId + "?templateid=" + cornerCode;
            } else if (TextUtils.isEmpty(cornerCode) && !TextUtils.isEmpty(siteId)) {
                params = "/fastResponse/" + userId + "?userid=" + siteId;
            } else {
                params = "/fastResponse/" + userId + "?templateid=" + cornerCode + "&userid=" + siteId;
            }

            String url = urlHead + params;
            Map<String, String> headMap = new HashMap<>();
            headMap.put("action", SDKCoreManager.getInstance().getToken());
            Map postMap = NHttpUitls.getInstance().doGet(url, headMap);
            String postStr = (String) postMap.get("10");
            // Only the base URL is logged here, not the path and query that follow it.
            NLogger.t("常用话术").i("url= " + urlHead + ";结果：" + postStr);
            if (!TextUtils.isEmpty(postStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(postStr);
                    int code = jsonObject.optInt("code");
                    boolean success = jsonObject.optBoolean("success");
                    if (success && code == 200) {
                        // 成功
                        return parseNFastResponseJson(jsonObject.optJSONArray("data"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 获取api服务器上的summary信息，建议在子线程中获取该信息
     */
    public List<NConversationSummary> getSummarys(String token) {
        Map<String, String> serverMap = SDKCoreManager.getInstance().getServer("会话总结");
        if (serverMap != null) {
            String urlHead = serverMap.get("setting_server");

            String summaryUrl = "/summary/" + token + "/entire";
            String allUrl = urlHead + summaryUrl;
            Map<String, String> headMap = new HashMap<>();
            headMap.put("action", SDKCoreManager.getInstance().getToken());
            Map postMap = NHttpUitls.getInstance().doGet(allUrl, headMap);
            String postStr = (String) postMap.get("10");
            NLogger.t("会话总结").i("url：" + allUrl + "结果：" + postStr);
            if (!TextUtils.isEmpty(postStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(postStr);
                    int code = jsonObject.optInt("code");
                    boolean success = jsonObject.optBoolean("success");
                    if (success && code == 200) {
                        // 成功
                        return parseSummaryJson(jsonObject.optJSONArray("data"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Refreshes the stored settings at most once per two days. The work runs on a pool thread and
     * only stores the text; it does not parse it. The next getChatWindowSettings call then picks
     * the text up as its local copy.
     */
    public void initSettingsInfo() {
        // The time is kept under the "settingsInfoTime" key in the same store, defaulting to "0".
        // With no saved time, diff is the whole epoch in seconds, so the first call always
        // fetches.
        String settingsTime = (String) SDKCoreManager.getInstance().getConfig("settingsInfoTime", "0", "chatwindowsettings");
        // Taken before the task is submitted, so the saved time marks when the check ran, not when
        // the fetch finished.
        final long nowT = System.currentTimeMillis();
        long diff = (nowT - Long.valueOf(settingsTime)) / 1000;
        // 2 * 24 * 60 * 60 = 172800 seconds. A time saved 172800 s ago does not refetch; one saved
        // 172801 s ago does.
        if (diff > 2 * 24 * 60 * 60) {
            // 距上次获取超过两天，才从网络重新获取并保存。
            NtThreadPools.getInstance().getThread().execute(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> servers = SDKCoreManager.getInstance().getServer("聊窗设置");
                    GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
                    String infoFromNet = getInfoFromNet(globalUtil, servers);
                    if (TextUtils.isEmpty(infoFromNet)) {
                        return;
                    }
                    // The timestamp is saved only after a non-empty fetch, so a failed fetch is
                    // retried on the next call.
                    SDKCoreManager.getInstance().saveConfig("settingsInfoTime", nowT + "", "chatwindowsettings");
                    // Writes to the siteId key that getChatWindowSettings reads first.
                    SDKCoreManager.getInstance().saveConfig(GlobalUtilFactory.siteId, infoFromNet, "chatwindowsettings");
                }
            });
        }
    }

    /**
     * 解析常用服务器回传的json数据
     *
     * @param data 服务器回传的data数据
     */
    public List<NFastResponseBean> parseNFastResponseJson(JSONArray data) {
        if (data == null) {
            return null;
        }

        try {
            List<NFastResponseBean> fastResponseBeen = new ArrayList<>();
            int length = data.length();

            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = data.optJSONObject(i);
                NFastResponseBean nFastResponseBean = new NFastResponseBean();
                // A group without a fastResponses array gets a null children list, not an empty
                // one.
                nFastResponseBean.fastResponses = parseNfFastResponseChildrensJson(jsonObject.optJSONArray("fastResponses"));
                nFastResponseBean.groupId = jsonObject.optString("groupId", "");
                nFastResponseBean.groupName = jsonObject.optString("groupName", "");
                nFastResponseBean.createrTime = jsonObject.optLong("createrTime", 0);
                nFastResponseBean.level = jsonObject.optInt("level", 0);
                nFastResponseBean.remark = jsonObject.optString("remark", "");
                nFastResponseBean.templateid = jsonObject.optString("templateid", "");
                nFastResponseBean.updater = jsonObject.optString("updater", "");
                nFastResponseBean.updateTime = jsonObject.optLong("updateTime", 0);
                nFastResponseBean.userid = jsonObject.optString("userid", "");
                fastResponseBeen.add(nFastResponseBean);
            }
            return fastResponseBeen;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds one NFastResponseChildren per element, with type defaulting to 1 and other numbers to
     * 0. An exception, such as from an element that is not an object, is printed, and null is
     * returned in place of the partial list.
     */
    public List<NFastResponseChildren> parseNfFastResponseChildrensJson(JSONArray data) {
        if (data == null) {
            return null;
        }

        try {
            List<NFastResponseChildren> children = new ArrayList<>();
            int length = data.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = data.optJSONObject(i);
                NFastResponseChildren fastResponseChildren = new NFastResponseChildren();
                fastResponseChildren.response = jsonObject.optString("response", "");
                fastResponseChildren.type = jsonObject.optInt("type", 1);
                fastResponseChildren.createrTime = jsonObject.optLong("createrTime", 0);
                fastResponseChildren.groupId = jsonObject.optString("groupId", "");
                fastResponseChildren.itemId = jsonObject.optString("itemId", "");
                fastResponseChildren.level = jsonObject.optInt("level", 0);
                fastResponseChildren.rank = jsonObject.optInt("rank", 0);
                fastResponseChildren.siteid = jsonObject.optString("siteid", "");
                fastResponseChildren.title = jsonObject.optString("title", "");
                children.add(fastResponseChildren);
            }
            return children;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析会话总结封装的类
     */
    public List<NConversationSummary> parseSummaryJson(JSONArray data) {
        if (data == null) {
            return null;
        }

        try {
            List<NConversationSummary> list = new ArrayList<>();
            int length = data.length();
            for (int i = 0; i < length; i++) {
                NConversationSummary conversationSummary = new NConversationSummary();
                JSONObject jsonObject = data.getJSONObject(i);
                String children = jsonObject.optJSONArray("children").toString();
                conversationSummary.children = children;
                conversationSummary.content = jsonObject.optString("content", "");
                conversationSummary.createdTime = jsonObject.optLong("createdTime", 0L);
                // optString without a default returns "" for a missing key, and optBoolean gives
                // false. Missing rank and type default to 1.
                conversationSummary.creater = jsonObject.optString("creater");
                conversationSummary.isCommon = jsonObject.optBoolean("isCommon");
                conversationSummary.parentid = jsonObject.optString("parentid");
                conversationSummary.rank = jsonObject.optInt("rank", 1);
                conversationSummary.siteid = jsonObject.optString("siteid");
                conversationSummary.startTime = jsonObject.optLong("startTime", 0L);
                conversationSummary.stopTime = jsonObject.optLong("stopTime", 0L);
                conversationSummary.summaryid = jsonObject.optString("summaryid");
                conversationSummary.type = jsonObject.optInt("type", 1);
                conversationSummary.updatedTime = jsonObject.optLong("updatedTime", 0L);
                conversationSummary.updater = jsonObject.optString("updater");
                list.add(conversationSummary);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 发送留言信息。
     *
     * @param param 留言内容参数
     */
    public void sendLeaveMsg(String param) {
        Map<String, String> servers = SDKCoreManager.getInstance().getServer("留言");
        String url = servers.get("setting_server") + "/leaveMsg/addLeaveMsg/" + GlobalUtilFactory.siteId;

        Map<String, Object> postArray = new HashMap<>();
        postArray.put("action", "json");

        postArray.put("param", param);

        NHttpUitls.getInstance().doPost(url, postArray);
    }

}
