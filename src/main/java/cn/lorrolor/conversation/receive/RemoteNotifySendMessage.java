package cn.lorrolor.conversation.receive;

import android.text.TextUtils;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat message told by the server, live ({@code {"m":5003,"body":{...}}}) or as a packet of the
 * stored history. Parsed into the message-store row: the body's fields become the row's content
 * JSON, with the sender ({@code fromuser}: userid, showname, usertype), local paths for media,
 * and the side it is shown on (1 for this user's own messages, 2 for the other side).
 */
public class RemoteNotifySendMessage extends BaseMsg {
    private final JSONObject packet;

    /** History packets (isHistoryMsg) and live messages parse alike. */
    public RemoteNotifySendMessage(JSONObject packet, boolean isHistoryMsg) {
        this.packet = packet;
    }

    /** The live message's body as a store row, "" when it has none. */
    public String parseSendMessageJson() {
        return packet == null ? "" : parseSendMessageJson(packet.optJSONObject("body"));
    }

    /** The message body as a store row, "" when it is not a message. */
    public String parseSendMessageJson(JSONObject body) {
        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        if (body == null || globalUtil == null || TextUtils.isEmpty(body.optString("messageid"))) {
            return "";
        }
        try {
            messageid = body.optString("messageid");
            converid = body.optString("converid", "");
            createat = body.optLong("createat", System.currentTimeMillis());
            msgtype = body.optInt("msgtype", 11);
            sys = body.optInt("sys", 0);
            JSONObject sender = body.optJSONObject("fromuser");
            fromUser = sender == null ? "" : sender.optString("userid", "");
            int usertype = sender == null ? 1 : sender.optInt("usertype", 1);
            boolean own = usertype == 2 && fromUser.equals(SDKCoreManager.getInstance().getNtid());
            superMsgType = sys != 0 ? 0 : own ? 1 : 2;
            waiterId = own ? "" : fromUser;
            status_msg = 1;

            JSONObject content = new JSONObject();
            Iterator<String> keys = body.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                content.put(key, body.get(key));
            }
            content.put("usertype", usertype);
            content.put("sys", sys);
            content.put("sendstatus", 1);
            String fileName = fileNameOf(body.optString("message", ""));
            if (msgtype == 12) {
                content.put("picthumbpath", globalUtil.picthumbdir + fileName);
                content.put("picpath", globalUtil.picdir + fileName);
            } else if (msgtype == 13) {
                content.put("path", globalUtil.audiodir + fileName);
            } else if (msgtype == 17) {
                content.put("filepath", globalUtil.filedir + fileName);
            }
            message = content.toString();
            int cut = converid.lastIndexOf('_');
            templateId = cut > 0 ? converid.substring(0, cut) : globalUtil.templateId;
            return getMsg4DB();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String fileNameOf(String name) {
        String fileName = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        return fileName.equals(".") || fileName.equals("..") ? "" : fileName;
    }
}
