package cn.lorrolor.conversation.msgutil;

/** One field of the leave-message form, as the chat settings configure it. */
public class LeaveMsgSettingBody {
    public String title;
    /** 1: must be filled */
    public int required;
    /** 1: shown */
    public int show;
    /** the hint */
    public String value;
    /** the message shown when it is wrong */
    public String message;
}
