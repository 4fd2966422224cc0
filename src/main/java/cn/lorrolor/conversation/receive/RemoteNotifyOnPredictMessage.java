/*
 * Passes on a typing-preview notice as its full packet JSON, or "" when packet or body is missing.
 */
package cn.lorrolor.conversation.receive;

import org.json.JSONObject;

/** What the other side is typing. */
public class RemoteNotifyOnPredictMessage extends NotifyPacket {

    public RemoteNotifyOnPredictMessage(JSONObject packet) {
        super(packet);
    }

    public String parsePredictMessageJson() {
        return packetJson();
    }
}
