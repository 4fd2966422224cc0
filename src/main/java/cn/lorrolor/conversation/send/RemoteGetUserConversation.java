/*
 * Builds the 3011 request for the conversations of one template. A null templateid leaves the body
 * empty, because org.json drops a key put with null.
 */
package cn.lorrolor.conversation.send;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.NMsgCode;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks for the user's conversations of a template (agent side). */
public class RemoteGetUserConversation extends BaseMsg {
    private final String templateid;

    public RemoteGetUserConversation(String templateid) {
        msgCode = NMsgCode.remoteGetUserConversation;
        this.templateid = templateid;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("templateid", templateid);
        return body;
    }
}
