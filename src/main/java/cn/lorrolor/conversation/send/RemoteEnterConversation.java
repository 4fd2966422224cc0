/*
 * Builds the 3005 request naming one existing conversation. A null converid makes getBody produce
 * an empty object, because org.json drops keys put with null.
 */
package cn.lorrolor.conversation.send;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.NMsgCode;

import org.json.JSONException;
import org.json.JSONObject;

/** Re-enters a conversation the visitor already has. */
public class RemoteEnterConversation extends BaseMsg {

    public RemoteEnterConversation(String converid) {
        msgCode = NMsgCode.remoteEnterConversation;
        this.converid = converid;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("converid", converid);
        return body;
    }
}
