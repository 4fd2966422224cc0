/*
 * Passes on a server system notice as its full packet JSON, or "" when packet or body is missing.
 */
package cn.lorrolor.conversation.receive;

import org.json.JSONObject;

/** A system notice of the server. */
public class RemoteNotifySystemMessage extends NotifyPacket {

    public RemoteNotifySystemMessage(JSONObject packet) {
        super(packet);
    }

    public String parseSystemInformationJson() {
        return packetJson();
    }
}
