package cn.lorrolor.settings;

/** A summary entry the agent can file for a conversation (agent side). */
public class NConversationSummary {
    public String summaryid;
    public String parentid;
    public String siteid;
    public String content;
    /** JSON array of the child entries */
    public String children;
    public int type;
    public int rank;
    public boolean isCommon;
    public String creater;
    public long createdTime;
    public String updater;
    public long updatedTime;
    public long startTime;
    public long stopTime;
}
