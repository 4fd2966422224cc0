package cn.lorrolor.conversation.msgutil;

/** A leave-message form being checked field by field before it is sent. */
public class LeaveMessageBody {
}
