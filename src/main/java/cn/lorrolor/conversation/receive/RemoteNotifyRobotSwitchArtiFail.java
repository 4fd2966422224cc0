package cn.lorrolor.conversation.receive;

import org.json.JSONObject;

/** A request to be passed from the robot to a human agent failed. */
public class RemoteNotifyRobotSwitchArtiFail extends NotifyPacket {

    public RemoteNotifyRobotSwitchArtiFail(JSONObject packet) {
        super(packet);
    }

    public String parseJson() {
        return packetJson();
    }
}
