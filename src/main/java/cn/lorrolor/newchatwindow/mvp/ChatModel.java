package cn.lorrolor.newchatwindow.mvp;

import android.text.TextUtils;

import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.dbcenter.NDbManger;
import cn.lorrolor.dbcenter.XNDbHelper;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.entity.NMsg;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the chat window keeps when it is left: the agent and the text still in the input box, and
 * the conversation's last message for the conversation list.
 */
public class ChatModel {

    /** Keeps the agent's name and the unsent text of the current template. */
    public void saveExitInfo(String kfName, String draft) {
        try {
            JSONObject exit = new JSONObject();
            exit.put("templateid", GlobalUtilFactory.getGlobalUtil().templateId);
            exit.put("kfname", kfName);
            exit.put("text", draft);
            NSDKMsgUtils.getInstance().saveConfig("EXIT_INFO", exit.toString(), "sdkParamData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Files the message as the last one of the template's (and the agent's) conversation. */
    public void saveLastMsg(GlobalUtil globalUtil, NMsg msg) {
        NConversationManager manager = NSDKMsgUtils.getInstance().getConversationManager();
        if (msg == null || globalUtil == null || manager == null) {
            return;
        }
        saveLast(globalUtil.templateId, manager.templateName, manager.waiterId, manager.waitername, msg, manager.waiterIconUrl);
    }

    /** On closing the window: files the last message shown, with the agent the window was with. */
    public void closeChatSendMsg(JSONObject closeJson, List msgs) {
        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        NConversationManager manager = NSDKMsgUtils.getInstance().getConversationManager();
        if (closeJson == null || globalUtil == null || manager == null) {
            return;
        }
        for (int i = msgs.size() - 1; i >= 0; i--) {
            Object item = msgs.get(i);
            if (item instanceof NMsg && ((NMsg) item).superMsgType != 0) {
                saveLast(globalUtil.templateId, manager.templateName, closeJson.optString("userid"),
                        closeJson.optString("username"), (NMsg) item, manager.waiterIconUrl);
                return;
            }
        }
    }

    private static void saveLast(String templateId, String templateName, String waiterId, String waiterName, NMsg msg, String icon) {
        XNDbHelper helper = NDbManger.getInstance().getNDBHelper();
        if (helper == null || TextUtils.isEmpty(templateId)) {
            return;
        }
        helper.saveLastMsg(templateId, templateName, waiterId, waiterName, msg.msgContent, "0", String.valueOf(msg.msgTime), icon);
    }
}
