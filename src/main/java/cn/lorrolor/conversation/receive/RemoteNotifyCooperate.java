package cn.lorrolor.conversation.receive;

import org.json.JSONObject;

/** Another agent asks to work together on a conversation (agent side). */
public class RemoteNotifyCooperate extends NotifyPacket {

    public RemoteNotifyCooperate(JSONObject packet) {
        super(packet);
    }

    public String parseJson() {
        return packetJson();
    }
}
