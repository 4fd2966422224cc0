package cn.lorrolor.conversation.receive;

import org.json.JSONObject;

/** Conversations waiting to be served (agent side). */
public class RemoteNotifyPendingConversation extends NotifyPacket {

    public RemoteNotifyPendingConversation(JSONObject packet) {
        super(packet);
    }

    public String parseJson() {
        return packetJson();
    }
}
