package cn.lorrolor.settings;

import java.util.List;

/** A group of the agent's ready answers (agent side). */
public class NFastResponseBean {
    public String groupId;
    public String groupName;
    public String templateid;
    public String userid;
    public int level;
    public String remark;
    public long createrTime;
    public String updater;
    public long updateTime;
    public List<NFastResponseChildren> fastResponses;
}
