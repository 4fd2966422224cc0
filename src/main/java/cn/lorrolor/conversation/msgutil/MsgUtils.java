package cn.lorrolor.conversation.msgutil;

import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.util.UUID;

/** Ids and times of messages. */
public class MsgUtils {

    /** A new message id: 32 hex digits, so the suffixes "enter", "pre" and "leave" never occur in it. */
    public static String getMsgId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Now, on the server's clock when the offset is known. */
    public static long getMsgTime() {
        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        return globalUtil == null ? System.currentTimeMillis() : globalUtil.getTime_millis();
    }
}
