/*
 * Sends the agent's summary of a conversation: the constructor keeps the varargs entries, and
 * getBody writes the conversation id plus a "summary" array with one {summaryid, content} object
 * per entry.
 */
package cn.lorrolor.conversation.send;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.NMsgCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The agent's summary of a conversation (agent side). */
public class RemoteSummaryConversation extends BaseMsg {

    /** One summary entry. */
    public static class NtSummary {
        public String summaryid;
        public String content;
    }

    private final NtSummary[] summaries;

    public RemoteSummaryConversation(String converid, NtSummary... summaries) {
        msgCode = NMsgCode.remoteSummaryConversation;
        this.converid = converid;
        // The array itself is kept, so changing it before getBody changes what is sent.
        this.summaries = summaries;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("converid", converid);
        JSONArray items = new JSONArray();
        // A null varargs array gives an empty "summary" array, and null entries are skipped: three
        // entries with two nulls give a one-item array.
        if (summaries != null) {
            for (NtSummary summary : summaries) {
                if (summary != null) {
                    items.put(new JSONObject().put("summaryid", summary.summaryid).put("content", summary.content));
                }
            }
        }
        body.put("summary", items);
        return body;
    }
}
