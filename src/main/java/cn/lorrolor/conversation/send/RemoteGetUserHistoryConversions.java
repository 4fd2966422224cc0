/*
 * Builds the 3012 request for a page of past conversations. page and rows are sent as given. A
 * null filter is left out of the body rather than sent as null, because org.json removes a key put
 * with null.
 */
package cn.lorrolor.conversation.send;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.NMsgCode;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks for a page of the user's past conversations. */
public class RemoteGetUserHistoryConversions extends BaseMsg {
    private final int page;
    private final int rows;
    private final String filter;

    public RemoteGetUserHistoryConversions(int page, int rows, String filter) {
        msgCode = NMsgCode.remoteGetUserHistoryConversions;
        this.page = page;
        this.rows = rows;
        this.filter = filter;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("rows", rows);
        body.put("filter", filter);
        return body;
    }
}
