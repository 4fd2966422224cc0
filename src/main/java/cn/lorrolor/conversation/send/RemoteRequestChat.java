/*
 * Builds the 3003 chat request. The constructor draws a fresh 32-hex-digit request id from
 * MsgUtils. It takes the template id from the global settings, using "" when either is absent.
 * Before anything is sent, it records the template-to-request pairing in the conversation manager.
 * getBody then sends the same two values.
 */
package cn.lorrolor.conversation.send;

import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.MsgUtils;
import cn.lorrolor.conversation.msgutil.NMsgCode;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks for an agent for the current template; the request id is kept so the answer can be matched. */
public class RemoteRequestChat extends BaseMsg {
    private final String requestid;

    public RemoteRequestChat() {
        msgCode = NMsgCode.remoteRequestChat;
        requestid = MsgUtils.getMsgId();
        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        String templateId = globalUtil == null ? "" : globalUtil.templateId;
        this.templateId = templateId == null ? "" : templateId;
        NConversationManager manager = SDKCoreManager.getInstance().getConversationManager();
        // Without a conversation manager the pairing is not stored, yet the request is still built
        // with the same body.
        if (manager != null) {
            manager.setTargetId2RequestId(this.templateId, requestid);
        }
    }

    @Override
    protected JSONObject getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("requestid", requestid);
        body.put("templateid", templateId);
        return body;
    }
}
