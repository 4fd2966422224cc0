package cn.lorrolor.conversation.receive;

import org.json.JSONObject;

/** The agents of a group (agent side). */
public class RemoteNotifyGetGroupUsersResult extends NotifyPacket {

    public RemoteNotifyGetGroupUsersResult(JSONObject packet) {
        super(packet);
    }

    public String parseJson() {
        return packetJson();
    }
}
