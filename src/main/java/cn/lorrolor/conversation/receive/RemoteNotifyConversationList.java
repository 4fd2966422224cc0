/*
 * Wraps a conversation-list notice and returns the whole packet as JSON, or "" without a body.
 */
package cn.lorrolor.conversation.receive;

import org.json.JSONObject;

/** The user's conversations (agent side). */
public class RemoteNotifyConversationList extends NotifyPacket {

    public RemoteNotifyConversationList(JSONObject packet) {
        super(packet);
    }

    public String parseConversationListJson() {
        return packetJson();
    }
}
