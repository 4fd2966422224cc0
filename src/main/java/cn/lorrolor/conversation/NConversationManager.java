package cn.lorrolor.conversation;

import android.text.TextUtils;

import cn.lorrolor.conversation.cManager.ConversationInfo;
import cn.lorrolor.conversation.cManager.WaiterInfo;
import cn.lorrolor.conversation.msgutil.LeaveMsgSettingBody;
import cn.lorrolor.settings.EvaluateInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Conversation state of one site: the conversations known by id, the agent serving, the chat
 * window's switches from the settings, leave-message settings, queue and unread state.
 */
public class NConversationManager {
    public String siteId;
    public String templateid;
    public String templateName;
    public String sellerId;
    public String goodsId;

    /** conversations by conversation id */
    public Map<String, ConversationInfo> conversationInfoMap = new ConcurrentHashMap<>();
    /** request id of the pending chat request, by template id */
    private final Map<String, String> targetId2RequestId = new ConcurrentHashMap<>();

    // window settings
    /** 1: a chat is requested as soon as the window opens */
    public int autoconnect = 1;
    public String enterpriseName;
    public String enterpriseLogo;
    public int enable_evaluate = 1;
    public int enable_face = 1;
    public int enable_picture = 1;
    public int enable_smallVideo = 1;
    public int enable_voiceInfo = 1;
    public int enable_staffservice = 1;
    public int enable_voice_recognition = 1;
    public int voice_recognition_position = 1;
    public int enable_input_guide = 1;
    public int common_problems = 1;
    /** idle time after which the IM link is released, ms */
    public long sdkdisconnecttime = 10 * 60 * 1000;
    public List<EvaluateInfo> evaluateInfos;

    // leave message
    public boolean isAvailableLeavemsg;
    public int leaveMsgPlan;
    public String leaveMsgURL;
    public int leaveuseable;
    public int isNotice;
    public String noticeContent;
    public String kfname;
    public List<LeaveMsgSettingBody> leaveMsgSettingList = new ArrayList<>();

    // agent
    public String waiterId;
    public String waitername;
    public String waiterIconUrl;
    public String waiterSignature;
    /** 1 human agent, 3 robot */
    public int waiterType;
    public List<WaiterInfo> waiterList = new ArrayList<>();

    // window and media state
    public boolean chatWindowOpen;
    public int comeToChatWindowNum;
    public boolean isQueuing;
    public boolean isTouchVoice;
    public boolean isOpenCamera = true;
    public boolean isOpenMicrophone = true;
    public boolean isReversalCamra;

    // unread
    public int unReadMsgNum;
    /** the first message that arrived while the window was closed */
    public String newMsgId;
    public Long newMsgTime;

    /** The conversation with this id, created when it is not known yet. */
    public ConversationInfo getConversationInfo(String converId) {
        if (TextUtils.isEmpty(converId)) {
            return new ConversationInfo();
        }
        ConversationInfo info = conversationInfoMap.get(converId);
        if (info == null) {
            info = new ConversationInfo();
            info.setConverid(converId);
            conversationInfoMap.put(converId, info);
        }
        return info;
    }

    /** The id of a known conversation of the template, or null. */
    public String conversationIsExistByTemplateId(String templateId) {
        if (TextUtils.isEmpty(templateId)) {
            return null;
        }
        for (ConversationInfo info : conversationInfoMap.values()) {
            if (templateId.equals(info.getTemplateid())) {
                return info.getConverid();
            }
        }
        return null;
    }

    public void setTargetId2RequestId(String templateId, String requestId) {
        targetId2RequestId.put(templateId == null ? "" : templateId, requestId);
    }

    public String getTargetId2RequestIdMap(String templateId) {
        return targetId2RequestId.get(templateId == null ? "" : templateId);
    }

    public void removeCovnersationByConverId(String converId) {
        if (!TextUtils.isEmpty(converId)) {
            conversationInfoMap.remove(converId);
        }
    }

    public void removeConversationByRequetId(String requestId) {
        Iterator<ConversationInfo> it = conversationInfoMap.values().iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(requestId, it.next().getRequestID())) {
                it.remove();
            }
        }
    }

    public void removeConversationByTemplateId(String templateId) {
        Iterator<ConversationInfo> it = conversationInfoMap.values().iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(templateId, it.next().getTemplateid())) {
                it.remove();
            }
        }
        targetId2RequestId.remove(templateId == null ? "" : templateId);
    }

    public void clearConversationInfo() {
        conversationInfoMap.clear();
        targetId2RequestId.clear();
    }

    public void setChatWindowStatus(boolean open) {
        chatWindowOpen = open;
    }

    public void setUnReadNewMsg(String msgId, Long msgTime) {
        newMsgId = msgId;
        newMsgTime = msgTime;
    }
}
