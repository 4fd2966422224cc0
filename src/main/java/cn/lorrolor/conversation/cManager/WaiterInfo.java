/*
 * Plain holder of one agent's id, display name, portrait, signature and chat status, with setters
 * that store values unchecked; NConversationManager keeps a list of these.
 */
package cn.lorrolor.conversation.cManager;

/** An agent serving a conversation. */
public class WaiterInfo {
    private String userId;
    private String showName;
    private String portrait;
    private String signature;
    /**
     * An int with no range check, 0 until it is set.
     */
    private int chatStatus;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getChatStatus() {
        return chatStatus;
    }

    public void setChatStatus(int chatStatus) {
        this.chatStatus = chatStatus;
    }
}
