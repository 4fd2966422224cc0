/*
 * Builds the 3010 request; getBody returns an empty JSON object, so the request carries no fields.
 */
package cn.lorrolor.conversation.send;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.NMsgCode;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks for the user's own information. */
public class RemoteGetUser extends BaseMsg {

    public RemoteGetUser() {
        msgCode = NMsgCode.remoteGetUser;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        return new JSONObject();
    }
}
