/*
 * Builds an outgoing chat message. The constructor turns null ids and content into "", chooses the
 * target template and, when the content is JSON, reads createTime, sendstatus and sys from it.
 * getBody copies every top-level key of JSON content into the body, or puts plain text under
 * "message", and then adds the ids, type, time and template.
 */
package cn.lorrolor.conversation.send;

import android.text.TextUtils;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.MsgUtils;
import cn.lorrolor.conversation.msgutil.NMsgCode;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat message of this user: its content JSON (text, picture, voice or video fields, see
 * NSDKMsgUtils.postFileACK) goes flat into the body with the ids, type and time.
 */
public class RemoteSendMessage extends BaseMsg {

    /** A message to the current template. */
    public RemoteSendMessage(String converId, int msgType, String content, int superMsgType, String msgId) {
        // Passing null as toUser makes the full constructor fall back to the current template id.
        this(converId, msgType, content, superMsgType, msgId, null);
    }

    public RemoteSendMessage(String converId, int msgType, String content, int superMsgType, String msgId, String toUser) {
        msgCode = NMsgCode.remoteSendMessage;
        converid = converId == null ? "" : converId;
        msgtype = msgType;
        message = content == null ? "" : content;
        this.superMsgType = superMsgType;
        messageid = msgId;
        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        // A non-empty toUser wins; otherwise the GlobalUtil's template id is used, or "" when
        // there is no GlobalUtil.
        templateId = !TextUtils.isEmpty(toUser) ? toUser : globalUtil == null ? "" : globalUtil.templateId;
        createat = MsgUtils.getMsgTime();
        try {
            JSONObject json = new JSONObject(message);
            // Content such as {"createTime":123} is sent with 123 as its time; content without
            // that key keeps the local time read just above.
            createat = json.optLong("createTime", createat);
            status_msg = json.optInt("sendstatus", 0);
            sys = json.optInt("sys", 0);
        } catch (JSONException e) {
            // plain text content
        }
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        try {
            JSONObject content = new JSONObject(message);
            Iterator<String> keys = content.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                body.put(key, content.get(key));
            }
        } catch (JSONException e) {
            // Content that is not a JSON object is sent whole under the single key "message".
            body.put("message", message);
        }
        // These keys are written after the content keys, so a content key named converid,
        // messageid, msgtype, createat or templateid is overwritten.
        body.put("converid", converid);
        body.put("messageid", messageid);
        body.put("msgtype", msgtype);
        body.put("createat", createat);
        body.put("templateid", templateId);
        return body;
    }
}
