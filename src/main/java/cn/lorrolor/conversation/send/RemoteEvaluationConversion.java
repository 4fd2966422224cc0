/*
 * Builds the 3014 evaluation of a conversation. The constructor keeps the score, the remark and
 * the evaluation items as passed. getBody writes the score and remark, then turns each non-null
 * NtEvaluation into an object through toJson and collects them under "evaluation". NtEvaluation
 * fields are public and read only when getBody runs, so changes made after construction still
 * appear in the body.
 */
package cn.lorrolor.conversation.send;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.NMsgCode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The visitor's evaluation of a conversation: a score, a remark and the chosen options. */
public class RemoteEvaluationConversion extends BaseMsg {

    /** One evaluated item with the option chosen for it. */
    public static class NtEvaluation {
        public String itemid;
        public String title;
        public String content;
        public int optiontype;
        public int rank;
        public String result;
        public ArrayList<String> option;

        JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("itemid", itemid);
            json.put("title", title);
            json.put("content", content);
            json.put("optiontype", optiontype);
            json.put("rank", rank);
            // A null title, content, result or itemid drops its key, since org.json removes a key
            // put with null.
            json.put("result", result);
            // A null option list is sent as an empty array, so "option" is always present in each
            // item.
            json.put("option", new JSONArray(option == null ? new ArrayList<String>() : option));
            return json;
        }
    }

    private final int score;
    private final String content;
    private final NtEvaluation[] evaluations;

    public RemoteEvaluationConversion(String converid, int score, String content, NtEvaluation... evaluations) {
        msgCode = NMsgCode.remoteEvaluationConversion;
        this.converid = converid;
        this.score = score;
        this.content = content;
        this.evaluations = evaluations;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("converid", converid);
        body.put("score", score);
        body.put("content", content);
        JSONArray items = new JSONArray();
        if (evaluations != null) {
            for (NtEvaluation evaluation : evaluations) {
                // Null entries are skipped, so the array can be shorter than the number passed.
                // With no evaluations it is empty but still sent.
                if (evaluation != null) {
                    items.put(evaluation.toJson());
                }
            }
        }
        body.put("evaluation", items);
        return body;
    }
}
