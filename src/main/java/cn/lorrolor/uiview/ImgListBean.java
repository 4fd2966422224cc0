/*
 * Immutable holder of a message id and its picture's local and remote paths; identity rests on the
 * id alone.
 */
package cn.lorrolor.uiview;

import java.io.Serializable;

/** A picture of the conversation, for the picture viewer. Equal by message id. */
public class ImgListBean implements Serializable {
    private final String msgId;
    private final String localPath;
    private final String remotePath;

    public ImgListBean(String msgId, String localPath, String remotePath) {
        this.msgId = msgId;
        this.localPath = localPath;
        this.remotePath = remotePath;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getRemotePath() {
        return remotePath;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf maps a null id to "null", so two beans with null ids are equal, matching
        // hashCode; the paths never take part in equality.
        return o instanceof ImgListBean && String.valueOf(msgId).equals(String.valueOf(((ImgListBean) o).msgId));
    }

    @Override
    public int hashCode() {
        return String.valueOf(msgId).hashCode();
    }
}
