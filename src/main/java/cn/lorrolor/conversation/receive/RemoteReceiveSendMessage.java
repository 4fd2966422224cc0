/*
 * Turns a sent-message JSON packet into the JSON string stored in the local database.
 * parseSendMessageJson copies the packet's ids and time into inherited BaseMsg fields. It then
 * builds a per-type message object (text, image, voice, hyper-media, attachment or fallback) and
 * ends with getMsg4DB. For hyper-media it assembles a magicbox URL from the packet's params,
 * fetches the HTML through NHttpUitls and caches it in the static htmlmap keyed by URL, so every
 * instance shares one cache. fileNameOf and replaceReg are helpers for local file paths and URL
 * rewriting.
 */
package cn.lorrolor.conversation.receive;

import android.text.TextUtils;
import android.util.Log;

import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.http.NHttpUitls;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.servercenter.NServersManager;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收json包裹下的消息
 */
public class RemoteReceiveSendMessage extends BaseMsg {
    private JSONObject jo;
    private boolean isHistoryMsg;//表示是否描述历史消息


    /**
     * Cache of fetched hyper-media HTML keyed by the full request URL, shared by all instances for
     * the life of the process; the shown code only ever adds entries and never removes them.
     */
    private static Map<String, String> htmlmap = new HashMap<>();


    /**
     * 替换
     *
     * @param url
     * @param parameter 要被替换的模块
     * @param value
     * @return
     */
    private String replaceReg(String url, String parameter, String value) {
        // Rewrites every occurrence of parameter=... up to the next '&' or the end into
        // parameter=value, with the parameter name placed in the regex as-is. Example: url
        // "a=1&xn_cmtid=5&b=2", parameter "xn_cmtid" and value "9" give "a=1&xn_cmtid=9&b=2". An
        // absent parameter leaves the URL unchanged.
        String reg = "(" + parameter + "=[^&]*)";
        url = url.replaceAll(reg, parameter + "=" + value);
        return url;
    }

    /**
     * 取文件名（去掉目录部分）
     */
    private static String fileNameOf(String name) {
        // Keeps whatever follows the last '/' or '\', so both separator styles are stripped. With
        // neither, the index is -1 and the whole name is kept. Example: "a/b\c.jpg" gives
        // max(1,3)=3, so the result is "c.jpg".
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String fileName = name.substring(index + 1);
        // Dot names are rejected, so joining with a local directory yields just the directory
        // rather than a "." or ".." entry.
        if (fileName.equals(".") || fileName.equals("..")) {
            return "";
        }
        return fileName;
    }

    /**
     * 发包解析
     *
     * @param msg0 JSON包裹下的消息json
     * @return 存入数据库的json
     */
    public String parseSendMessageJson(JSONObject msg0) {
        // GlobalUtil supplies the client type, local directories and fallback template id; without
        // it nothing is parsed and an empty string is returned.
        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        NConversationManager manager = SDKCoreManager.getInstance().getConversationManager();
        String retMessage = "";
        if (globalUtil == null) {
            return retMessage;
        }
        try {


            // These fill inherited BaseMsg fields that getMsg4DB reads at the end. Missing keys
            // become empty ids, time 0 and message type 11 (text).
            converid = msg0.optString("converid", "");
            messageid = msg0.optString("messageid", "");
            createat = msg0.optLong("createat", 0);

            msgtype = msg0.optInt("msgtype", 11);

            // sys is fixed at 0 here, so every branch below that checks it always adds sendstatus
            // 1.
            status_msg = 1;
            sys = 0;


            int usertype = globalUtil.clientType;
            /**
             * 文本
             */
            JSONObject message;
            if (msgtype == 11) {
                message = new JSONObject();
                message.put("message", msg0.optString("message", ""));
                message.put("sys", sys);
                message.put("usertype", usertype);
                // The whole original packet is kept as a string under body, next to the extracted
                // fields.
                message.put("body", msg0.toString());
                if (sys == 0) {
                    message.put("sendstatus", 1);
                }
                this.message = message.toString();
            }
            /**
             * 图片
             */
            else if (msgtype == 12) {
                message = new JSONObject();
                message.put("message", msg0.optString("message", ""));
                message.put("url", msg0.optString("url"));
                // Local thumbnail and full-image paths are the configured directories plus the
                // bare file name from the message text, e.g. picdir + "c.jpg".
                message.put("picthumbpath", globalUtil.picthumbdir + fileNameOf(msg0.optString("message", "")));
                message.put("sourceurl", msg0.optString("sourceurl"));
                message.put("picpath", globalUtil.picdir + fileNameOf(msg0.optString("message", "")));
                message.put("size", msg0.optString("size"));
                message.put("extension", msg0.opt("extension"));
                message.put("sys", sys);
                if (sys == 0) {
                    message.put("sendstatus", 1);
                }
                message.put("body", msg0.toString());
                message.put("usertype", usertype);
                this.message = message.toString();
            }
            /**
             * 语音
             */
            else if (msgtype == 13) {
                message = new JSONObject();
                message.put("message", msg0.optString("message", ""));
                // Voice reads its download url from sourceurl, while the image and attachment
                // branches read url.
                message.put("url", msg0.optString("sourceurl"));
                message.put("path", globalUtil.audiodir + fileNameOf(msg0.optString("message", "")));
                message.put("size", msg0.optString("size"));
                message.put("duration", msg0.optInt("duration"));
                message.put("sys", sys);
                if (sys == 0) {
                    message.put("sendstatus", 1);
                }
                message.put("body", msg0.toString());
                message.put("usertype", usertype);
                this.message = message.toString();
            }

            /**
             * 超级消息
             */
            else if (msgtype == 15) {
                StringBuilder magicUrlParam = new StringBuilder();
                message = new JSONObject();
                message.put("message", msg0.optString("message", ""));

                // getJSONObject throws when params is missing, and the outer catch then returns an
                // empty string.
                JSONObject jo_params = msg0.getJSONObject("params");
                Iterator<String> it = jo_params.keys();
                String key;
                String value;
                String customJson = null;
                String snapCmtName = null;
                String snapCmtId = null;
                String snapResultId = null;
                int snapCmtType = 0;
                // The base address comes from the server configuration entry for hyper-media; the
                // query string built below follows /magicbox/index?.
                String magicServer = NServersManager.getInstance().getServer("超媒体").get("magicServer");
                while (it.hasNext()) {
                    key = String.valueOf(it.next());
                    value = jo_params.getString(key);

                    //部分参数使用本地的值
                    if (key.equals("xn_siteid")) {
                        value = GlobalUtilFactory.siteId;
                    } else if (key.equals("xn_version")) {
                        value = "V3.1.7";
                    } else if (key.equals("xn_devicetype")) {
                        value = "AndroidApp";
                    } else if (key.equals("xn_userrole")) {
                        value = "1";
                    } else if (key.equals("xn_waiterid")) {
                        value = manager.waiterId;
                    } else if (key.equals("xn_ntid")) {
                        value = SDKCoreManager.getInstance().getNtid();
                    } else if (key.equals("xn_cmtid")) {

                    } else if (key.equals("userid")) {
                        value = SDKCoreManager.getInstance().getUserId();
                    } else if (key.equals("custome")) {

                    }


                    magicUrlParam.append(key);
                    // A non-empty custome value gets special handling; an empty one falls through
                    // to plain encoding.
                    if (key.equals("custome") && !value.isEmpty()) {
                        Log.i("吸底超媒体测试", value);
                        //对 新增快照评价（xn_snapcmtid，xn_snapresultid，xn_snapcmttype，xn_snapcmtname）做特殊处理
                        if (value.contains("snapcmtinfo")) {
                            customJson = value.substring(0, value.indexOf("snapcmtinfo"));
                            String snapJson = value.replace(customJson, "");
                            snapJson = snapJson.replace("snapcmtinfo=", "");

                            JSONObject snapObj;
                            try {
                                snapObj = new JSONObject(snapJson);
                                snapCmtName = snapObj.optString("xn_snapcmtname", "");
                                snapCmtId = snapObj.optString("xn_snapcmtid", "");
                                snapResultId = snapObj.optString("xn_snapresultid", "");
                                snapCmtType = snapObj.optInt("xn_snapcmttype", 0);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        } else {
                            customJson = value;
                        }

                        // Encoding and then restoring '=' and '&' escapes everything else but
                        // keeps nested key=value pairs inside custome as separate query
                        // parameters.
                        customJson = URLEncoder.encode(customJson);
                        customJson = customJson.replace("%3D", "=");
                        customJson = customJson.replace("%26", "&");

                        customJson = customJson.replace("%3D", "=");
                        customJson = customJson.replace("%26", "&");
                        magicUrlParam.append("=").append(customJson);
                    } else {
                        // Ordinary values are fully URL-encoded, and each pair is then closed with
                        // '&'.
                        value = URLEncoder.encode(value);
                        magicUrlParam.append("=").append(value);
                    }
                    magicUrlParam.append("&");
                }

                //hyperdata中的参数统一拼接到后面
                Map<String, String> hyperdata = globalUtil.hyperdata;
                if (hyperdata != null) {
                    Iterator hyperit = hyperdata.keySet().iterator();
                    while (hyperit.hasNext()) {
                        String k = (String) hyperit.next();
                        magicUrlParam.append("&").append(k)
                                .append("=").append(hyperdata.get(k));
                    }
                }


                String url = magicServer + "/magicbox/index?" + magicUrlParam.toString();


                String content = "";
                // Positions 10 and 11 get the template id, the current time and the page level
                // appended; the timestamp makes each such URL differ from call to call.
                int position = msg0.optInt("position", 0);
                if (position == 10 || position == 11) {
                    url += "&templateid=" + GlobalUtilFactory.getGlobalUtil().templateId + "&datetime=" + System.currentTimeMillis() + "&pagelevel=" + GlobalUtilFactory.getGlobalUtil().pageLevel;

                }
                // The cache is looked up by the exact URL, and a hit skips the network request
                // further down.
                if (htmlmap != null && htmlmap.size() > 0) {
                    Iterator iterator = htmlmap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key0 = (String) iterator.next();
                        String value0 = htmlmap.get(key0);
                        if (key0.equals(url)) {
                            content = value0;
                        }
                    }
                }
                String snapContent = null;
                if (htmlmap != null && htmlmap.size() > 0) {
                    Iterator iterator = htmlmap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key0 = (String) iterator.next();
                        String value0 = htmlmap.get(key0);
                        if (key0.equals(null)) {
                            snapContent = value0;
                        }
                    }
                }
                String hyperUrlSnap = null;
                // A snapshot rating was found in custome. A second URL is built from the current
                // one plus rating type, template, time and page level. The rating id, result id
                // and encoded name are then swapped into their parameters, and snapcmtinfo is
                // blanked in both URLs.
                if (!TextUtils.isEmpty(snapCmtName)) {


                    //拼接平级参数
                    StringBuilder stringBuilder = new StringBuilder(url);
                    stringBuilder.append("&");
                    stringBuilder.append("xn_snapcmttype=");
                    stringBuilder.append(snapCmtType);
                    //拼接templateId 信息
                    stringBuilder.append("&");
                    stringBuilder.append("templateid=");
                    stringBuilder.append(GlobalUtilFactory.getGlobalUtil().templateId);
                    stringBuilder.append("&");
                    stringBuilder.append("datetime=");
                    stringBuilder.append(System.currentTimeMillis());
                    stringBuilder.append("&");
                    stringBuilder.append("pagelevel=");
                    stringBuilder.append(GlobalUtilFactory.getGlobalUtil().pageLevel);
                    hyperUrlSnap = stringBuilder.toString();
                    hyperUrlSnap = replaceReg(hyperUrlSnap, "xn_cmtid", snapCmtId);
                    hyperUrlSnap = replaceReg(hyperUrlSnap, "resultId", snapResultId);
                    hyperUrlSnap = replaceReg(hyperUrlSnap, "xn_cmtname", URLEncoder.encode(snapCmtName));
                    hyperUrlSnap = replaceReg(hyperUrlSnap, "snapcmtinfo", "");
                    url = replaceReg(url, "snapcmtinfo", "");
                    //TODO 开发进行重构开发的时候要注意一下这里的网络请求，最重要的线程是在子线程
                    snapContent = NHttpUitls.getInstance().doGet(hyperUrlSnap).get("10");

                }

                NLogger.t("超媒体").i("超媒体链接snap  url= " + hyperUrlSnap);
                // The main URL is fetched only on a cache miss, and the result is stored under the
                // final URL unless that URL carries a timestamp.
                if (TextUtils.isEmpty(content)) {
                    //TODO 开发进行重构开发的时候要注意一下这里的网络请求，最重要的线程是在子线程
                    content = NHttpUitls.getInstance().doGet(url).get("10");

                    if (position != 10 && position != 11) {
                        htmlmap.put(url, content);
                    }

                }

                NLogger.t("超媒体").i("超媒体链接url= " + url);


                // Unlike the other branches, this object carries no sys, usertype, body or
                // sendstatus fields. The snapshot pair is added only when snapshot HTML came back
                // non-empty.
                message.put("hyperhtml", content);
                message.put("hyperurl", url);
                message.put("position", position);
                if (!TextUtils.isEmpty(snapContent)) {
                    message.put("snaphyperhtml", snapContent);
                    message.put("hyperUrlSnap", hyperUrlSnap);
                }
                this.message = message.toString();
            }

            /**
             * 附件消息 messageType = 17
             */
            else if (msgtype == 17) {
                message = new JSONObject();
                message.put("message", msg0.optString("message", ""));
                message.put("url", msg0.optString("url"));
                message.put("filepath", globalUtil.filedir + fileNameOf(msg0.optString("message", "")));
                message.put("size", msg0.optString("size"));
                message.put("extension", msg0.opt("extension"));
                message.put("sys", sys);
                message.put("usertype", usertype);
                if (sys == 0) {
                    message.put("sendstatus", 1);
                }
                message.put("body", msg0.toString());
                this.message = message.toString();
            }
            // msgtype 14 leaves the message content unset
            else if (msgtype != 14) {
                message = new JSONObject();
                message.put("message", msg0.optString("message", ""));
                message.put("body", msg0.toString());
                message.put("sys", sys);
                message.put("usertype", usertype);
                if (sys == 0) {
                    message.put("sendstatus", 1);
                }
                this.message = message.toString();
            }


            // superMsgType 2 is set for every parsed packet, including type 14, whose message
            // content stays unset.
            superMsgType = 2;
            try {
                // The template id is the conversation id up to its last '_', e.g. "t1_abc" gives
                // "t1". With no '_', substring(0, -1) throws, and the global template id is used
                // instead.
                templateId = converid.substring(0, converid.lastIndexOf("_"));
            } catch (Exception e) {
                templateId = globalUtil.templateId;
            }
            // getMsg4DB serialises the fields set above. Any exception anywhere in parsing yields
            // an empty string instead.
            retMessage = getMsg4DB();
            return retMessage;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
