/*
 * Builds the 3022 reply to a cooperation request. The constructor fixes five values, and getBody
 * copies them into a new JSON body each time it is called.
 */
package cn.lorrolor.conversation.send;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.NMsgCode;

import org.json.JSONException;
import org.json.JSONObject;

/** Answers a request to work together on a conversation (agent side). */
public class NConversationAssociateSendResult extends BaseMsg {
    private final int operation;
    private final String taskid;
    private final int cooptype;
    private final String description;

    public NConversationAssociateSendResult(String converid, int operation, String taskid, int cooptype, String description) {
        msgCode = NMsgCode.remoteConversationAssociateResult;
        this.converid = converid;
        this.operation = operation;
        this.taskid = taskid;
        this.cooptype = cooptype;
        this.description = description;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("converid", converid);
        body.put("operation", operation);
        // org.json removes a key put with a null value, so a null taskid or description leaves
        // that field out of the body instead of sending null.
        body.put("taskid", taskid);
        body.put("cooptype", cooptype);
        body.put("description", description);
        return body;
    }
}
