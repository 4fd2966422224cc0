package cn.lorrolor.conversation.receive;

import org.json.JSONObject;

/** The server's information on a conversation: its members, template, evaluation rules. */
public class RemoteNotifyConversationInformation extends NotifyPacket {

    public RemoteNotifyConversationInformation(JSONObject packet) {
        super(packet);
    }

    public String parseConversationInformationJson() {
        return packetJson();
    }
}
