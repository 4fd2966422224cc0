/*
 * Builds the 3019 reply to a call offer. The conversation id, task id, tasktype and reason go into
 * a fresh JSON body on each getBody call.
 */
package cn.lorrolor.conversation.send;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.NMsgCode;

import org.json.JSONException;
import org.json.JSONObject;

/** Answers a call: accepted (2) or refused, with a reason. */
public class RemoteCallBackStreamMedia extends BaseMsg {
    private final String taskid;
    private final int tasktype;
    private final String reason;

    public RemoteCallBackStreamMedia(String converid, String taskid, int tasktype, String reason) {
        msgCode = NMsgCode.remoteCallBackStreamMedia;
        this.converid = converid;
        this.taskid = taskid;
        this.tasktype = tasktype;
        this.reason = reason;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("converid", converid);
        body.put("taskid", taskid);
        body.put("tasktype", tasktype);
        // A null reason or taskid drops its key under org.json rather than being sent as null.
        body.put("reason", reason);
        return body;
    }
}
