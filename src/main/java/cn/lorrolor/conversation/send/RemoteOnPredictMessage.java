package cn.lorrolor.conversation.send;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.NMsgCode;

import org.json.JSONException;
import org.json.JSONObject;

/** What the visitor is typing, shown to the agent before it is sent. */
public class RemoteOnPredictMessage extends BaseMsg {
    private final String message;

    public RemoteOnPredictMessage(String message) {
        msgCode = NMsgCode.remoteOnPredictMessage;
        this.message = message;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("message", message);
        return body;
    }
}
