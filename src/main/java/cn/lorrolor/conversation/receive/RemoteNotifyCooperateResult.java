package cn.lorrolor.conversation.receive;

import org.json.JSONObject;

/** The answer to a request to work together (agent side). */
public class RemoteNotifyCooperateResult extends NotifyPacket {

    public RemoteNotifyCooperateResult(JSONObject packet) {
        super(packet);
    }

    public String parseJson() {
        return packetJson();
    }
}
