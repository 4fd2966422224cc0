/*
 * Builds the 3004 request for leaving a conversation. Its body holds only the converid, which is
 * omitted when null.
 */
package cn.lorrolor.conversation.send;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.NMsgCode;

import org.json.JSONException;
import org.json.JSONObject;

/** The visitor leaves a conversation. */
public class RemoteLeaveConversation extends BaseMsg {

    public RemoteLeaveConversation(String converid) {
        msgCode = NMsgCode.remoteLeaveConversation;
        this.converid = converid;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("converid", converid);
        return body;
    }
}
