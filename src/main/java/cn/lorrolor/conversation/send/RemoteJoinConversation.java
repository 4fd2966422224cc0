/*
 * Builds the 3006 request to join a conversation. The body holds the converid and the jointype
 * int, which is written as given without checks.
 */
package cn.lorrolor.conversation.send;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.NMsgCode;

import org.json.JSONException;
import org.json.JSONObject;

/** Joins a conversation (agent side). */
public class RemoteJoinConversation extends BaseMsg {
    private final int jointype;

    public RemoteJoinConversation(String converid, int jointype) {
        msgCode = NMsgCode.remoteJoinConversation;
        this.converid = converid;
        this.jointype = jointype;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("converid", converid);
        body.put("jointype", jointype);
        return body;
    }
}
