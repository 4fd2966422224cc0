package cn.lorrolor.utils.common;

import cn.lorrolor.utils.entity.NMsg;

import org.json.JSONException;
import org.json.JSONObject;

/** Content JSON of messages. */
public class NtMsgUtil {

    /** The content of a text message, as sent and stored. */
    public static JSONObject getTextMsgJson(NMsg msg) {
        JSONObject object = new JSONObject();
        try {
            object.put("createTime", msg.msgTime);
            object.put("sys", msg.sys);
            object.put("message", msg.msgContent);
            object.put("sendstatus", msg.sendStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
