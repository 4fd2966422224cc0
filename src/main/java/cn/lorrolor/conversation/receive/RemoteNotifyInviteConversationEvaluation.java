package cn.lorrolor.conversation.receive;

import org.json.JSONObject;

/** The agent invites the visitor to evaluate the conversation. */
public class RemoteNotifyInviteConversationEvaluation extends NotifyPacket {

    public RemoteNotifyInviteConversationEvaluation(JSONObject packet) {
        super(packet);
    }

    public String parseQueueInformationJson() {
        return packetJson();
    }
}
