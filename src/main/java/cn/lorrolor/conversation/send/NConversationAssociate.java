/*
 * Builds the 3021 cooperation request. The constructor stores the conversation id, task id,
 * visitor name, cooperation type, description and target array. The array is kept as passed, not
 * copied, so later changes by the caller show up in the body. getBody writes all of them into a
 * new JSONObject on each call, with the targets as an array of strings.
 */
package cn.lorrolor.conversation.send;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.NMsgCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Asks other agents to work together on a conversation (agent side). */
public class NConversationAssociate extends BaseMsg {

    /** An agent asked. */
    public static class NCooperateTargets {
        public String targetid;

        @Override
        public String toString() {
            return String.valueOf(targetid);
        }
    }

    private final String taskid;
    private final String visitorname;
    private final int cooptype;
    private final String description;
    private final NCooperateTargets[] targets;

    public NConversationAssociate(String converid, String taskid, String visitorname, int cooptype, String description,
                                  NCooperateTargets... targets) {
        msgCode = NMsgCode.remoteConversationAssociate;
        this.converid = converid;
        this.taskid = taskid;
        this.visitorname = visitorname;
        this.cooptype = cooptype;
        this.description = description;
        this.targets = targets;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("converid", converid);
        body.put("taskid", taskid);
        body.put("visitorname", visitorname);
        body.put("cooptype", cooptype);
        body.put("description", description);
        JSONArray ids = new JSONArray();
        // A null array, passed explicitly instead of as varargs, still gives an empty "targets"
        // array, so the key is always present.
        if (targets != null) {
            for (NCooperateTargets target : targets) {
                // String.valueOf goes through toString, so each element becomes its targetid; a
                // null target and a null targetid both put the text "null".
                ids.put(String.valueOf(target));
            }
        }
        body.put("targets", ids);
        return body;
    }
}
