package cn.lorrolor.conversation.receive;

import org.json.JSONObject;

/** The visitor's place in the queue of a template. */
public class RemoteNotifyQueueInformation extends NotifyPacket {

    public RemoteNotifyQueueInformation(JSONObject packet) {
        super(packet);
    }

    public String parseQueueInformationJson() {
        return packetJson();
    }
}
