package cn.lorrolor.settings;

/** One ready answer of a group (agent side). */
public class NFastResponseChildren {
    public String itemId;
    public String groupId;
    public String siteid;
    public String title;
    public String response;
    public int type;
    public int level;
    public int rank;
    public long createrTime;
}
