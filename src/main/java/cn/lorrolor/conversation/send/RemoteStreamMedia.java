/*
 * Asks for an audio or video call in a conversation: the constructor stores the conversation id,
 * task id, call type and task type, and getBody writes each one under the same name as a flat JSON
 * body.
 */
package cn.lorrolor.conversation.send;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.NMsgCode;

import org.json.JSONException;
import org.json.JSONObject;

/** Starts an audio (1) or video (2) call in a conversation. */
public class RemoteStreamMedia extends BaseMsg {
    private final String taskid;
    private final int type;
    private final String tasktype;

    public RemoteStreamMedia(String converid, String taskid, int type, String tasktype) {
        msgCode = NMsgCode.remoteStreamMedia;
        this.converid = converid;
        this.taskid = taskid;
        // The type is written as given, with no check of its range here.
        this.type = type;
        this.tasktype = tasktype;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("converid", converid);
        body.put("taskid", taskid);
        body.put("type", type);
        body.put("tasktype", tasktype);
        return body;
    }
}
