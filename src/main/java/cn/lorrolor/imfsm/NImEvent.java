/*
 * Integer event codes 1 to 12 that drive the IM state machine, with Helper turning a code into a
 * Chinese label. The constants are implicitly public static final, so any class can pass or
 * compare them as plain ints.
 */
package cn.lorrolor.imfsm;

/**
 *
 * 所有的事件
 */

public interface NImEvent {
    /**事件：发送消息*/
    int SEND_MSG = 1;
    /**事件：接收消息*/
    int RECEIVE_MSG = 2;
    /**事件：进入聊天窗口*/
    int ENTER_CHAT_WINDOW = 3;
    /**事件：离开聊天窗口*/
    int LEAVE_CHAT_WINDOW = 4;
    /**事件：进入前台*/
    int BACK_TO_FORE = 5;
    /**事件：切入后台*/
    int FORE_TO_BACK = 6;

    /**事件：IM连接成功*/
    int IM_CONNECT_SUCCESS = 7;
    /**事件：IM连接失败*/
    int IM_CONNECT_FAILED = 8;

    /**事件：开始视频聊天*/
    int VIDEO_CHAT_START = 9;
    /**事件：停止视频聊天*/
    int VIDEO_CHAT_STOP  = 10;
    /**事件：网络连接恢复*/
    int NETWORK_RESTORE = 11;
    /**事件：主动断开*/
    int DISCONNECT_AT_ONCE = 12;

    /**
     * A class nested in an interface is implicitly public and static, so callers use
     * NImEvent.Helper.name directly.
     */
    class Helper {
        /**
         * The checks run in declaration order; any code outside 1 to 12, such as 0 or 13, falls
         * through to the unknown-event label.
         */
        public static String name(int event) {
            if (event == SEND_MSG)
                return "发送消息";
            if (event == RECEIVE_MSG)
                return "接收消息";
            if (event == ENTER_CHAT_WINDOW)
                return "进入聊窗";
            if (event == LEAVE_CHAT_WINDOW)
                return "离开聊窗";
            if (event == BACK_TO_FORE)
                return "后台切前台";
            if (event == FORE_TO_BACK)
                return "前台切后台";
            if (event == IM_CONNECT_SUCCESS)
                return "IM连接成功";
            if (event == IM_CONNECT_FAILED)
                return "IM连接断开";
            if (event == VIDEO_CHAT_START)
                return "视频通话开始";
            if (event == VIDEO_CHAT_STOP)
                return "视频通话结束";
            if (event == NETWORK_RESTORE)
                return "网络连接恢复";
            if (event == DISCONNECT_AT_ONCE)
                return "主动断开";
            return "未知事件";
        }
    }
}
