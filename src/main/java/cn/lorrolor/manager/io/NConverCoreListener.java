/*
 * Callback contract from the SDK core to the chat UI layer: the core calls these methods as
 * business messages, conversation changes, queue and settings data, IM status and push requests
 * arrive. Most payloads come as raw JSON strings along with the site id they belong to, and the
 * implementation parses them.
 */
package cn.lorrolor.manager.io;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.lorrolor.conversation.msgutil.LeaveMsgSettingBody;
import cn.lorrolor.manager.inf.outer.LorrolorCoreCallback;
import cn.lorrolor.push.PushType;
import cn.lorrolor.trailcollector.TrailCollector;

import java.util.List;

import org.json.JSONObject;

/**
 * What the core ({@link cn.lorrolor.manager.SDKCoreManager}) tells the UI core: incoming business
 * messages, conversation and queue changes, settings, IM status and push requests.
 */
public interface NConverCoreListener {
    /**
     * The implementer performs the IM login and reports the outcome through the callback's
     * successed or failed.
     */
    void loginIM(LorrolorCoreCallback iMCallback);

    void initNtPush(Context context, PushType pushType);

    /**
     * Hands the push's Bundle to the UI core as received.
     */
    void onReceivePushMessage(Bundle bundle);

    void setPushEnable(boolean enable);

    int startPushTrail(TrailCollector... trailbody);

    void sendHyperText(String text);

    /**
     * Reports the send status of one message, found by its id.
     */
    void onSendStatus(String msgId, boolean receive);

    /**
     * Carries the leave-message settings of one template, with its form fields as a list.
     */
    void onLeaveMsgInfo(String siteId, String templateid, int enable_message, int isNotice, String content,
                        String kfname, List<LeaveMsgSettingBody> leaveMsgSettingList);

    void onConversationCooperate(String siteId, String json);

    void onConversationCooperateResult(String siteId, String json);

    void setCustomButton(int baseId, boolean visibility, View.OnClickListener listener);

    void onConversationList(String siteId, String obj);

    void onGetGroupListResult(String siteId, String groups);

    void setHyper4OpenOtherPage(String message);

    void setHyperMsg(String json);

    void onNotifyChatVideo(String siteId, int type, String message);

    void onChatVideoResult(String siteId, int result, String message);

    void onChatVideoLeave(String siteId, String userId, String message);

    /**
     * The message content arrives as a string together with the site it came from, for the
     * implementation to parse.
     */
    void onReceiveMsg(String siteId, String msgContent);

    void onPredictMessage(String siteId, String msgContent);

    void onSystemMessage(String siteId, String msgContent);

    void onUserInformation(String siteId, String obj);

    void onInviteConversationEvaluation(String siteId, String json);

    void onUserHistoryConversations(String brjid, String obj);

    void onRobotSwitchResult(String brjid, String obj);

    void onQueueInformation(String siteId, String msgContent);

    void onConversationInformation(String siteId, String msgContent, boolean newConver);

    void onConversationMemberInfo(String siteId, String data);

    void onConversationTerminated(String siteId, String data);

    /**
     * Carries no data, unlike onConversationTerminated, which passes the site and its JSON.
     */
    void onConversationLeaved();

    void onFastQuestion(String fastquestion);

    void onGetGroupUsersResult(String siteId, String groupuser);

    void onIMStatus(boolean connected, int status);

    void onSettingsInfo(String siteId, String param1, String param2, int autoconnect, int enable_evaluate, String param3);

    /**
     * The only callback here that receives a parsed JSONObject rather than a string.
     */
    void onNotifyErrorMsg(String siteId, JSONObject errObject);
}
