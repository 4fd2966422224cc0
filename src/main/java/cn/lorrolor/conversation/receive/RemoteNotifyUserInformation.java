package cn.lorrolor.conversation.receive;

import org.json.JSONObject;

/** The online state of a user of the conversation. */
public class RemoteNotifyUserInformation extends NotifyPacket {

    public RemoteNotifyUserInformation(JSONObject packet) {
        super(packet);
    }

    public String parseUserInformationJson() {
        return packetJson();
    }
}
