package cn.lorrolor.conversation.receive;

import org.json.JSONObject;

/** A member of a conversation changed state (joined, left, went offline). */
public class RemoteNotifyConversationMemberInfo extends NotifyPacket {

    public RemoteNotifyConversationMemberInfo(JSONObject packet) {
        super(packet);
    }

    public String parseConversationMemberInfoJson() {
        return packetJson();
    }
}
