package cn.lorrolor.conversation.receive;

import org.json.JSONObject;

/** A conversation was ended by the server. */
public class RemoteNotifyConversationTerminated extends NotifyPacket {

    public RemoteNotifyConversationTerminated(JSONObject packet) {
        super(packet);
    }

    public String parseConversationTerminatedParse() {
        return packetJson();
    }
}
