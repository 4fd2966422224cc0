/*
 * Turns each lifecycle event id into a status request on NImLifecycleFsm. It picks the target
 * status from checks on NBusinessConditionQuerier: whether the IM is usable, whether the chat
 * window is open, whether the app is in the foreground, and whether a video chat is running.
 * Events that may release the connection go through decayAsContinue or decayAsReset. These store
 * the decay delay and reset flag in the state machine before requesting DECAY. Events that should
 * hold or open the connection request KEEP or ESTABLISH, which cancel any pending decay. Branches
 * that need no change only log.
 */
package cn.lorrolor.imfsm;

import cn.lorrolor.network.imInf.utils.NLogger.NLogger;

/**
 * 对事件进行处理
 */

class NImEventHandler implements NImEvent, NImLifecycleStatus {

    /**
     * Sets the flag and delay before the status because setImStatus(DECAY) runs onDecay at once,
     * which reads both; continue mode keeps an existing timer if it would fire sooner.
     */
    private static void decayAsContinue(long decayDelay) {
        NImLifecycleFsm.setDecayReset(false);
        NImLifecycleFsm.setDecayDelay(decayDelay);
        NImLifecycleFsm.setImStatus(DECAY);
    }

    /**
     * Reset mode: the flag makes onDecay drop any pending decay task and start a fresh one with
     * the full delay, even when the old one would fire sooner. onDecay clears the flag when it
     * replaces an existing task.
     */
    private static void decayAsReset(long decayDelay) {
        NImLifecycleFsm.setDecayReset(true);
        NImLifecycleFsm.setDecayDelay(decayDelay);
        NImLifecycleFsm.setImStatus(DECAY);
    }

    /**
     * 处理新事件
     */
    static void handleEvent(int event_id) {

        //1. 任务入口
        NLogger.t("IM生命周期").i("处理业务事件: " + NImEvent.Helper.name(event_id) + ", 处理事件线程: " + Thread.currentThread().getName());

        //2. 事件处理
        switch (event_id) {
            //基础业务：聊天相关
            case SEND_MSG:           { onEvent_SendMsg();               break;}
            case RECEIVE_MSG:        { onEvent_ReceiveMsg();            break;}

            //基础业务：聊窗关闭打开
            case ENTER_CHAT_WINDOW:  { onEvent_EnterChatWindow();       break;}
            case LEAVE_CHAT_WINDOW:  { onEvent_LeaveChatWindow();       break;}

            //应用前后台切换
            case BACK_TO_FORE:       { onEvent_BackToFore();            break;}
            case FORE_TO_BACK:       { onEvent_ForeToBack();            break;}

            //IM连接相关事件
            case IM_CONNECT_SUCCESS: { onEvent_ImConnectSuccess();      break;}
            case IM_CONNECT_FAILED:  { onEvent_ImConnectFailed();       break;}

            //音视频通话相关事件
            case VIDEO_CHAT_START:   { onEvent_VideoChatStart();        break;}
            case VIDEO_CHAT_STOP:    { onEvent_VideoChatStop();         break;}

            //网络重连相关事件
            case NETWORK_RESTORE:    { onEvent_NetworkRestore();        break;}

            //IM主动断开
            case DISCONNECT_AT_ONCE: { onEvent_DisconnectAtOnce();      break;}

            //非法事件
            default:
                // An unknown id is logged by name at entry and otherwise ignored, so no status
                // change happens.
                break;
        }
    }

    /**
     * 事件处理: 回到前台
     */
    private static void onEvent_BackToFore() {
        NLogger.t("IM生命周期").i("事件: 后台 -> 前台");

        //1. 判断IM是否可用
        if (NBusinessConditionQuerier.isImAvaliable()) {
            // Requesting KEEP here cancels any decay timer that FORE_TO_BACK started, so coming
            // back before the countdown ends keeps the connection open.
            NLogger.t("IM生命周期").i("IM可用, IM状态置为 [保持]");
            //可用, IM状态置为 [保持]
            NImLifecycleFsm.setImStatus(KEEP);
        }
        else {
            NLogger.t("IM生命周期").i("IM不可用");
            //不可用, 判断上一次IM在前台时是否有过咨询行为
            if (NBusinessConditionQuerier.hasChatted() && !NBusinessConditionQuerier.tooLongInBackground()) {
                // Reconnects only when both conditions hold. For example, having chatted but
                // stayed in the background too long, or never having chatted, leaves the status
                // unchanged.
                NLogger.t("IM生命周期").i("上次IM连接中有过咨询行为, 且后台未超过10分钟, 应重连IM, IM状态置为 [建立]");
                //有过咨询行为, 且后台未超过10分钟, 应重连IM, IM状态置为 [建立]
                NImLifecycleFsm.setImStatus(ESTABLISH);
            }
            else {
                NLogger.t("IM生命周期").i("上次IM连接中没有咨询行为, 或后台已超过10分钟, 不重连IM");
            }
        }
    }

    /**
     * 事件处理: IM主动断开
     */
    private static void onEvent_DisconnectAtOnce() {

        NLogger.t("IM生命周期").i("事件: 主动断开");

        if (NBusinessConditionQuerier.isImAvaliable()) {
            //IM可用, IM置为 [衰减], 重置衰减计时, 以 1毫秒 的周期启动衰减线程
            NLogger.t("IM生命周期").i("IM可用: IM状态置为 [衰减], 重置衰减计时, 主动断开衰减计时: 1毫秒");
            // Reset mode with a 1 ms delay replaces any pending decay timer, so the disconnect
            // runs almost at once instead of waiting out a longer remaining countdown. A delay of
            // 0 would schedule nothing, since onDecay only acts on a positive delay.
            decayAsReset(1L);
        }
        else {
            //IM不可用
            NLogger.t("IM生命周期").i("IM不可用, 不做操作");
        }
    }

    /**
     * 事件处理: 进入聊窗
     */
    private static void onEvent_EnterChatWindow() {

        NLogger.t("IM生命周期").i("事件: 进入聊窗");

        //1. 判断当前是否为自动连接模式
        if (NBusinessConditionQuerier.isAutoConnect()) {
            //自动连接模式, 将IM置为 [建立], 建立连接IM
            NLogger.t("IM生命周期").i("直连模式, 将IM状态置为 [建立]");
            // ESTABLISH also cancels any pending decay timer before the connect is queued. Outside
            // auto-connect mode, entering the window leaves an existing timer running.
            NImLifecycleFsm.setImStatus(ESTABLISH);
        }
        else {
            //非自动连接模式, 不处理
            NLogger.t("IM生命周期").i("非直连模式, 不做操作");
        }
    }

    /**
     * 事件处理: 前台 -> 后台
     */
    private static void onEvent_ForeToBack() {

        NLogger.t("IM生命周期").i("事件: 前台 -> 后台");

        //1. 判断IM状态
        if (NBusinessConditionQuerier.isImAvaliable()) {

            // While a video chat runs, no decay is scheduled. onEvent_VideoChatStop checks the
            // foreground state again when the call ends and starts the countdown then.
            NLogger.t("IM生命周期").i("IM可用");

            //IM可用, 进一步判断是否在进行视频通话 ----------------------------------------
            if (NBusinessConditionQuerier.onVideoChatting()) {
                //有视频通话: 当前取消IM状态改变
                NLogger.t("IM生命周期").i("当前视频聊天进行中, IM状态不做改变");
            }
            else {
                //无视频通话: IM状态置为 [衰减], 以 [后台IM延时] 周期启动衰减线程
                NLogger.t("IM生命周期").i("当前没有视频聊天, IM状态置为 [衰减], 不重置衰减计时, 后台衰减计时: " + NBusinessConditionQuerier.BACKGROUND_IM_COUNTDOWN + "毫秒");
                // Continue mode: if a decay task is already pending with less time left than the
                // background countdown, that sooner task is kept rather than pushed back.
                decayAsContinue(NBusinessConditionQuerier.BACKGROUND_IM_COUNTDOWN);
            }
        }
        else {
            NLogger.t("IM生命周期").i("IM不可用, 不做操作");
        }
    }

    /**
     * 事件处理: IM连接断开
     */
    private static void onEvent_ImConnectFailed() {

        NLogger.t("IM生命周期").i("事件: IM连接断开");
        // IDLE only cancels any pending decay task and starts no reconnect. A reconnect waits for
        // a later event such as SEND_MSG or NETWORK_RESTORE.
        NLogger.t("IM生命周期").i("IM状态置为 [闲置]");

        //IM连接断开, IM状态需置为 [闲置]
        NImLifecycleFsm.setImStatus(IDLE);
    }

    /**
     * 事件处理: IM连接成功
     */
    private static void onEvent_ImConnectSuccess() {

        NLogger.t("IM生命周期").i("事件: IM连接成功");

        //1. 判断 "IM连接成功" 时, 用户是否在聊天界面创建的IM
        if (NBusinessConditionQuerier.inChatWindow()) {
            // The in-window path and the foreground path both fall through to the single KEEP
            // request at the end of the method.
            NLogger.t("IM生命周期").i("在聊窗内, IM状态置为 [保持]");
            //用户在聊天界面创建了IM, 则IM状态置为 [保持]
        }
        else {
            NLogger.t("IM生命周期").i("在聊窗外");
            //用户没有在聊天界面创建IM
            if (!NBusinessConditionQuerier.inForeground()) {
                NLogger.t("IM生命周期").i("在后台, IM状态置为 [衰减], 不重置衰减计时, 后台衰减计时: " + NBusinessConditionQuerier.BACKGROUND_IM_COUNTDOWN + "毫秒");
                //如果处于后台, 则IM状态置为 [衰减], 并以 [后台IM计时器] 周期启动衰减线程
                decayAsContinue(NBusinessConditionQuerier.BACKGROUND_IM_COUNTDOWN);
                // This return skips the final setImStatus(KEEP), which would otherwise cancel the
                // decay just scheduled.
                return;
            }
            else {
                NLogger.t("IM生命周期").i("在前台, IM状态置为 [保持]");
                //如果在前台, 则IM状态置为 [保持]
            }
        }

        //2. IM状态置为 [保持]
        NImLifecycleFsm.setImStatus(KEEP);
    }

    /**
     * 事件处理: 离开聊窗
     */
    private static void onEvent_LeaveChatWindow() {

        NLogger.t("IM生命周期").i("事件: 离开聊窗");

        //1. 判断IM状态
        if (NBusinessConditionQuerier.isImAvaliable()) {
            // Leaving the window does not start a decay. KEEP clears any pending timer, and a
            // countdown only begins on a later FORE_TO_BACK or a background event.
            NLogger.t("IM生命周期").i("IM可用, IM状态置为 [保持]");
            //可用, 则IM状态置为 [保持]
            NImLifecycleFsm.setImStatus(KEEP);
        }
        else {
            NLogger.t("IM生命周期").i("IM不可用, 不做操作");
        }
    }

    /**
     * 事件处理: 网络连接恢复
     */
    private static void onEvent_NetworkRestore() {


        NLogger.t("IM生命周期").i("事件: 网络连接恢复");

        if(!NBusinessConditionQuerier.isImAvaliable()){
            NLogger.t("IM生命周期").i("IM连接不可用");
            // Whether to reconnect depends on how long the network was down. Within
            // NET_INVALID_TIMEOUT the IM is rebuilt; beyond it the connection stays closed until
            // another event such as SEND_MSG asks for it.
            if(!NBusinessConditionQuerier.tooLongNetInvalid()){
                NLogger.t("IM生命周期").i("断网未超过超时: "+ NBusinessConditionQuerier.NET_INVALID_TIMEOUT + "毫秒, 需重建IM");
                NImLifecycleFsm.setImStatus(ESTABLISH);
            }
            else{
                NLogger.t("IM生命周期").i("断网已超过超时: "+ NBusinessConditionQuerier.NET_INVALID_TIMEOUT + "毫秒, 不做操作");

            }
        }
        else{
            NLogger.t("IM生命周期").i("IM连接可用, 不做操作");
        }

    }

    /**
     * 事件处理: 当前在IM接待时, 接收到消息
     */
    private static void onEvent_ReceiveMsg() {

        NLogger.t("IM生命周期").i("事件: 收到消息");

        //1. 判断是否在聊窗内
        if (NBusinessConditionQuerier.inChatWindow()) {
            NLogger.t("IM生命周期").i("在聊窗内, 不做操作");
        }
        else {
            NLogger.t("IM生命周期").i("不在聊窗内");
            //2. 判断是否在前台
            if (NBusinessConditionQuerier.inForeground()) {
                NLogger.t("IM生命周期").i("在前台, 不做操作");
            }
            else {
                //在后台, IM状态置为 [衰减], 重置衰减计时, 以 [后台IM计时器] 周期启动衰减线程
                NLogger.t("IM生命周期").i("在后台, IM状态置为 [衰减], 重置衰减计时, 后台衰减计时: " + NBusinessConditionQuerier.BACKGROUND_IM_COUNTDOWN + "毫秒");
                // Reset mode restarts the full countdown on each background message. For example,
                // a pending task with one minute left is replaced by one that waits the whole
                // BACKGROUND_IM_COUNTDOWN, even if that is longer.
                decayAsReset(NBusinessConditionQuerier.BACKGROUND_IM_COUNTDOWN);
            }
        }
    }

    /**
     * 事件处理: 发送消息
     */
    private static void onEvent_SendMsg() {

        NLogger.t("IM生命周期").i("事件: 发送消息");

        //1. 判断IM是否可用
        if (NBusinessConditionQuerier.isImAvaliable()) {
            NLogger.t("IM生命周期").i("IM可用, 不做操作");
        }
        else {
            //不可用, 将IM状态置为 [建立]
            NLogger.t("IM生命周期").i("IM不可用, 将IM状态置为 [建立]");
            // Sending while the IM is unusable asks for a connection. ESTABLISH also drops any
            // pending decay task, so an old timer cannot release the new connection.
            NImLifecycleFsm.setImStatus(ESTABLISH);
        }
    }

    /**
     * 事件处理: 视频通话已连接
     */
    private static void onEvent_VideoChatStart() {
        //视频聊天已连接时, IM状态置为 [保持]

        NLogger.t("IM生命周期").i("事件: 视频通话开始");
        NLogger.t("IM生命周期").i("IM状态置为 [保持]");
        // Applied whatever the current state, so a call in progress always cancels a pending
        // decay.
        NImLifecycleFsm.setImStatus(KEEP);
    }

    /**
     * 事件处理: 视频通话结束
     */
    private static void onEvent_VideoChatStop() {

        NLogger.t("IM生命周期").i("事件: 视频通话结束");

        //1. 判断IM是否可用
        if (NBusinessConditionQuerier.isImAvaliable()) {

            NLogger.t("IM生命周期").i("IM可用");

            //IM可用, 则判断是否在聊窗内
            if (NBusinessConditionQuerier.inChatWindow()) {
                NLogger.t("IM生命周期").i("在聊窗内, IM状态置为 [保持]");
                //在, 则IM状态置为 [保持]
                NImLifecycleFsm.setImStatus(KEEP);
            }
            else {
                //不在, 判断是否在前台
                NLogger.t("IM生命周期").i("在聊窗外");
                if (!NBusinessConditionQuerier.inForeground()) {
                    //在后台, IM状态需降级为 [衰减], 并以 [后台IM计时器] 周期启动衰减线程
                    NLogger.t("IM生命周期").i("在后台, IM状态置为 [衰减], 不重置衰减计时, 后台衰减计时: " + NBusinessConditionQuerier.BACKGROUND_IM_COUNTDOWN + "毫秒");
                    decayAsContinue(NBusinessConditionQuerier.BACKGROUND_IM_COUNTDOWN);
                    // Returning here skips the foreground KEEP below, which would cancel the task
                    // just scheduled.
                    return;
                }

                NLogger.t("IM生命周期").i("在前台, IM状态置为 [保持]");
                //在前台, IM状态需置为 [保持]
                NImLifecycleFsm.setImStatus(KEEP);
            }
        }
        else {
            //IM若不可用, 将IM状态置为 [闲置]
            NLogger.t("IM生命周期").i("IM不可用, IM状态置为 [闲置]");
            // If the IM is unusable when the call ends, the status goes to IDLE, which cancels any
            // decay task instead of reconnecting.
            NImLifecycleFsm.setImStatus(IDLE);
        }
    }
}
