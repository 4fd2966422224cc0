/*
 * A message asking to be handed from the robot to a human agent: the constructor sets the message
 * code and three ids, and getBody writes those ids as a flat JSON body.
 */
package cn.lorrolor.conversation.send;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.NMsgCode;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks to be passed from the robot to a human agent. */
public class RemoteRobotSwitchArtificial extends BaseMsg {
    private final String visitorid;
    private final String templateid;

    public RemoteRobotSwitchArtificial(String converid, String visitorid, String templateid) {
        msgCode = NMsgCode.remoteRobotSwitchArtificial;
        this.converid = converid;
        this.visitorid = visitorid;
        this.templateid = templateid;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        // A null id drops its key from the body, since org.json removes a key when it is put with
        // a null value.
        body.put("converid", converid);
        body.put("visitorid", visitorid);
        body.put("templateid", templateid);
        return body;
    }
}
