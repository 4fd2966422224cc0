/*
 * Fetches conversation data from the waiter server over REST: a user's recent conversation ids,
 * one conversation's history messages and the template group list. A lazily created singleton
 * holds no state. Each call looks up the server base URL by name, issues a GET through NHttpUitls
 * and reads the body from the result map under key "10". History messages are parsed with
 * RemoteNotifySendMessage, saved to the local database when new, and update the GlobalUtil
 * isLoadHistory flag as a side effect.
 */
package cn.lorrolor.conversation.restful;

import android.text.TextUtils;

import cn.lorrolor.conversation.receive.RemoteNotifySendMessage;
import cn.lorrolor.conversation.restful.templateid.TemplateIdInfo;
import cn.lorrolor.conversation.restful.templateid.TemplateidManager;
import cn.lorrolor.dbcenter.NDbManger;
import cn.lorrolor.dbcenter.XNDbHelper;
import cn.lorrolor.http.NHttpUitls;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NRestfulManager {

    private static NRestfulManager manager;

    private NRestfulManager() {
    }

    /**
     * Created lazily on the first call; the instance keeps no state of its own.
     */
    public static NRestfulManager getInstance() {
        if (manager == null) {
            manager = new NRestfulManager();
        }
        return manager;
    }


    /**
     * 获取该用户近5次会话列表信息
     *
     * @param site_id
     * @param customerid
     * @return
     */
    public JSONArray getCoversationListByUserid(String site_id, String customerid) {
        Map serverMap = SDKCoreManager.getInstance().getServer("会话列表");
        String urlBase = (String) serverMap.get("waiterServer");
        // Always asks for the last 5 conversations and sends the session token in the action
        // header.
        String url = urlBase + "/evs/" + site_id + "/storage/conversationstorage?a=gcc&customerid=" + customerid + "&count=5";

        Map<String, String> header = new HashMap<String, String>();
        header.put("action", SDKCoreManager.getInstance().getToken());
        //TODO 开发进行重构开发的时候要注意一下这里的网络请求，最重要的线程是在子线程
        Map<String, String> map = NHttpUitls.getInstance().doGet(url, header);
        NLogger.t("会话列表").d("获取某个人会话列表的url: %s; 结果： %s", url, map.toString());
        String responseBody = map.get("10");


        JSONArray jsonArray = null;
        // Returns null when the body is empty, is not valid JSON or has no converids array.
        if (!TextUtils.isEmpty(responseBody)) {
            try {
                JSONObject jo = new JSONObject(responseBody);
                jsonArray = jo.optJSONArray("converids");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    /**
     * 根据会话id(COVERSATIONID)，请求对应的历史消息
     *
     * @param converId
     * @param page
     * @param per_page
     * @return 新保存的历史消息列表
     */
    public List<String> getHistoryMsgByConverId(String siteId, String converId, int page, int per_page, int order) {
        Map serverMap = SDKCoreManager.getInstance().getServer("历史消息");
        String urlBase = (String) serverMap.get("waiterServer");
        // page, per_page and order are passed to the server unchanged.
        String url = urlBase + "/evs/" + siteId + "/storage/conversationstorage?a=gcm&converid=" + converId + "&page=" + page + "&per_page=" + per_page + "&order=" + order;

        Map<String, String> header = new HashMap<String, String>();
        header.put("action", SDKCoreManager.getInstance().getToken());
        //TODO 开发进行重构开发的时候要注意一下这里的网络请求，最重要的线程是在子线程
        Map<String, String> map = NHttpUitls.getInstance().doGet(url, header);
        NLogger.t("业务层历史消息").i("获取历史消息的url: %s; 结果：%s", url, map.toString());
        String responseBody = map.get("10");


        List<String> list = null;
        // An empty body gives null and an empty JSON array gives an empty list. Any exception,
        // including one from reading the template id when no GlobalUtil exists, discards the list
        // and returns null. Messages saved before that point stay in the database.
        if (!TextUtils.isEmpty(responseBody)) {
            try {
                list = new ArrayList<String>();
                JSONArray jsonArray = new JSONArray(responseBody);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    RemoteNotifySendMessage msgUtils = new RemoteNotifySendMessage(jo, true);
                    String msg = msgUtils.parseSendMessageJson(jo);
                    // Packets whose parse gives an empty string are skipped.
                    if (!TextUtils.isEmpty(msg)) {
                        String messageid = jo.optString("messageid", "");
                        XNDbHelper dbHelper = NDbManger.getInstance().getNDBHelper();
                        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
                        if (dbHelper != null) {
                            // Only messages that checkNewMsg accepts are saved. Of those, only
                            // messages whose conversation id starts with the current template id
                            // are returned, so history from other templates is stored but not
                            // listed.
                            if (dbHelper.checkNewMsg(messageid)) {
                                //先保存历史消息记录
                                dbHelper.saveMsg(msg);
                                if (converId.startsWith(GlobalUtilFactory.getGlobalUtil().templateId)) {
                                    list.add(msg);
                                }
                                if (globalUtil != null) {
                                    globalUtil.isLoadHistory = false;
                                }
                            } else {
                                // isLoadHistory ends up reflecting the last message handled: false
                                // if it was new, true if it was already stored. Example: three
                                // messages where only the last already exists leave it true.
                                if (globalUtil != null) {
                                    GlobalUtilFactory.getGlobalUtil().isLoadHistory = true;
                                }
                            }
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                list = null;
            }
        }
        return list;
    }


    /**
     * 获取该用指定的模板组id
     *
     * @return
     */
    public List<TemplateIdInfo> getTemplateInfoList() {
        Map serverMap = SDKCoreManager.getInstance().getServer("接待组列表");
        // Returns null when no server entry for the template group list exists; otherwise
        // TemplateidManager handles the request to the site's /template URL.
        if (serverMap == null) {
            return null;
        }
        String urlBase = (String) serverMap.get("waiterServer");
        String url = urlBase + "/evs/" + GlobalUtilFactory.siteId + "/template";

        return TemplateidManager.getInstance().getTemplateidInfo(url);
    }
}
