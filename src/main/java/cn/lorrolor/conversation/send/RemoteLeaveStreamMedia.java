/*
 * Builds the 3020 request to leave a call, with the conversation, task and user ids. Here tasktype
 * is a long, while RemoteCallBackStreamMedia uses an int. Null ids drop their keys from the body.
 */
package cn.lorrolor.conversation.send;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.NMsgCode;

import org.json.JSONException;
import org.json.JSONObject;

/** Leaves a call. */
public class RemoteLeaveStreamMedia extends BaseMsg {
    private final String taskid;
    private final String userid;
    private final long tasktype;

    public RemoteLeaveStreamMedia(String converid, String taskid, String userid, long tasktype) {
        msgCode = NMsgCode.remoteLeaveStreamMedia;
        this.converid = converid;
        this.taskid = taskid;
        this.userid = userid;
        this.tasktype = tasktype;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("converid", converid);
        body.put("taskid", taskid);
        body.put("userid", userid);
        body.put("tasktype", tasktype);
        return body;
    }
}
