package cn.lorrolor.conversation.msgutil;

import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A business message of the IM protocol. Sent as the content of an IM document:
 * {@code {"head":{"m":code,"siteid","userid","time"},"body":{...}}}; a chat message is also kept in
 * the local message store as the row {@link #getMsg4DB} gives.
 */
public abstract class BaseMsg {
    /** the "m" code; a chat message unless the subclass says otherwise */
    protected int msgCode = NMsgCode.remoteSendMessage;
    public String converid = "";
    public String messageid = "";
    public long createat;
    /** 11 text, 12 picture, 13 voice, 14 video, 15 hyper-media, 17 file */
    public int msgtype = 11;
    /** 0 sending, 1 sent, 2 failed */
    public int status_msg;
    public int sys;
    /** 0 system, 1 own, 2 other side */
    public int superMsgType;
    public String templateId = "";
    /** the message's content JSON */
    public String message = "";
    public String fromUser;
    public String waiterId = "";

    /** the body of this message */
    protected JSONObject getBody() throws JSONException {
        return new JSONObject();
    }

    public String createMsg4Send() {
        try {
            JSONObject head = new JSONObject();
            head.put("m", msgCode);
            head.put("siteid", GlobalUtilFactory.siteId);
            head.put("userid", SDKCoreManager.getInstance().getNtid());
            head.put("time", MsgUtils.getMsgTime());
            JSONObject msg = new JSONObject();
            msg.put("head", head);
            msg.put("body", getBody());
            return msg.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The message-store row of this message, "" when it cannot be made. */
    public String getMsg4DB() {
        try {
            JSONObject row = new JSONObject();
            row.put("userId", fromUser == null ? SDKCoreManager.getInstance().getNtid() : fromUser);
            row.put("toUsers", templateId);
            row.put("converId", converid);
            row.put("msgTime", createat);
            row.put("msgId", messageid);
            row.put("msgContent", message);
            row.put("msgType", msgtype);
            row.put("superMsgType", superMsgType);
            row.put("msgStatus", status_msg);
            row.put("waiterId", waiterId);
            return row.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
