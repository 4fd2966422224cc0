package cn.lorrolor.conversation.receive;

import org.json.JSONObject;

/**
 * An incoming business message {@code {"m":code,"body":{...}}}: handed on to the UI core as its
 * JSON when it carries a body, "" otherwise.
 */
abstract class NotifyPacket {
    protected final JSONObject packet;

    NotifyPacket(JSONObject packet) {
        this.packet = packet;
    }

    protected String packetJson() {
        if (packet == null || packet.optJSONObject("body") == null) {
            return "";
        }
        return packet.toString();
    }
}
