/*
 * Builds the 3007 request that ends a conversation. Its body holds only the converid, and the key
 * is left out when the converid is null.
 */
package cn.lorrolor.conversation.send;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.NMsgCode;

import org.json.JSONException;
import org.json.JSONObject;

/** Ends a conversation. */
public class RemoteExitConversation extends BaseMsg {

    public RemoteExitConversation(String converid) {
        msgCode = NMsgCode.remoteExitConversation;
        this.converid = converid;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("converid", converid);
        return body;
    }
}
