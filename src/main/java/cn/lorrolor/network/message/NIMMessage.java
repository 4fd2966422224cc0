/*
 * Mutable carrier for one IM message. It is filled by the caller or by
 * MessageCreater.probufToMessage, and read by MessageCreater when it builds JSON or protobuf
 * output. It does no validation: string fields start as null and number fields as 0 until set.
 * type holds a top-level code from MessageType and subType a finer code within it, and together
 * they select how a message is encoded.
 */
package cn.lorrolor.network.message;

/**
 *
 * IM服务的消息体
 * 在与socket建立连接上，数据通信传输，需要将服务数据请求进行pb编码。
 * 空指针异常的处理： pb数据进行编码内容输出时，这其中的数据的设置相关很重要，
 * 但是其实我们并不知道其中的内容对象描述，属性为空，这会导致pb数据构建异常
 *
 */
public class NIMMessage {

    // 消息版本编号 用于记录用户积压未收到消息
    protected long versionid;
    // 消息ID
    private String messageid;
    // 消息类型
    private int type;
    // 小类型，通过此属性，与type来进一步控制处理消息
    private int subType;
    // 消息拥有者
    private String fromUser;
    // 消息归属会话
    private String fromConversation;
    // 消息接收者
    private String toUser;
    // 消息接收对话
    private String toConversation;
    // 可变内容
    private String contentString;
    // 目标ID
    private String targetid;

    // 消息有效时间
    private long validtime;
    // 过期时间
    private long expire;
    /**
     * content is the payload of order and result messages, while document messages use
     * contentString instead.
     */
    private String content;
    /**
     * MessageCreater neither reads nor writes siteid; the JSON siteid header comes from the config
     * appkey.
     */
    private String siteid;

    public String getContent() {
        return content;
    }

    public String getContentString() {
        return contentString;
    }

    public long getExpire() {
        return expire;
    }

    public String getFromConversation() {
        return fromConversation;
    }

    public String getFromUser() {
        return fromUser;
    }

    /**
     * Null until set. messageToProbuf writes it into the protobuf without a null check, so order
     * and document messages need it set beforehand.
     */
    public String getMessageid() {
        return messageid;
    }

    public String getSiteid() {
        return siteid;
    }

    public int getSubType() {
        return subType;
    }

    public String getTargetid() {
        return targetid;
    }

    public String getToConversation() {
        return toConversation;
    }

    public String getToUser() {
        return toUser;
    }

    public int getType() {
        return type;
    }

    public long getValidtime() {
        return validtime;
    }

    /**
     * versionid is copied to and from the protobuf for order and document messages only. Keepalive
     * and disconnect use the manager's localMaxVersion instead.
     */
    public long getVersionid() {
        return versionid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentString(String contentString) {
        this.contentString = contentString;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setFromConversation(String fromConversation) {
        this.fromConversation = fromConversation;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    /**
     * Filled from the order, document or result payload's own type when a message is decoded.
     */
    public void setSubType(int subtype) {
        this.subType = subtype;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }

    public void setToConversation(String toConversation) {
        this.toConversation = toConversation;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValidtime(long validtime) {
        this.validtime = validtime;
    }

    public void setVersionid(long versionid) {
        this.versionid = versionid;
    }

    /**
     * Lists every field except siteid.
     */
    @Override
    public String toString() {
        return "NIMMessage{" + "versionid=" + versionid + ", messageid='" + messageid + '\'' + ", type=" + type
                + ", subType=" + subType + ", fromUser='" + fromUser + '\'' + ", fromConversation='" + fromConversation
                + '\'' + ", toUser='" + toUser + '\'' + ", toConversation='" + toConversation + '\''
                + ", contentString='" + contentString + '\'' + ", targetid='" + targetid + '\'' + ", validtime="
                + validtime + ", expire=" + expire + ", content='" + content + '\'' + '}';
    }
}
