/*
 * Holds one conversation's ids, its last conversation-information text, its timing values and its
 * evaluation flags as plain fields, with setters that store values without checks.
 * NConversationManager creates one instance per conversation id and searches them by template id
 * or request id; nothing here keeps those ids consistent with one another.
 */
package cn.lorrolor.conversation.cManager;

/**
 * One conversation: its ids, the server's conversation information, its evaluation rules and
 * when it was last active.
 */
public class ConversationInfo {
    /**
     * NConversationManager.getConversationInfo sets this to the key the object is stored under;
     * changing it later does not move the object in that map.
     */
    private String converid;
    private String requestID;
    /**
     * conversationIsExistByTemplateId compares this with equals and returns the first match in the
     * map's iteration order; removeConversationByTemplateId removes every match.
     */
    private String templateid;
    /** the last conversation-information message, as received */
    private String conversationInfo;
    private long lastMsgTime;
    private long leaveConversationTime;
    /**
     * An int, not a flag: NChatUIUtil.refreshEvaluateSuccess counts the conversation as evaluated
     * only when it is 1, and a new instance starts at 0.
     */
    private int evaluated;
    private boolean initiative_evaluate;
    private boolean enforcement_evaluate;
    private boolean vistor_hasleave;

    public String getConverid() {
        return converid;
    }

    public void setConverid(String converid) {
        this.converid = converid;
    }

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public String getTemplateid() {
        return templateid;
    }

    public void setTemplateid(String templateid) {
        this.templateid = templateid;
    }

    public String getConversationInfo() {
        return conversationInfo;
    }

    public void setConversationInfo(String conversationInfo) {
        this.conversationInfo = conversationInfo;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public long getLeaveConversationTime() {
        return leaveConversationTime;
    }

    public void setLeaveConversationTime(long leaveConversationTime) {
        this.leaveConversationTime = leaveConversationTime;
    }

    public int getEvaluated() {
        return evaluated;
    }

    public void setEvaluated(int evaluated) {
        this.evaluated = evaluated;
    }

    public boolean isInitiative_evaluate() {
        return initiative_evaluate;
    }

    public void setInitiative_evaluate(boolean initiative_evaluate) {
        this.initiative_evaluate = initiative_evaluate;
    }

    public boolean isEnforcement_evaluate() {
        return enforcement_evaluate;
    }

    public void setEnforcement_evaluate(boolean enforcement_evaluate) {
        this.enforcement_evaluate = enforcement_evaluate;
    }

    public boolean isVistor_hasleave() {
        return vistor_hasleave;
    }

    public void setVistor_hasleave(boolean vistor_hasleave) {
        this.vistor_hasleave = vistor_hasleave;
    }
}
