package cn.lorrolor.conversation.receive;

import org.json.JSONObject;

/** A page of the user's past conversations. */
public class RemoteNotifyUserHistoryConversations extends NotifyPacket {

    public RemoteNotifyUserHistoryConversations(JSONObject packet) {
        super(packet);
    }

    public String parseJson() {
        return packetJson();
    }
}
