package cn.lorrolor.utils.entity;

/** A row of the conversation list: the template or agent with its last message and unread count. */
public class LorrolorChatListBean {
    public String targetId;
    public String targetName;
    public String targetIcon;
    public String lastMsgContent;
    public long lastMsgTime;
    public String unReadMsgCount;
}
