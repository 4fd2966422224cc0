/*
 * Integer codes shared by the message code. Values 0 to 10 are top-level message types, which
 * MessageCreater switches on and writes to the type field. 11 to 16 are document subtypes, and the
 * ranges in the 20s, 30s and 40s are user, conversation and message status codes. The ranges do
 * not overlap, so a code's value alone shows which group it belongs to. Each one-line comment in
 * the blocks below describes the constant above it, not the one below.
 */
package cn.lorrolor.network.message;

/**
 *
 * 消息类型
 */
public class MessageType {

    // 消息的类型
    public static final int MESSAGE_HANDSHAKE = 0;
    // 握手
    public static final int MESSAGE_KEEPALIVE = 1;
    // 心跳
    public static final int MESSAGE_DISCONNECT = 2;
    // 断开连接
    public static final int MESSAGE_INVALID = 3;
    // 非法消息
    public static final int MESSAGE_QUEST = 4;
    // 问题描述
    public static final int MESSAGE_ORDER = 5;
    // 联系人状态
    public static final int MESSAGE_DOCUMENT = 6;
    // 消息文档
    public static final int MESSAGE_EVENT = 7;
    // 触发事件
    public static final int MESSAGE_RESULT = 8;
    // 处理结果
    public static final int MESSAGE_SYNCH = 9;
    // 消息同步
    public static final int MESSAGE_REQUEST = 10;
    //请求消息


    //======文档消息的具体类型
    public static final int MESSAGE_DOCUMENT_TXT = 11;
    //文本消息
    public static final int MESSAGE_DOCUMENT_IMAGE = 12;
    //图片消息
    public static final int MESSAGE_DOCUMENT_AUDIO = 13;
    //音频消息
    public static final int MESSAGE_DOCUMENT_VIDEO = 14;
    //视频消息
    public static final int MESSAGE_DOCUMENT_CARD = 15;
    //卡片消息
    public static final int MESSAGE_DOCUMENT_COUPON = 16;

    // ======用户状态
    public static final int STATUS_USER_OFFLINE = 21;
    // 离线
    public static final int STATUS_USER_ONLINE = 22;
    // 在线
    public static final int STATUS_SESSION_BUSY = 23;
    // 忙碌
    public static final int STATUS_SESSION_AWAY = 24;
    // 离开
    public static final int STATUS_SESSION_HIDE = 25;
    // 隐身
    public static final int STATUS_SUBSCRIBE = 26;
    // 订阅
    public static final int STATUS_UNSUBSCRIBE = 27;

    // 取消订阅
    // ======会话状态
    public static final int STATUS_CONVERSATION_CREATE = 31;
    // 创建
    public static final int STATUS_CONVERSATION_DESTROY = 32;
    // 销毁
    public static final int STATUS_CONVERSATION_FORZEN = 33;
    // 冻结
    public static final int STATUS_CONVERSATION_MEMBER_JOIN = 34;
    // 加入
    public static final int STATUS_CONVERSATION_MEMBER_LEAVE = 35;
    // 离开
    public static final int STATUS_CONVERSATION_MEMBER_FORZEN = 36;
    // 冻结
    public static final int STATUS_CONVERSATION_MEMBER_FREE = 37;

    // 解冻
    // =======消息状态
    public static final int STATUS_MESSAGE_SEND_SENT = 41;
    // 发送成功
    public static final int STATUS_MESSAGE_SEND_FAILED = 42;
    // 发送失败
    public static final int STATUS_MESSAGE_SEND_RECEIVED = 43;
    // 已收到
    public static final int STATUS_MESSAGE_SEND_READ = 44;
    // 已读
    public static final int STATUS_MESSAGE_SEND_DOWNLOAD = 45;
    // 下载状态
    public static final int STATUS_MESSAGE_SEND_CANCEL = 46;
    // 被撤回

    public static final int STATUS_MESSAGE_RECEIVE_MULTIPLE = 47;
    // 通告收到
    public static final int STATUS_MESSAGE_RECEIVE_READ = 48;
    // 通告已读
    public static final int STATUS_MESSAGE_RECEIVE_LISTENED = 49;
    // 通告已听取



    public static final int RESULT_MESSAGE_HANDLESHAKE = 61;//握手
    /**
     * Like 61 above, 62 and 63 follow the handshake, disconnect and keepalive order of the
     * top-level codes 0 to 2.
     */
    public static final int RESULT_MESSAGE_DISCONNECT = 62;//断开连接
    public static final int RESULT_MESSAGE_KEEPLIVE = 63;//心跳

    /**
     * No switch in MessageCreater matches 64 to 67, because those switches dispatch only on the
     * top-level codes 0 to 10.
     */
    public static final int RESULT_MESSAGE_LOGINREMIND = 64;//登录提醒
    public static final int RESULT_MESSAGE_CLIENT_OFFLINE = 65;//用户离线
    public static final int RESULT_MESSAGE_OTHER_LOGIN = 66;//用户异地登录

    public static final int RESULT_MESSAGE_SYNCH = 67;//同步消息


    /**
     * 71 stands alone in the 70s range, apart from the top-level MESSAGE_REQUEST code 10.
     */
    public static final int REQUEST_MESSAGE_HISTORY = 71;//历史消息
}
