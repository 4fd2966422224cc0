/*
 * Builds the 3009 request, whose body holds only the status int. The value is written exactly as
 * given, with no check on its range.
 */
package cn.lorrolor.conversation.send;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.NMsgCode;

import org.json.JSONException;
import org.json.JSONObject;

/** Changes the user's online status (agent side: 0 offline, 1 online). */
public class RemoteChangeUserStatus extends BaseMsg {
    private final int status;

    public RemoteChangeUserStatus(int status) {
        msgCode = NMsgCode.remoteChangeUserStatus;
        this.status = status;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("status", status);
        return body;
    }
}
