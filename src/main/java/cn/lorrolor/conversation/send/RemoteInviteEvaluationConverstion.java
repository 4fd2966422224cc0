/*
 * Builds the 3015 request inviting an evaluation of one conversation. Its body is only the
 * converid, and it is empty when that id is null.
 */
package cn.lorrolor.conversation.send;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.NMsgCode;

import org.json.JSONException;
import org.json.JSONObject;

/** Invites the visitor to evaluate a conversation. */
public class RemoteInviteEvaluationConverstion extends BaseMsg {

    public RemoteInviteEvaluationConverstion(String converid) {
        msgCode = NMsgCode.remoteInviteEvaluationConverstion;
        this.converid = converid;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("converid", converid);
        return body;
    }
}
