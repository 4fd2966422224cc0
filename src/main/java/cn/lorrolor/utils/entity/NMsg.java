package cn.lorrolor.utils.entity;

import cn.lorrolor.manager.SDKCoreManager;

/**
 * One row of the chat window: a message (or a system row such as "logo" or "queen") with what is
 * needed to show it, send it and play its media.
 */
public class NMsg {
    public String msgID;
    /** 11 text, 12 picture, 13 voice, 14 video, 15 hyper-media, 17 file, 19 special */
    public int msgType;
    /** 0 system, 1 own (right side), 2 the other side (left side) */
    public int superMsgType;
    public String msgContent;
    public long msgTime;
    /** 0 sending, 1 sent, 2 failed */
    public int sendStatus;
    public int sys;
    public String converID;
    public String toUser;
    public String userName;
    public boolean isNewMsg;
    public int position;
    public int progress;

    // media
    public String filePath;
    public String thumbPath;
    public String thumbUrl;
    public String sourceUrl;
    public String picName;
    public String picPath;
    public String videoPath;
    public String videoUrl;
    public String filesize;
    public String extension;
    public float duration;
    public int isemotion;
    public boolean isPicText;

    // hyper-media
    public String hypertext;
    public String hyperurl;
    public String hyperhtml;

    public NMsg() {
    }

    public NMsg(String msgID) {
        this.msgID = msgID;
    }

    /** The sender of an own message: this visitor; "" for the other side's. */
    public String getFromUser() {
        return superMsgType == 1 ? SDKCoreManager.getInstance().getNtid() : "";
    }

    @Override
    public String toString() {
        return "NMsg{msgID=" + msgID + ", msgType=" + msgType + ", superMsgType=" + superMsgType
                + ", sendStatus=" + sendStatus + ", converID=" + converID + ", msgTime=" + msgTime
                + ", msgContent=" + msgContent + "}";
    }
}
