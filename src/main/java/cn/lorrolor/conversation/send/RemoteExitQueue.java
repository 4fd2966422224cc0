/*
 * Builds the 3008 request to leave the queue. Its body holds only headto, an int written as given
 * without checks.
 */
package cn.lorrolor.conversation.send;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.NMsgCode;

import org.json.JSONException;
import org.json.JSONObject;

/** Gives up waiting in the queue. */
public class RemoteExitQueue extends BaseMsg {
    private final int headto;

    public RemoteExitQueue(int headto) {
        msgCode = NMsgCode.remoteExitQueue;
        this.headto = headto;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("headto", headto);
        return body;
    }
}
