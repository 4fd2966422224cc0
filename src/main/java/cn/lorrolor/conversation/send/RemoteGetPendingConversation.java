/*
 * Builds the 3013 request for one page of pending conversations. getBody writes page and perpage
 * as given, so zero or negative values are passed to the server unchanged.
 */
package cn.lorrolor.conversation.send;

import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.NMsgCode;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks for a page of conversations waiting to be served (agent side). */
public class RemoteGetPendingConversation extends BaseMsg {
    private final int page;
    private final int perpage;

    public RemoteGetPendingConversation(int page, int perpage) {
        msgCode = NMsgCode.remoteGetPendingConversation;
        this.page = page;
        this.perpage = perpage;
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("page", page);
        body.put("perpage", perpage);
        return body;
    }
}
