package cn.lorrolor.conversation.receive;

import org.json.JSONObject;

/** The agent groups of the site (agent side). */
public class RemoteNotifyGetGroupListResult extends NotifyPacket {

    public RemoteNotifyGetGroupListResult(JSONObject packet) {
        super(packet);
    }

    public String parseJson() {
        return packetJson();
    }
}
