/*
 * Acts as the SDK's single entry point, tying together login, the IM connection, conversation
 * state, outgoing requests and incoming server messages. Outgoing requests are built as BaseMsg
 * objects and passed to send2IM, which uses getDocMsg to wrap them in an NIMMessage and publishes
 * them on a pool thread. Incoming JSON reaches receiveMessage, which dispatches on field "m" to
 * parser classes and forwards results to the UI and waiter listeners. Two shared flags control
 * sending: imConnectionAvailable, set by onImStatus, and isConversationAvailable, set by
 * conversation and member notices. Messages sent while either flag is off wait in sendingMsgList
 * until recieveConversationInfo flushes them. Client type, site id and the current conversation id
 * are read from GlobalUtilFactory, which init or init4app fills in.
 */
package cn.lorrolor.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import cn.lorrolor.account.XNAccountManager;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.conversation.cManager.ConversationInfo;
import cn.lorrolor.conversation.msgutil.BaseMsg;
import cn.lorrolor.conversation.msgutil.MsgUtils;
import cn.lorrolor.conversation.msgutil.NMsgCode;
import cn.lorrolor.conversation.receive.RemoteNotifyConversationInformation;
import cn.lorrolor.conversation.receive.RemoteNotifyConversationList;
import cn.lorrolor.conversation.receive.RemoteNotifyConversationMemberInfo;
import cn.lorrolor.conversation.receive.RemoteNotifyConversationTerminated;
import cn.lorrolor.conversation.receive.RemoteNotifyCooperate;
import cn.lorrolor.conversation.receive.RemoteNotifyCooperateResult;
import cn.lorrolor.conversation.receive.RemoteNotifyGetGroupListResult;
import cn.lorrolor.conversation.receive.RemoteNotifyGetGroupUsersResult;
import cn.lorrolor.conversation.receive.RemoteNotifyInviteConversationEvaluation;
import cn.lorrolor.conversation.receive.RemoteNotifyOnPredictMessage;
import cn.lorrolor.conversation.receive.RemoteNotifyPendingConversation;
import cn.lorrolor.conversation.receive.RemoteNotifyQueueInformation;
import cn.lorrolor.conversation.receive.RemoteNotifyRobotSwitchArtiFail;
import cn.lorrolor.conversation.receive.RemoteNotifySendMessage;
import cn.lorrolor.conversation.receive.RemoteNotifySystemMessage;
import cn.lorrolor.conversation.receive.RemoteNotifyUserHistoryConversations;
import cn.lorrolor.conversation.receive.RemoteNotifyUserInformation;
import cn.lorrolor.conversation.receive.RemoteReceiveSendMessage;
import cn.lorrolor.conversation.restful.NRestfulManager;
import cn.lorrolor.conversation.restful.templateid.TemplateIdInfo;
import cn.lorrolor.conversation.send.NConversationAssociate;
import cn.lorrolor.conversation.send.NConversationAssociateSendResult;
import cn.lorrolor.conversation.send.RemoteCallBackStreamMedia;
import cn.lorrolor.conversation.send.RemoteChangeUserStatus;
import cn.lorrolor.conversation.send.RemoteEnterConversation;
import cn.lorrolor.conversation.send.RemoteEvaluationConversion;
import cn.lorrolor.conversation.send.RemoteExitConversation;
import cn.lorrolor.conversation.send.RemoteExitQueue;
import cn.lorrolor.conversation.send.RemoteGetPendingConversation;
import cn.lorrolor.conversation.send.RemoteGetUser;
import cn.lorrolor.conversation.send.RemoteGetUserConversation;
import cn.lorrolor.conversation.send.RemoteGetUserHistoryConversions;
import cn.lorrolor.conversation.send.RemoteInviteEvaluationConverstion;
import cn.lorrolor.conversation.send.RemoteJoinConversation;
import cn.lorrolor.conversation.send.RemoteLeaveConversation;
import cn.lorrolor.conversation.send.RemoteLeaveStreamMedia;
import cn.lorrolor.conversation.send.RemoteOnPredictMessage;
import cn.lorrolor.conversation.send.RemoteRequestChat;
import cn.lorrolor.conversation.send.RemoteRobotSwitchArtificial;
import cn.lorrolor.conversation.send.RemoteSendMessage;
import cn.lorrolor.conversation.send.RemoteStreamMedia;
import cn.lorrolor.conversation.send.RemoteSummaryConversation;
import cn.lorrolor.dbcenter.NDbManger;
import cn.lorrolor.dbcenter.configdb.NtConfigDbHelper;
import cn.lorrolor.filecenter.NtUploadFileManager;
import cn.lorrolor.goods.GoodsInfoManager;
import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.imcloud.NIMManager;
import cn.lorrolor.imfsm.NBusinessConditionQuerier;
import cn.lorrolor.imfsm.NImEvent;
import cn.lorrolor.imfsm.NImLifecycleManager;
import cn.lorrolor.imfsm.NImLifecycleStatus;
import cn.lorrolor.manager.inf.outer.LorrolorCoreCallback;
import cn.lorrolor.manager.inf.outer.LorrolorGetTemplateIdsCallbak;
import cn.lorrolor.manager.io.NANRErrorListener;
import cn.lorrolor.manager.io.NConverCoreListener;
import cn.lorrolor.manager.io.NWaiterListener;
import cn.lorrolor.manager.io.OnImStatusChangeListener;
import cn.lorrolor.manager.io.OnNSDKListener;
import cn.lorrolor.manager.io.OnSendMsgStatusCallback;
import cn.lorrolor.network.imInf.utils.GlobalTimer;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.network.message.NIMMessage;
import cn.lorrolor.push.IPushManager;
import cn.lorrolor.push.PushManagerFactory;
import cn.lorrolor.servercenter.NServersManager;
import cn.lorrolor.settings.SettingsManager;
import cn.lorrolor.settings.WaiterSettingManager;
import cn.lorrolor.trailcollector.TrailCollector;
import cn.lorrolor.trailcollector.TrailManager;
import cn.lorrolor.trailcollector.TrailType;
import cn.lorrolor.utils.ANRService;
import cn.lorrolor.utils.LifecycleHandler;
import cn.lorrolor.utils.NetworkNotifier;
import cn.lorrolor.utils.base.GlobalConfig;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.videochat.VideoChatProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk的唯一入口 外部需要注意是否做单例处理
 */

public class SDKCoreManager implements OnImStatusChangeListener, OnNSDKListener, OnSendMsgStatusCallback {
    //应用在后台超过此时长后断开连接
    private static final int activeTimeout = 1000 * 120;
    //最多每100ms做一次自动登录操作
    private final static long autoLoginTimeInterval = 100;
    //上次自动登录时间
    private static long sLastAutoLoginTimeMillis;
    /**
     * The one shared instance. Listeners, queued messages, per-site conversation managers and all
     * flags live in it, so dropping this reference discards them together.
     */
    private static SDKCoreManager manager;
    //账号连接， 协同会话回掉
    private NConverCoreListener callbackListener = null;
    //存放未开启会话离线消息
    private List<BaseMsg> sendingMsgList = new ArrayList<>();
    //IM 长连接连接状态
    private boolean imConnectionAvailable = false;


    /**
     * Conversation-timeout task that is currently scheduled. Non-null means a ConverRunnable is
     * already on GlobalTimer, and checkCoversationTimeout relies on this to avoid scheduling a
     * second one. ConverRunnable sets it back to null when it stops itself.
     */
    private ConverRunnable cRun;
    //待客云状态
    private boolean isConversationAvailable = false;
    /**
     * A single reusable prediction task. predicMsg overwrites its text before scheduling it, so it
     * sends whichever text was set last before it runs.
     */
    private PredictRunnable predictRun = new PredictRunnable();
    /**
     * Listener that handleANR calls; it is set only through setNANRErrorListener.
     */
    private NANRErrorListener anr = null;
    // 会话超时
    private int conversationTimeout = 1000 * 60 * 10;
    private boolean isRequestchat = false;//IM连接后是否需要请求客服
    /**
     * Callback for the customer-service (clientType 1) side. It receives IM status changes and
     * every raw downstream message, whether or not a UI listener is set.
     */
    private NWaiterListener waiterListener;
    /**
     * Holds one NConversationManager per site id. getConversationManager creates entries lazily,
     * and clearLastUserConversation empties the map.
     */
    private Map<String, NConversationManager> nConversationManagerMap = new ConcurrentHashMap<>();
    //是否转人工, (当待客云没开启时, 调转人工时使用)
    private boolean isRobotSwitchArtificial = false;
    private long lastSendLeaveConversation = 0;
    //是否已离开会话, 默认为true
    private boolean isLeaveConversation = true;
    /**
     * Last user id that login ran for. A different id triggers a default trail; the same id again
     * reports 10007 when a callback is given.
     */
    String lastuserid = null;
    /**
     * True while a chat request is in flight, so requestChat can ignore repeats. It is cleared by
     * conversation info arriving, an enter receipt, leaveConversation, the network check in
     * requestChat, or the 5000 ms staleness rule.
     */
    private boolean isRequestingChat;
    /**
     * Time in milliseconds when requestChat last set isRequestingChat. A request older than 5000
     * ms is treated as stale.
     */
    private long lastRequestchatTime;
    /**
     * ntid from the last successful login. Comparing it with a new ntid decides whether
     * conversations are cleared, the IM connection is dropped, and the old device is removed from
     * push.
     */
    private String lastNtId;
    /**
     * Lock that the background body of login takes, so only one login runs at a time.
     */
    private final Object loginLock = new Object();
    private int lastVistorStatus;

    /**
     * Trail batches held back while offline, keyed by trail type. startAction clears the map
     * before storing, so it holds at most the most recent batch.
     */
    private Map<TrailType, TrailCollector[]> unSendTrailMap = new ConcurrentHashMap<>();

    //判断应用进入后台
    private boolean backgroundFlag = false;
    //应用在后台的检查次数
    private int bgCount = 0;
    //请求客服时, 进入会话消息id对应的会话信息
    private Map<String, String> enterConversationMap = new HashMap<>();
    /**
     * Set during getHistoryFromNet and reset in its finally block, so it is false again after
     * success, an empty list or an exception.
     */
    public boolean isLoadingHistroy;
    /**
     * Template-list callback saved by getTemplateInfoList. The background task reads it when it
     * finishes, so clearing it with a null argument drops a late result.
     */
    private LorrolorGetTemplateIdsCallbak nCallback;

    /**
     * Private, so instances come only from getInstance. Each new instance, including one built
     * after destroyNSDK, registers itself for IM lifecycle callbacks, which deliver onImStatus.
     */
    private SDKCoreManager() {
        // 注册IM生命周期回调
        NImLifecycleManager.registerListener(this);
    }

    //返回单例
    public static synchronized SDKCoreManager getInstance() {
        // The lazy singleton is synchronized; destroyNSDK sets it to null so the next
        // getInstance builds a fresh one.
        if (null == manager) {
            manager = new SDKCoreManager();
        }
        return manager;
    }


    /**
     * 自动登录SDK
     *
     * @param location 代表在哪个位置会导致自动登录, 用于排查问题.
     */
    public void autoLoginIM(int location) {

        // 这里需要控制一下 最多100ms  内 最多能进一次  不然经常初始化 破坏性可能比较大
        if (isAutoLoginTooFrequently()) return;

        // Calls that pass the throttle but find no GlobalUtil or no network return here. The
        // throttle timestamp has already been updated, so another attempt within 100 ms is still
        // refused.
        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        NLogger.t("自动登录").i("autoLoginIM,location:" + location);
        if (globalUtil == null || !globalUtil.checkNetState()) {
            return;
        }

        // Client type 2 is the mobile visitor side, as set in init. Any other type goes straight
        // to the IM connection without a login step.
        if (globalUtil.clientType == 2) {

            String userId = getUserId();
            String userName = getUserName();
            NLogger.t("自动登录").i("autoLoginIM" +
                    " 内存 获取,uname: %s; userId: %s ", userName, userId);
            // When the account manager holds no user id, the persisted "ntloginuserinfo" record
            // supplies the name, id and ulevel. Without a record, login below gets an empty or
            // null id and runs as a guest.
            if (TextUtils.isEmpty(userId)) {
                JSONObject userObj = getLoginUserInfo(GlobalUtilFactory.siteId);
                if (userObj != null) {
                    userName = userObj.optString("uname");
                    userId = userObj.optString("userId");
                    globalUtil.ulevel = userObj.optInt("ulevel");
                    NLogger.t("自动登录").i("autoLoginIM,uname: %s; userId: %s ", userName, userId);
                } else {
                    XNAccountManager.getInstance().saveLoginStatu(false);
                    NLogger.t("自动登录").i("autoLoginIM,获取本地用户信息失败  登录游客");

                }
            }
            // Login is attempted only when the account manager reports logged out. isUserLogin is
            // false, so login's background body proceeds only if the stored user id matches or
            // nothing is stored.
            if (!XNAccountManager.getInstance().getLoginStatu()) {
                NLogger.t("销毁").i("AutoLogin 进行登录 login()");
                login(userId, userName, null, false);
            }
            // NIMManager.init is moved to a pool thread when this is called on the main thread,
            // and runs inline otherwise. login has already posted its own work to the pool, so the
            // two proceed independently.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                NtThreadPools.getInstance().getThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        //重新连接imCc
                        NIMManager.getInstance().init();
                    }
                });
            } else {
                NIMManager.getInstance().init();
            }

            NLogger.t("销毁").i("AutoLogin 连接了 IM");
        } else {
            //客服端直接连接IM
            NIMManager.getInstance().init();
        }
    }

    /**
     * 设置当前会话状态
     *
     * @param status
     */
    public void changeUserStatus(int status) {
        NLogger.i("用户改变状态 : " + status);
        // Sent asynchronously through send2IM. checkProgressActives sends status 0 this way on the
        // service side before it drops the connection.
        RemoteChangeUserStatus userStatus = new RemoteChangeUserStatus(status);
        send2IM(userStatus);
    }

    /**
     * 判断 APP是否存活
     *
     * @return
     */
    public boolean checkAPPAlive() {
        // Uses the application's foreground state as the liveness test, so a process running in
        // the background counts as not alive.
        if (LifecycleHandler.isApplicationInForeground()) {
            //在前台
            return true;
        } else {
            return false;
        }
    }

    /**
     * 销毁 IMCC
     */
    public void destroyIMCC() {
        // Raises a lifecycle event instead of disconnecting directly, leaving the actual teardown
        // and the resulting onImStatus call to NImLifecycleManager.
        NImLifecycleManager.newEvent(NImEvent.DISCONNECT_AT_ONCE);
    }

    /**
     * 用户每次调用 destroyNSDK  的时候，接入方一定要调用 login  重新初始化后才可以
     * 接收消息
     */
    @Override
    public int destroyNSDK() {
        NLogger.t("销毁").i("用户调用 destroyNSDK！");
        // Disconnects IM, then destroys the account, trail, server and database singletons.
        // Afterwards the shared reference is cleared, so the next getInstance builds a fresh
        // manager with no listeners or queued messages. It returns 0 in every case.
        NIMManager.getInstance().disconnectXNIMCC();
        XNAccountManager.getInstance().destroyInstance();
        TrailManager.getInstance().destroyInstance();
        NServersManager.getInstance().destroyInstatnce();
        NDbManger.getInstance().destroyInstance();
        PushManagerFactory.getInstance();
        if (manager != null) {
            manager = null;
        }
        return 0;
    }

    //关闭会话
    public void disableConversation() {
        isConversationAvailable = false;
    }

    /**
     * 加入会话
     *
     * @param conversationId
     * @param joinType       调用位置, 用于日志
     */
    public String enterConversation(String conversationId, int joinType) {
        NLogger.t("加入会话").i("加入会话请求的position: %s", joinType + "  converId = " + conversationId);
        // Clears the visitor-left mark first so that leaveConversation for this id will send again
        // later. The returned id ends in "enter", which onSendMsgStatus uses to recognise the
        // receipt.
        getConversationManager().getConversationInfo(conversationId).setVistor_hasleave(false);
        RemoteEnterConversation enterConversation = new RemoteEnterConversation(conversationId);
        String msgId = MsgUtils.getMsgId() + "enter";
        send2IM(enterConversation, msgId);
        return msgId;
    }

    /**
     * 结束会话
     */
    public void exitConversation(String converid) {
        // Sends the exit message only while a conversation is marked available. The flag is
        // cleared before sending, so a second call sends nothing until the conversation becomes
        // available again.
        if (isConversationAvailable) {
            isConversationAvailable = false;
            RemoteExitConversation exitConversation = new RemoteExitConversation(converid);
            send2IM(exitConversation);
        }
    }

    public void exitQueue(int headTo) {
        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        if (globalUtil == null) return;
        NLogger.t("发送消息")
                .i("用户退出排队,templateid: " + globalUtil.templateId + "   headto = " + headTo);
        // headTo is passed to the message unchanged; the template id appears only in the log line.
        RemoteExitQueue queue = new RemoteExitQueue(headTo);
        send2IM(queue);
    }

    public void getChatWinSettings(final String userObjStr) {
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread and passes whatever callbackListener holds when the task
                // runs, which may be null if removeListener was called in between.
                SettingsManager.getInstance().getChatWindowSettings(userObjStr, callbackListener);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <T> T getConfig(String siteId, Object defaultValue, String key) {
        T value = null;
        NtConfigDbHelper configDB = new NtConfigDbHelper();
        configDB.setConfigDBKeyName(key);
        if (defaultValue instanceof String) {
            value = (T) configDB.getString(siteId, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = (T) Integer.valueOf(configDB.getInt(siteId, (Integer) defaultValue));
        } else if (defaultValue instanceof Boolean) {
            value = (T) Boolean.valueOf(configDB.getBoolean(siteId, (Boolean) defaultValue));
        }
        return value;
    }

    /**
     * Returns the manager for the current GlobalUtilFactory.siteId, creating and storing one on
     * first use. It returns null when the site id is empty, so callers that dereference the result
     * need a site id set first.
     */
    public NConversationManager getConversationManager() {
        String mSiteId = GlobalUtilFactory.siteId;
        if (TextUtils.isEmpty(mSiteId)) {
            return null;
        }
        NConversationManager conversationManager = nConversationManagerMap.get(mSiteId);
        if (conversationManager == null) {
            conversationManager = new NConversationManager();
            nConversationManagerMap.put(mSiteId, conversationManager);
        }
        return conversationManager;
    }

    /**
     * 从服务器获取会话列表集合
     *
     * @param siteId SITEID
     * @param userId 用户ID
     * @return {@link JSONArray}
     */
    public JSONArray getCoversationListByUserid(String siteId, String userId) {
        return NRestfulManager.getInstance().getCoversationListByUserid(siteId, userId);
    }

    /**
     * 获取快捷设置
     *
     * @param uId
     * @param etype
     */
    public void getFastQuestion(final String uId, final String etype) {
        // The lookup runs on a pool thread. An empty result, or no UI listener at the time it
        // finishes, means nothing is delivered.
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                String fastQuestion = SettingsManager.getInstance().getFastQuestion(uId, etype);
                if (!TextUtils.isEmpty(fastQuestion)) {
                    if (callbackListener != null) {
                        callbackListener.onFastQuestion(fastQuestion);
                    }
                }
            }
        });
    }

    /**
     * 获取商品信息
     *
     * @param goodsInfo
     */
    public String getGoodInfo(String goodsInfo) {
        // Returns an empty string when there is no GlobalUtil or no network, before
        // GoodsInfoManager is consulted.
        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        if (globalUtil == null) return "";
        // 网络未连接
        if (!globalUtil.checkNetState()) {
            return "";
        }
        return GoodsInfoManager.getInstance().getGoodsInfo(goodsInfo);
    }

    /**
     * 从服务器获取历史消息
     */
    public synchronized void getHistoryFromNet() {
        //是否下载用户的所有历史消息标志
        boolean isSyncHistoryMsg = GlobalUtilFactory.isSyncHistoryMsg;
        // Does nothing unless GlobalUtilFactory.isSyncHistoryMsg is set. The method is
        // synchronized, so overlapping calls run one after another.
        if (!isSyncHistoryMsg) {
            return;
        }

        isLoadingHistroy = true;
        String siteId = GlobalUtilFactory.siteId;
        String uId = "";
        // The user id depends on client type: the service side (1) uses toUser, the visitor side
        // (2) uses the ntid, and any other type leaves it empty.
        if (GlobalUtilFactory.getGlobalUtil().clientType == 1) {
            uId = GlobalUtilFactory.getGlobalUtil().toUser;
        } else if (GlobalUtilFactory.getGlobalUtil().clientType == 2) {
            uId = SDKCoreManager.getInstance().getNtid();
        }

        try {
            JSONArray converList = SDKCoreManager.getInstance().getCoversationListByUserid(siteId, uId);
            if (converList == null) {
                return;
            }

            int size = converList.length(); // 会话数
            for (int i = 0; i < size; i++) {
                String converId = converList.getString(i); // 获取会话id
                int offset = 0;
                int page = 1;
                List<String> msgList;
                // Pulls pages of 30 for each conversation until a page is null, empty or short, or
                // isLoadHistory becomes true. For example, 65 messages give pages 1 (30), 2 (30)
                // and 3 (5), then stop. offset stays 0 and is passed as the direction argument.
                do {
                    // 获取该会话下的一页消息
                    msgList = SDKCoreManager.getInstance().getHistoryMsgByConverId(GlobalUtilFactory.siteId, converId, page, 30, offset);
                    if (msgList == null || msgList.size() == 0) {
                        break;
                    }

                    if (converId.startsWith(GlobalUtilFactory.getGlobalUtil().templateId)) {
                        msgList.size();
                    }
                    page++;
                } while (msgList.size() == 30
                        && !GlobalUtilFactory.getGlobalUtil().isLoadHistory);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Reset whether the load completes, finds no list or throws.
            isLoadingHistroy = false;
        }
    }

    /**
     * 根据converid获取历史消息，从第page页开始
     */
    public List<String> getHistoryMsgByConverId(String siteId, String converId, int page, int rows, int direction) {
        return NRestfulManager.getInstance().getHistoryMsgByConverId(siteId, converId, page, rows, direction);
    }

    //移动网页 版设置特殊功能
    public void getHyperMediaParams() {
    }

    /**
     * 是否登录状态
     *
     * @return
     */
    public boolean getLoginFlag() {
        // Reads the "login" field of the stored record. It returns false when the record is
        // missing, lacks the field or is not valid JSON. setLoginFlag writes the same field.
        String userObjStr = getConfig(GlobalUtilFactory.siteId, "", "ntloginuserinfo");
        if (TextUtils.isEmpty(userObjStr)) {
            return false;
        }
        try {
            JSONObject userObj = new JSONObject(userObjStr);
            return userObj.optBoolean("login", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
    public int getLoginType(){
        return XNAccountManager.getInstance().getLogintype();
    }


    public String getNtid() {
        return XNAccountManager.getInstance().getNtid();
    }
    //客服端获取排队请求
    public void getPendingConversationList(int page, int numPerPage) {
        // page and numPerPage are passed through unchanged to the pending-conversation request.
        RemoteGetPendingConversation getPendingconverList = new RemoteGetPendingConversation(page, numPerPage);
        send2IM(getPendingconverList);
    }

    public IPushManager getPushmanagerFactory() {
        return PushManagerFactory.getInstance();
    }

    /**
     * 获取服务器地址
     *
     * @return result (siteid) 对应站点的 服务器地址
     */
    public Map<String, String> getServer(String source) {
        return NServersManager.getInstance().getServer(source);
    }

    /**
     * A non-null callback is saved and the list is fetched on a pool thread. It is delivered only
     * if the list is non-null and nCallback is still set when the fetch ends. A null argument
     * clears any saved callback, which cancels delivery of a fetch still running.
     */
    public void getTemplateInfoList(LorrolorGetTemplateIdsCallbak callbak) {
        if (callbak != null) {
            nCallback = callbak;
            NtThreadPools.getInstance().getThread().execute(new Runnable() {
                @Override
                public void run() {

                    final List<TemplateIdInfo> templateInfoList = NRestfulManager.getInstance().getTemplateInfoList();

                    GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
                    if (globalUtil == null) {
                        return;
                    }
                    if (templateInfoList != null && nCallback != null) {
                        nCallback.onGetTemplateIdInfos(templateInfoList);
                    }
                }
            });
        } else {
            if (nCallback != null) {
                nCallback = null;
            }
        }
    }

    public String getToken() {
        return XNAccountManager.getInstance().getToken();
    }


    /**
     * 获取用户
     */
    public void getUser() {
        RemoteGetUser getUser_ = new RemoteGetUser();
        send2IM(getUser_);
    }

    //客服端获取会话
    public void getUserConversation(String templateId) {
        RemoteGetUserConversation getUserConverList = new RemoteGetUserConversation(templateId);
        send2IM(getUserConverList);
    }

    /**
     * page, rows and filter go unchanged into the request. The reply arrives later through
     * receiveMessage as a user history conversations notice.
     */
    public void getUserHistoryConversions(int page, int rows, String filter) {
        RemoteGetUserHistoryConversions csData = new RemoteGetUserHistoryConversions(page, rows, filter);
        send2IM(csData);
    }

    public String getUserId() {
        return XNAccountManager.getInstance().getUserId();
    }

    public String getUserName() {
        return XNAccountManager.getInstance().getUserName();
    }

    public void getWaiterWindowFunction(final String userObjStr) {
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                WaiterSettingManager.getInstance().getChatWindowSettings(userObjStr);
            }
        });
    }

    public void handleANR() {
        anr.handleAnrError();
    }

    /**
     * 初始化NSDK
     *
     * @param context
     * @param global
     * @param loginResult 初始化结果的回调
     * @return
     */
    @Override
    public int init(final Context context, final GlobalConfig global, final LorrolorCoreCallback loginResult) {
        // The integer returned reports only the synchronous checks: 10009 for a null context or
        // config or a failed GlobalUtilFactory.init, and 10008 otherwise, including after an
        // exception. The real outcome reaches loginResult from the background task.
        try {
            GlobalUtilFactory.appStatus = 1;
            // This check runs before the context is used.
            if (context == null || global == null) {
                if (loginResult != null) {
                    loginResult.failed(10003);
                }
                return 10009;
            }
            // Keeps the application context, not the caller's context, so an Activity passed in is
            // not held by the global state.
            GlobalUtilFactory.appContext = context.getApplicationContext();
            // Resets NIMManager's init flag and clears per-site account info before the global
            // config is rebuilt below.
            NIMManager.getInstance().isInit = false;
            XNAccountManager.getInstance().clearDisSiteidInfo();
            // Registers the lifecycle manager's network listener, so connectivity changes can
            // drive IM connect and disconnect events.
            NetworkNotifier.add(NImLifecycleManager.NET_LISTENER);
            if (!GlobalUtilFactory.init(global)) {
                if (loginResult != null) {
                    loginResult.failed(10002);
                }
                return 10009;
            }
            SettingsManager.getInstance().initSettingsInfo();

            IPushManager pushManager = PushManagerFactory.getInstance();
            if (pushManager != null) {
                //查询AppSecret
                pushManager.queryAppSecret(GlobalUtilFactory.siteId, GlobalUtilFactory.appContext);
                //初始化推送
                pushManager.initPush(context);
            }
            // Marks the SDK as initialised before the background work finishes. clientType is set
            // to 2 only inside the task below.
            GlobalUtilFactory.isInitSDK = true;
            NtThreadPools.getInstance().getThread().execute(new Runnable() {
                @Override
                public void run() {
                    // Persists the site id and server header under the "sdkParamData" key. Here
                    // the first argument is the entry name, not a site id value.
                    saveConfig("SITE_ID", global.siteId, "sdkParamData");
                    saveConfig("SERVER_HEADER", global.serverHeader, "sdkParamData");
                    GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
                    if (globalUtil == null) {
                        return;
                    }
                    globalUtil.clientType = 2;//2代表移动访客端，1是移动客服端
                    globalUtil.createFileDirs(globalUtil.picdir, globalUtil.picthumbdir, globalUtil.audiodir, globalUtil.filedir, globalUtil.videodir);
                    // A stored login record triggers an automatic login with isUserLogin false,
                    // and that login reports to loginResult. Without a record, loginResult, if
                    // given, gets successed at once.
                    JSONObject userObj = getLoginUserInfo(GlobalUtilFactory.siteId);

                    if (userObj != null) {
                        NLogger.t("sdk初始化").i("获取已存账号信息 : %s", userObj);
                        String uname = userObj.optString("uname");
                        String userId = userObj.optString("userId");
                        //  服务器地址拼接
                        Map<String, String> result = getServer("sdk初始化");
                        // A missing or empty server map reports 10005 to the callback; the login
                        // call below runs either way.
                        if (result == null || result.size() <= 0) {
                            if (loginResult != null) {
                                loginResult.failed(10005);
                            }
                        }
                        login(userId, uname, loginResult, false);

                        NLogger.t("销毁").i("AutoLogin 连接了IM000bbbbbbbbbb");
                        // login reports the result through loginResult.
                        return;
                    } else {
                        if (loginResult == null) {
                            return;
                        }
                    }
                    loginResult.successed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 10008;
    }

    /**
     * Sets up the service side (clientType 1). Unlike init it returns nothing, reports no errors
     * and starts ANRService. initSuccess is set true while the directory, server and user-source
     * work still runs on a pool thread.
     */
    public void init4app(final Context context, final GlobalConfig global) {
        if (context == null || global == null) {
            return;
        }
        if (!GlobalUtilFactory.init(global)) {
            return;
        }
        final GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        if (globalUtil == null) return;
        GlobalUtilFactory.appContext = context.getApplicationContext();
        GlobalUtilFactory.siteId = global.siteId;
        globalUtil.serverHeader = global.serverHeader;
        globalUtil.clientType = 1;
        context.startService(new Intent(context, ANRService.class));

        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                // 存放 图片，语音消息的文件夹
                globalUtil.createFileDirs(globalUtil.picdir, globalUtil.picthumbdir, globalUtil.audiodir, globalUtil.filedir, globalUtil.videodir);
                // The server lookup and user-source fetch are skipped when offline, or when no
                // server map comes back.
                if (!globalUtil.checkNetState()) return;
                Map<String, String> result = getServer("APP初始化");
                if (result == null || result.size() == 0) return;
                XNAccountManager.getInstance().getUsersource();
            }
        });
        globalUtil.initSuccess = true;
    }

    /**
     * IM 是否已连接
     *
     * @return
     */
    public boolean isImConnectionAvailable() {
        return imConnectionAvailable;
    }

    public void joinConversation(String conversationId, int joinType) {
        NLogger.t("加入会话").i("加入会话请求的converId: %s；joinType：%s", conversationId, joinType);
        // The join message goes out only when both the IM connection and a conversation are
        // available. Otherwise the call only logs.
        if (imConnectionAvailable && isConversationAvailable) {
            isConversationAvailable = true;
            RemoteJoinConversation joinConversation = new RemoteJoinConversation(conversationId, joinType);
            send2IM(joinConversation);
        }
    }

    /**
     * 离开会话
     *
     * @param converId
     */
    public void leaveConversation(String converId) {
        // Clears the in-flight chat request mark even for an empty id. The visitor-left flag makes
        // repeat calls for the same id return without sending again.
        isRequestingChat = false;
        if (TextUtils.isEmpty(converId)) return;
        ConversationInfo info = getConversationManager().getConversationInfo(converId);
        if (info.isVistor_hasleave()) {
            return;
        }
        info.setVistor_hasleave(true);
        NLogger.t("离开会话").i("离开会话" + "converId: %s", converId);
        RemoteLeaveConversation leaveConversation = new RemoteLeaveConversation(converId);
        send2IM(leaveConversation);
        // Records when the visitor left, so the conversation info holds the leave time.
        if (getConversationManager().conversationInfoMap.containsKey(converId)) {
            ConversationInfo converInfo = getConversationManager().conversationInfoMap.get(converId);
            //记录离开会话的时间
            if (converInfo != null) {
                converInfo.setLeaveConversationTime(System.currentTimeMillis());
            }
        }
        // 离开的是当前会话时, 重置当前会话状态
        if (converId.equals(GlobalUtilFactory.getGlobalUtil().converId)) {
            GlobalUtilFactory.getGlobalUtil().converId = null;
            isConversationAvailable = false;
            isLeaveConversation = true;
            if (callbackListener != null) {
                callbackListener.onConversationLeaved();
            }
        }
    }

    @Override
    public int login(String userId, String uname, int ulevel, LorrolorCoreCallback loginResult) {
        GlobalUtilFactory.getGlobalUtil().ulevel = ulevel;
        return login(userId, uname, loginResult, true);
    }

    /**
     * APP 登录
     */
    public void login4app(String ntid, String uname, String token) {
        // ntid and uname must both be non-empty. The account JSON is saved before the network
        // check, so credentials persist even when offline.
        if (TextUtils.isEmpty(ntid)) {
            return;
        }
        if (TextUtils.isEmpty(uname)) {
            return;
        }
        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        if (globalUtil == null) return;
        try {
            JSONObject json = new JSONObject();
            json.put("siteId", GlobalUtilFactory.siteId); // 站点id
            json.put("ntid", ntid); // 用户id
            json.put("token", token); // 用户token
            json.put("uname", uname);

            XNAccountManager.getInstance().saveAPPAccountInfo(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!globalUtil.checkNetState()) { // 网络未连接
            return;
        }

        isConversationAvailable = false;
        // On a pool thread, the user database is opened for the account manager's user id before
        // the IM connection starts, so incoming messages have a database to go into.
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                String userId = getUserId();
                createDB(userId);
                //连接IM
                NIMManager.getInstance().init();
            }
        });
    }

    //登出操作
    @Override
    public int logout() {
        // Returns -3 without a GlobalUtil, 1 when offline, and 0 once the teardown is scheduled.
        // The disconnect and flag reset happen later on a pool thread.
        NLogger.t("登录").i("用户调用 logout！");
        final GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        if (globalUtil == null) return -3;
        //网络未连接
        if (!globalUtil.checkNetState()) return 1;

        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                // 销毁IMCC
                NImLifecycleManager.newEvent(NImEvent.DISCONNECT_AT_ONCE);
                isConversationAvailable = false;
                imConnectionAvailable = false;
                // The visitor side logs straight back in as a guest with empty id and name.
                // isUserLogin is true, so the guest login runs even when a named user is stored.
                if (globalUtil.clientType == 2) {
                    // 登出后以游客身份重新登录
                    login("", "", null, true);
                }
            }
        });
        return 0;
    }

    /**
     * im 连接状态
     *
     * @param connect 是否连接上
     * @param status  im 连接可能出现的异常状态
     */
    @Override
    public void onImStatus(boolean connect, int status) {
        // Both listeners are notified before the flags change, so a listener that calls
        // isImConnectionAvailable during this callback still sees the previous state.
        if (callbackListener != null) {
            callbackListener.onIMStatus(connect, status);
        }
        if (waiterListener != null) {
            waiterListener.onIMConnectStatus(connect, status);
        }
        NLogger.t("IM连接").i("状态222：" + NImLifecycleStatus.Helper.name(status) + ", isRequestChat: " + isRequestchat);
        if (connect) {
            imConnectionAvailable = true;
            GlobalUtilFactory.PUSH_CHANNEL = 1;
            // A chat request deferred by sendMsg while IM was down is replayed once here, with the
            // pending flag cleared first.
            if (isRequestchat) {
                isRequestchat = false;
                requestChat(8);
            }
        } else {
            // A disconnect marks the conversation unavailable and empties the conversation info
            // cache, so requestChat will not find a cached conversation to re-enter after
            // reconnecting.
            imConnectionAvailable = false;
            isConversationAvailable = false;
            getConversationManager().conversationInfoMap.clear();
            GlobalUtilFactory.PUSH_CHANNEL = 2;
        }
    }


    @Override
    public void onSendMsgStatus(String msgId, boolean status) {
        NLogger.t("消息回执").i("发送消息回执msgId: %s", msgId);
        // Receipts for ids ending in "enter" come from requestChat's enterConversation path. The
        // cached conversation info stored for that id is replayed as not new. These receipts never
        // reach onSendStatus.
        if (msgId.contains("enter")) {
            if (enterConversationMap.containsKey(msgId)) {
                recieveConversationInfo(GlobalUtilFactory.siteId, enterConversationMap.get(msgId), false);
                NBusinessConditionQuerier.updateChatStatus(true);
                isRequestingChat = false;
                NLogger.t("发送消息").i("请求客服,返回上一次会话信息");
            }
        } else {
            if (null != callbackListener) {
                callbackListener.onSendStatus(msgId, status);
            }
        }
        msgId.contains("leave");

    }

    /**
     * 预测消息接口
     *
     * @param msg
     */
    public void predicMsg(String msg) {
        // Scheduled only while both IM and a conversation are available. The shared task sends,
        // after 3000 ms, the text most recently set, then removes itself from GlobalTimer.
        if (imConnectionAvailable && isConversationAvailable) {
            predictRun.setMsg(msg);
            GlobalTimer.addRunable(predictRun, 3000L);
        }
    }

    /**
     * im 服务端 下行数据
     *
     * @param siteId 从哪个站点接收的数据
     * @param msg    下行内容
     */
    public void receiveMessage(String siteId, String msg) {
        NLogger.t("core层接收到的消息").i("下行消息 siteid: " + siteId);
        NLogger.t("core层接收到的消息").i("下行消息 content: " + msg);
        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        if (globalUtil == null) return;
        // 客服端直接回调原始下行消息
        if (globalUtil.clientType == 1 && waiterListener != null) {
            waiterListener.onReceiveMsg(msg);
        }

        // With no UI listener nothing is parsed. That means no message is saved to the database
        // and no state flag changes from downstream traffic.
        if (callbackListener == null) {
            return;
        }
        try {
            JSONObject jo = new JSONObject(msg);
            // The message type is top-level field "m". A missing field gives -1, which falls
            // through to the final branch that checks a "head" object.
            int type = jo.optInt("m", -1);// 获取消息
            if (type == NMsgCode.remoteNotifySendMessage) {// 接收到消息
                RemoteNotifySendMessage sendMessage = new RemoteNotifySendMessage(jo, false);
                String recieveMsg = sendMessage.parseSendMessageJson();
                if (TextUtils.isEmpty(recieveMsg)) {
                    return;
                }
                if (callbackListener != null) {
                    callbackListener.onReceiveMsg(siteId, recieveMsg);
                }
                // System messages with sys 1, 2 or 5 are forwarded to the UI but neither stored
                // nor used to start the timeout check. Every other received message is stored when
                // a database helper exists, then starts the timeout check.
                if (sendMessage.sys == 1 || sendMessage.sys == 2) { // 这两类系统消息不入库
                    return;
                } else if (sendMessage.sys == 5) { // 该类系统消息不入库
                    return;
                } else {
                    if (NDbManger.getInstance().getNDBHelper() != null) {
                        NDbManger.getInstance().getNDBHelper().saveMsg(recieveMsg);
                    }
                }
                checkCoversationTimeout();

            } else if (type == NMsgCode.remoteNotifyConversationInformation) {// 接收到会话信息
                // A new conversation notice ends the pending chat request and is handled as new
                // (isPushConversationNew true), which also flushes queued outgoing messages.
                NBusinessConditionQuerier.updateChatStatus(true);
                RemoteNotifyConversationInformation conversationInformation = new RemoteNotifyConversationInformation(jo);
                String conversationInfo = conversationInformation.parseConversationInformationJson();
                isRequestingChat = false;
                NLogger.t("发送消息").i("请求客服,下行了会话信息 5001");
                recieveConversationInfo(siteId, conversationInfo, true);//新会话
            } else if (type == NMsgCode.remoteNotifyConversationList) {// 接收到会话列表
                RemoteNotifyConversationList conversationList = new RemoteNotifyConversationList(jo);
                String conversationListJson = conversationList.parseConversationListJson();
                if (callbackListener != null) {
                    callbackListener.onConversationList(siteId, conversationListJson);
                }
            } else if (type == NMsgCode.remoteNotifyConversationMemberInfo) {// 接收到会话成员信息
                RemoteNotifyConversationMemberInfo conversationMemberInfo = new RemoteNotifyConversationMemberInfo(jo);
                String conversationMemberInfoJson = conversationMemberInfo.parseConversationMemberInfoJson();
                if (callbackListener != null) {
                    callbackListener.onConversationMemberInfo(siteId, conversationMemberInfoJson);
                    // The UI sees the member info before this parse, so a malformed body stops
                    // only the state update below. On the visitor side, a member of type 1 or 3
                    // sets availability from chatstatus == 1.
                    JSONObject object = new JSONObject(conversationMemberInfoJson);
                    JSONObject bodyObj = object.getJSONObject("body");
                    String converId = bodyObj.optString("converid", "");
                    String converID = GlobalUtilFactory.getGlobalUtil().converId;
                    JSONObject jsonObject = bodyObj.getJSONObject("member");
                    int status = jsonObject.optInt("chatstatus");
                    int memberType = jsonObject.optInt("type");
                    if (GlobalUtilFactory.getGlobalUtil().clientType == 2 && (memberType == 1 || memberType == 3)) {
                        isConversationAvailable = status == 1;
                        if (!isConversationAvailable) {
                            // When a type 1 or 3 member is no longer chatting, the conversation is
                            // dropped from the cache. If it is the current one, the current id is
                            // cleared and the UI told it was left. Example: type 1, chatstatus 0,
                            // converid equal to the current id.
                            getConversationManager().removeCovnersationByConverId(converId);
                            if (!TextUtils.isEmpty(converID) && converId.equals(converID)) {
                                GlobalUtilFactory.getGlobalUtil().converId = null;
                                if (callbackListener != null) {
                                    callbackListener.onConversationLeaved();
                                }
                            }
                        }
                    } else if (GlobalUtilFactory.getGlobalUtil().clientType == 2 && memberType == 2) {
                        // A type 2 member with chatstatus 1 changes nothing and returns. Any other
                        // status marks the conversation unavailable without touching the cache or
                        // the current id.
                        if (status == 1) {
                            return;
                        }
                        isConversationAvailable = false;
                    }
                }
            } else if (type == NMsgCode.remoteNotifyConversationTerminated) {// 接收会话终止
                RemoteNotifyConversationTerminated conversationTerminated = new RemoteNotifyConversationTerminated(jo);
                String conversationTerminatedJson = conversationTerminated.parseConversationTerminatedParse();
                // The UI is told of termination and the leave before the flags are reset. The
                // cached entry is then removed so the next chat request fetches fresh conversation
                // info instead of re-entering.
                if (callbackListener != null) {// 会话终止tag变false
                    callbackListener.onConversationTerminated(siteId, conversationTerminatedJson);
                    callbackListener.onConversationLeaved();
                }
                isConversationAvailable = false;
                GlobalUtilFactory.getGlobalUtil().converId = null;
                try {
                    JSONObject object = new JSONObject(conversationTerminatedJson);
                    JSONObject bodyObj = object.getJSONObject("body");
                    String converId = bodyObj.optString("converid", "");
                    //移除缓存, 下一次会话开始时重新拉取会话信息
                    getConversationManager().removeCovnersationByConverId(converId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (type == NMsgCode.remoteNotifyOnPredictMessage) {// 消息预测
                RemoteNotifyOnPredictMessage onPredictMessage = new RemoteNotifyOnPredictMessage(jo);
                String onPredict = onPredictMessage.parsePredictMessageJson();
                if (callbackListener != null) {
                    callbackListener.onPredictMessage(siteId, onPredict);
                }
            } else if (type == NMsgCode.remoteNotifyQueueInformation) {// 队列信息通知
                RemoteNotifyQueueInformation queueInformation = new RemoteNotifyQueueInformation(jo);
                String queueInformationJson = queueInformation.parseQueueInformationJson();
                if (callbackListener != null) {
                    callbackListener.onQueueInformation(siteId, queueInformationJson);
                }
            } else if (type == NMsgCode.remoteNotifyUserInformation) {// 用户信息
                RemoteNotifyUserInformation userInformation = new RemoteNotifyUserInformation(jo);
                String userInformationJson = userInformation.parseUserInformationJson();
                if (callbackListener != null) {
                    callbackListener.onUserInformation(siteId, userInformationJson);
                    // On the visitor side, a type 1 user notice sets availability from status ==
                    // 1. A missing status defaults to -1, so it counts as offline and the current
                    // conversation id is cleared.
                    JSONObject object = new JSONObject(userInformationJson);
                    JSONObject bodyObj = object.getJSONObject("body");
                    int status = bodyObj.optInt("status", -1);//0离线 1在线
                    int mtype = bodyObj.optInt("type", 1);
                    //访客端 判断返回是否有坐席 在线 来更新 接待状态
                    if (globalUtil.clientType == 2 && mtype == 1) {
                        isConversationAvailable = status == 1;
                        //坐席不在线时清除当前会话id
                        if (!isConversationAvailable) {
                            GlobalUtilFactory.getGlobalUtil().converId = null;
                        }
                    }
                }

            } else if (type == NMsgCode.remoteNotifyInviteConversationEvaluation) {// 评价消息
                RemoteNotifyInviteConversationEvaluation inviteConversationEvaluation = new RemoteNotifyInviteConversationEvaluation(jo);
                String parseQueueInformationJson = inviteConversationEvaluation.parseQueueInformationJson();
                if (callbackListener != null) {
                    callbackListener.onInviteConversationEvaluation(siteId, parseQueueInformationJson);
                }
            } else if (type == NMsgCode.remoteNotifySystemMessage) { // 系统消息
                RemoteNotifySystemMessage systemMessage = new RemoteNotifySystemMessage(jo);
                String systemInformationJson = systemMessage.parseSystemInformationJson();
                if (callbackListener != null) {
                    callbackListener.onSystemMessage(siteId, systemInformationJson);
                }
            } else if (type == NMsgCode.remoteNotifyUserHistoryConversations) { // 获取历史会话
                RemoteNotifyUserHistoryConversations conversations = new RemoteNotifyUserHistoryConversations(jo);
                String historyJson = conversations.parseJson();
                if (callbackListener != null) {
                    callbackListener.onUserHistoryConversations(siteId, historyJson);
                }
            } else if (type == NMsgCode.remoteNotifyGetGroupListResult) { // 获取分组
                RemoteNotifyGetGroupListResult getGroupListResult = new RemoteNotifyGetGroupListResult(jo);
                String getGroup = getGroupListResult.parseJson();
                if (callbackListener != null) {
                    callbackListener.onGetGroupListResult(siteId, getGroup);
                }
            } else if (type == NMsgCode.remoteNotifyGetGroupUsersResult) { // 获取分组客服
                RemoteNotifyGetGroupUsersResult groupUsersResult = new RemoteNotifyGetGroupUsersResult(jo);
                String getGroupUserResult = groupUsersResult.parseJson();
                if (callbackListener != null) {
                    callbackListener.onGetGroupUsersResult(siteId, getGroupUserResult);
                }
            } else if (type == NMsgCode.remoteNotifyCooperate) { // 收到协同请求
                RemoteNotifyCooperate notifyCooperate = new RemoteNotifyCooperate(jo);
                String string = notifyCooperate.parseJson();
                if (callbackListener != null) {
                    callbackListener.onConversationCooperate(siteId, string);
                }
            } else if (type == NMsgCode.remoteNotifyCooperateResult) { // 协同请求结果
                RemoteNotifyCooperateResult notifyCooperate = new RemoteNotifyCooperateResult(jo);
                String string = notifyCooperate.parseJson();
                if (callbackListener == null) {
                    return;
                }
                callbackListener.onConversationCooperateResult(siteId, string);
            } else if (type == NMsgCode.remoteNotifyPendingConversation) { // 待处理会话
                RemoteNotifyPendingConversation notifyPendingConversation = new RemoteNotifyPendingConversation(jo);
                String string = notifyPendingConversation.parseJson();
                if (callbackListener == null) {
                    return;
                }
                callbackListener.onConversationCooperateResult(siteId, string);

            } else if (type == NMsgCode.remoteNotifyRobotSwitchArtiFail) {
                //转人工失败的回调
                RemoteNotifyRobotSwitchArtiFail robotSwitchArtiFail = new RemoteNotifyRobotSwitchArtiFail(jo);
                String failMsg = robotSwitchArtiFail.parseJson();
                if (callbackListener != null) {
                    callbackListener.onRobotSwitchResult(siteId, failMsg);
                }
            } else if (type == NMsgCode.remoteNotifyStreamMedia) { // 音视频请求
                // In stream media notices, the conversation id is carried in "description". The
                // task id is stored globally so that remoteCallBackStreamMedia and
                // remoteLeaveStreamMedia reply with it.
                JSONObject object = jo.getJSONObject("body");
                String converid = object.optString("description");
                int task = object.optInt("tasktype");
                String videoTaskId = object.optString("taskid");
                GlobalUtilFactory.getGlobalUtil().videoTaskId = videoTaskId;
                NImLifecycleManager.newEvent(NImEvent.VIDEO_CHAT_START);
                if (callbackListener != null) {
                    callbackListener.onNotifyChatVideo(siteId, task, converid);
                }
            } else if (type == NMsgCode.remoteNotifyCallBackStreamMedia) { // 音视频请求结果
                JSONObject object = jo.getJSONObject("body");
                String converid = object.optString("description");
                String videoTaskId =  object.optString("taskid");
                GlobalUtilFactory.getGlobalUtil().videoTaskId = videoTaskId;
                int operat = object.optInt("operation");
                // Operation 2 does not end the media session; any other result raises lifecycle
                // event VIDEO_CHAT_STOP.
                if(operat != 2){
                    NImLifecycleManager.newEvent(NImEvent.VIDEO_CHAT_STOP);
                }

                if (callbackListener != null) {
                    callbackListener.onChatVideoResult(siteId, operat, converid);
                }
            } else if(type == NMsgCode.remoteNotifyLeaveStreamMedia){ // 离开音视频
                // A remote leave only updates the stored task id and informs the UI.
                // VIDEO_CHAT_STOP is raised when this side calls remoteLeaveStreamMedia.
                JSONObject object = jo.getJSONObject("body");
                String converid = object.optString("description");
                String userid = object.optString("userid");
                String videoTaskId =  object.optString("taskid");
                GlobalUtilFactory.getGlobalUtil().videoTaskId = videoTaskId;
                int operat = object.optInt("operation");
                if (callbackListener != null) {
                    callbackListener.onChatVideoLeave(siteId,userid, converid);
                }

            } else if (type == 5050) {
                // The raw "body" object goes to the UI unparsed.
                if (callbackListener != null) {
                    callbackListener.onNotifyErrorMsg(siteId, jo.getJSONObject("body"));
                }
            } else {
                // For types not listed above, a "head" object whose "m" matches the send-message
                // code is treated as an echoed outgoing message. Its "body" is parsed and
                // delivered as a received message.
                if (jo.has("head")) {// 其他带 head 的消息
                    JSONObject headObj = jo.optJSONObject("head");
                    int sendType = headObj.optInt("m");
                    if (sendType == NMsgCode.remoteSendMessage) {
                        JSONObject sendMessage = jo.optJSONObject("body");
                        RemoteReceiveSendMessage receiveSend = new RemoteReceiveSendMessage();
                        String json = receiveSend.parseSendMessageJson(sendMessage);
                        if (callbackListener != null) {
                            callbackListener.onReceiveMsg(siteId, json);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure is only printed. Effects of a branch that ran before the failure,
            // such as UI callbacks, are not undone.
            e.printStackTrace();
        }
    }

    /**
     * 收到会话信息
     *
     * @param siteId
     * @param conversationInfo      会话信息
     * @param isPushConversationNew
     */
    public void recieveConversationInfo(String siteId, String conversationInfo, boolean isPushConversationNew) {
        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        if (callbackListener != null) {
            // isPushConversationNew is true for a server notice and false for cached info replayed
            // after an enter receipt; the value is only passed on to the UI.
            callbackListener.onConversationInformation(siteId, conversationInfo, isPushConversationNew);
        }

        if (globalUtil.clientType == 2) {
            checkCoversationTimeout();
        }

        synchronized (sendingMsgList) {
            // Queued messages are flushed only while the conversation is still marked unavailable,
            // which holds because availability is set true further down. A message without a
            // conversation id takes the current one; each is stored, then sent with its original
            // id.
            if (sendingMsgList != null && sendingMsgList.size() != 0 && !isConversationAvailable) { // 保存的消息发送
                for (BaseMsg unSendMsg : sendingMsgList) {
                    if (TextUtils.isEmpty(unSendMsg.converid)) {
                        unSendMsg.converid = globalUtil.converId;
                    }
                    saveMsg2DB(unSendMsg.getMsg4DB());
                    send2IM(unSendMsg, unSendMsg.messageid);
                }
                sendingMsgList.clear();
            }
        }
        NLogger.i("会话超时断开以后, 如果发送的是转人工,需要重新发送 " + isRobotSwitchArtificial);
        // A robot-to-agent switch deferred by sendRobotSwitchArtificial is retried once here,
        // clearing the flag before the call.
        if (isRobotSwitchArtificial) {
            isRobotSwitchArtificial = false;
            sendRobotSwitchArtificial(globalUtil.converId, getNtid(), globalUtil.templateId);
        }

        // 聊天窗口打开时, 会话可用
        if (getConversationManager().chatWindowOpen) {
            isConversationAvailable = true;
            //访客已离开当前会话时, 重新请求客服
            ConversationInfo converInfo = getConversationManager().getConversationInfo(globalUtil.converId);
            if (converInfo.isVistor_hasleave()) {
                requestChat(0);
            }
        }
    }

    /**
     * 音视频请求的回调
     *
     * @param converId
     * @param tasktype 操作类型
     * @param reason   原因
     */
    public void remoteCallBackStreamMedia(String converId, int tasktype, String reason) {
        // Replies with the task id stored by the last stream media notice. Task type 2 keeps the
        // media session, like operation 2 on the receiving side; any other type raises
        // VIDEO_CHAT_STOP.
        RemoteCallBackStreamMedia mediaCallback = new RemoteCallBackStreamMedia(converId, GlobalUtilFactory.getGlobalUtil().videoTaskId, tasktype, reason);
        send2IM(mediaCallback);
        if(tasktype != 2){
            NImLifecycleManager.newEvent(NImEvent.VIDEO_CHAT_STOP);
        }

    }


    public void remoteLeaveStreamMedia(String converId, String userid, long tasktype) {
        // Reuses the stored task id. VIDEO_CHAT_STOP is always raised after the leave is queued.
        RemoteLeaveStreamMedia leaveStreamMedia = new RemoteLeaveStreamMedia(converId, GlobalUtilFactory.getGlobalUtil().videoTaskId, userid, tasktype);
        send2IM(leaveStreamMedia);
        NImLifecycleManager.newEvent(NImEvent.VIDEO_CHAT_STOP);
    }

    /**
     * 音视频请求接口
     *
     * @param converId
     * @param remoteType 音视频类型
     * @param taskType
     */
    public void remoteStreamMedia(String converId, int remoteType, String taskType) {
        // Requires both IM and a conversation. A new task id from getVideoTaskId(remoteType) is
        // stored globally before sending, so later callbacks and leaves reply with it.
        if (imConnectionAvailable && isConversationAvailable) {
            GlobalUtilFactory.getGlobalUtil().videoTaskId = GlobalUtilFactory.getGlobalUtil().getVideoTaskId(remoteType);
            RemoteStreamMedia streamMedia = new RemoteStreamMedia(converId, GlobalUtilFactory.getGlobalUtil().videoTaskId, remoteType, taskType);
            send2IM(streamMedia);
            NImLifecycleManager.newEvent(NImEvent.VIDEO_CHAT_START);
        }
    }

    /**
     * 移除UI层回调
     */
    @Override
    public void removeListener() {
        NLogger.t("销毁").i("移除UI层的callback");
        if (callbackListener != null) {
            callbackListener = null;
        }
    }

    public void removerWaiterListener() {
        if (waiterListener != null) {
            waiterListener = null;
        }
    }

    public void saveConfig(String siteId, Object dateTime, String key) {
        // A null value is ignored, and values that are not a String, Integer or Boolean are
        // silently not saved. The first argument names the entry under the given key, as init's
        // "SITE_ID" shows.
        if (dateTime == null) {
            return;
        }
        NtConfigDbHelper configDB = new NtConfigDbHelper();
        configDB.setConfigDBKeyName(key);
        if (dateTime instanceof String) {
            configDB.putString(siteId, dateTime.toString());
        } else if (dateTime instanceof Integer) {
            configDB.putInt(siteId, (Integer) dateTime);
        } else if (dateTime instanceof Boolean) {
            configDB.putBoolean(siteId, (Boolean) dateTime);
        }

    }

    public void saveMsg(int type, String msgId, int subType, String converId, String toUser, String msgContent) {
        // Builds the database form of the message and saves it asynchronously when that form is
        // non-empty; nothing is sent.
        String msg = new RemoteSendMessage(toUser, type, msgId, subType, converId, msgContent).getMsg4DB();
        if (!TextUtils.isEmpty(msg)) {
            saveMsg2DB(msg);
        }
    }

    public void saveMsg(int type, String msgId, int sendtyle, String converId, String toUser, String msgContent, String fromUser) {
        // Saves only messages whose fromUser equals the account manager's user id; others are
        // skipped.
        if (getUserId().equals(fromUser)) {
            String msg = new RemoteSendMessage(toUser, type, msgId, sendtyle, converId, msgContent).getMsg4DB();
            if (!TextUtils.isEmpty(msg)) {
                saveMsg2DB(msg);
            }
        }
    }


    public void sendConversationAssociate(String converid, String taskid, String vistorname, int cooptype, String description, NConversationAssociate.NCooperateTargets... targets) {
        NLogger.t("发送消息-协同会话").i("converid: " + converid + "; taskid: " + taskid + "; vistorname: " + vistorname + "; cooptype: " + cooptype + "; description: " + description + "; targets: " + Arrays.toString(targets));
        NConversationAssociate associate = new NConversationAssociate(converid, taskid, vistorname, cooptype, description, targets);
        send2IM(associate);
    }

    public void sendConversationAssociateResult(String converid, int operation, String taskid, int cooptype, String description) {
        NLogger.t("发送消息").i("converid: " + converid + "; opetation: " + operation + "; taskid: " + taskid + "; cooptype: " + cooptype + "; description: " + description);
        // Builds the same message type as sendConversationCooperateResult below; only the log tag
        // differs.
        NConversationAssociateSendResult associate = new NConversationAssociateSendResult(converid, operation, taskid, cooptype, description);
        send2IM(associate);
    }

    /* 发送回调 */
    public void sendConversationCooperateResult(String converid, int operation, String taskid, int cooptype, String description) {
        NLogger.t("协同请求").i("converid: " + converid + "; opetation: " + operation + "; taskid: " + taskid + "; cooptype: " + cooptype + "; description: " + description);
        NConversationAssociateSendResult result = new NConversationAssociateSendResult(converid, operation, taskid, cooptype, description);
        send2IM(result);
    }

    /**
     * 发送默认轨迹
     *
     * @param title 轨迹标题
     */
    public void sendDefaultTrail(String title) {
        NLogger.t("轨迹").i("发送默认轨迹: %s", title);
        // Nothing is sent without a title or before an ntid exists. The page id is this class's
        // simple name and the trail type is none.
        if (TextUtils.isEmpty(title)) return;

        if (TextUtils.isEmpty(getNtid())) return;

        TrailCollector collectors = new TrailCollector();
        collectors.title = title;
        collectors.pagelevel = "1";
        collectors.pageid = this.getClass().getSimpleName();
        startAction(TrailType.none, collectors);
    }

    public void sendEvaluation(String converid, int evagrad, String content, RemoteEvaluationConversion.NtEvaluation... evas) {
        RemoteEvaluationConversion evaluationConversion = new RemoteEvaluationConversion(converid, evagrad, content, evas);
        send2IM(evaluationConversion);

    }

    public void sendHyperText(String contentText) {
        // Only forwards the text to the UI listener; nothing goes to the server.
        if (callbackListener != null) {
            callbackListener.sendHyperText(contentText);
        }

    }

    public void sendInviteEvaluationConverstion(String converId) {
        RemoteInviteEvaluationConverstion converstion = new RemoteInviteEvaluationConverstion(converId);
        send2IM(converstion);
    }

    /**
     * 发送留言信息
     */
    public void sendLeaveMsg(final String leaveinfos) {
        // The raw leave-message JSON is logged, then submitted on a pool thread through
        // SettingsManager.
        NLogger.t("发送消息-留言").json(leaveinfos);
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                SettingsManager.getInstance().sendLeaveMsg(leaveinfos);
            }
        });
    }

    /**
     * 发送消息
     *
     * @param type
     * @param content
     * @param subType 消息类型
     * @param msgId
     * @param toUser
     * @param fromUser
     */
    public void sendMsg(int type, String content, int subType, final String msgId, String toUser, final String fromUser) {
        final GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        if (globalUtil == null) return;
        // The message is built on the caller's thread. Its state checks happen later on a pool
        // thread, so they use the flags as they are when the task runs.
        final RemoteSendMessage remoteSendMessage = new RemoteSendMessage(toUser, type, content, subType, msgId);
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                NLogger.t("发送消息").i("IM连接状态: %s; 待客云状态: %s", imConnectionAvailable, isConversationAvailable);
                // With IM down, the pending flag makes onImStatus request a chat on reconnect, and
                // the SEND_MSG event asks the lifecycle manager to connect. The message itself
                // falls to the queue below.
                if (!imConnectionAvailable) {
                    isRequestchat = true;
                    NImLifecycleManager.newEvent(NImEvent.SEND_MSG);
                }
                // Visitor with IM up but no conversation: a chat is requested and the message is
                // queued in the else branch below. Example: the conversation notice that follows
                // flushes it through recieveConversationInfo.
                if (globalUtil.clientType == 2 && imConnectionAvailable && !isConversationAvailable) {//访客端会话不可用时, 先请求客服
                    NLogger.t("发送消息").i("待客云状态不可用, 准备请求客服");
                    requestChat(1);
                }
                if (imConnectionAvailable && isConversationAvailable) {
                    String msg = remoteSendMessage.getMsg4DB();
                    send2IM(remoteSendMessage, msgId);
                    // The message is stored locally only when fromUser equals the current ntid.
                    // Sending does not depend on this check.
                    if (!TextUtils.isEmpty(msg) && getNtid().equals(fromUser)) {
                        saveMsg2DB(msg);
                    }
                    // Sending on the visitor side refreshes the conversation's last message time,
                    // which ConverRunnable measures the 10-minute timeout from, and makes sure the
                    // timeout check is running.
                    if (globalUtil.clientType == 2 && !TextUtils.isEmpty(globalUtil.converId)) {
                        ConversationInfo converInfo = getConversationManager().getConversationInfo(globalUtil.converId);
                        if (converInfo != null) {
                            converInfo.setLastMsgTime(System.currentTimeMillis());
                            checkCoversationTimeout();
                        }
                    }

                } else {
                    saveUnsendMsg(remoteSendMessage);
                }
            }
        });

    }

    /**
     * 转人工（移动端）
     *
     * @param converId   会话ID
     * @param visitorId  访客ID
     * @param templateId 接待组ID
     */
    public void sendRobotSwitchArtificial(String converId, String visitorId, String templateId) {
        NLogger.t("发送消息-转人工")
                .i("发送转人工请求converId：%s；访客Id：%s；templateId：%s", converId, visitorId, templateId);
        // Without an available conversation or a conversation id, the switch is deferred: the flag
        // is set and a chat is requested. recieveConversationInfo later retries the switch.
        if (!isConversationAvailable || TextUtils.isEmpty(converId)) {
            isRobotSwitchArtificial = true;
            requestChat(2);
            return;
        }
        RemoteRobotSwitchArtificial robotSwitchArtificial = new RemoteRobotSwitchArtificial(converId, visitorId, templateId);
        send2IM(robotSwitchArtificial);
    }

    /**
     * 发送小结
     *
     * @param converId
     * @param summarys
     */
    public void sendSummary(String converId, RemoteSummaryConversation.NtSummary... summarys) {
        NLogger.t("发送消息").i("converid: " + converId + "; summary: " + Arrays.toString(summarys));
        RemoteSummaryConversation summaryConversation = new RemoteSummaryConversation(converId, summarys);
        send2IM(summaryConversation);

    }

    public void setHyper4OpenOtherPage(String jsonobj) {
        if (callbackListener != null) {
            callbackListener.setHyper4OpenOtherPage(jsonobj);
        }

    }

    public void setHyperMsg(String evaData4h5) {
        if (callbackListener != null) {
            callbackListener.setHyperMsg(evaData4h5);
        }
    }

    public void setLoginFlag(boolean flag) {
        // Read-modify-write of the stored login record, so userId, uname, ulevel and token saved
        // by saveLoginUserInfo are kept. An empty or missing record starts from an empty object.
        try {
            String userObjStr = getConfig(GlobalUtilFactory.siteId, "", "ntloginuserinfo");
            JSONObject userObj;
            if (!TextUtils.isEmpty(userObjStr)) {
                userObj = new JSONObject(userObjStr);
            } else {
                userObj = new JSONObject();
            }
            userObj.put("login", flag);
            saveConfig(GlobalUtilFactory.siteId, userObj.toString(), "ntloginuserinfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setNANRErrorListener(NANRErrorListener anr) {
        this.anr = anr;
    }

    public void setNSDKCoreListener(NConverCoreListener listener) {
        // A null listener is ignored, so removeListener is the way to clear it.
        if (listener != null) {
            NLogger.i("设置UI的callback: %s", listener.getClass().getName());
            this.callbackListener = listener;
        } else {
            NLogger.i("设置UI的callback为空");
        }
    }

    //设置客服端回调
    public void setWaiterListener(NWaiterListener listener) {
        this.waiterListener = listener;
    }

    /**
     * 发送action
     *
     * @param trailType
     * @param collectors
     */
    @Override
    public int startAction(TrailType trailType, TrailCollector... collectors) {
        NLogger.t("轨迹").i("trailType: %s; trailCollectors: %s", trailType, Arrays.toString(collectors));
        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        // Offline, or without a GlobalUtil, the map is cleared and only this batch is kept,
        // replacing any earlier unsent batch. Online, it is uploaded through TrailManager. It
        // returns 0 in both cases.
        if (globalUtil == null || !globalUtil.checkNetState()) {
            unSendTrailMap.clear();
            unSendTrailMap.put(trailType, collectors);
        } else {
            TrailManager.getInstance().upLoadTrail(trailType, collectors);
        }
        return 0;
    }

    /**
     * 请求客服
     *
     * @return
     */
    @Override
    public int startChat() {
        // A chat is requested only when the conversation manager's autoconnect is 1; the return
        // value is 0 either way.
        if (getConversationManager().autoconnect == 1) {
            NLogger.t("请求客服").i("请求客服 444444");
            requestChat(3);
        }
        return 0;
    }

    /**
     * 根据消息id更新消息状态
     *
     * @param msgid
     * @param state
     */
    public void updateMsgStatus(String msgid, int state) {
        try {
            // Any failure is printed and swallowed, including a database helper that does not
            // exist yet.
            NDbManger.getInstance().getNDBHelper().upDateMsg(msgid, state);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*更新server IP更新时间*/
    public void updateTime() {
        // Repeats the server lookup on a pool thread; the result is not used here.
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                getServer("更新服务器时间");
            }
        });

    }

    public String uploadFile(String path, NtUploadFileManager.FileType fileType) {
        return NtUploadFileManager.getInstance().upLoadFile(path, fileType);

    }

    /**
     * Static and synchronized on the class, so the throttle applies across all instances and
     * threads. Refused calls do not move the timestamp. Example: calls at 1000, 1050 and 1101 ms:
     * the first passes, the second is refused (50 ≤ 100), the third passes (101 > 100).
     */
    private static synchronized boolean isAutoLoginTooFrequently() {
        long now = System.currentTimeMillis();
        if (now - sLastAutoLoginTimeMillis > autoLoginTimeInterval) {
            sLastAutoLoginTimeMillis = now;
            return false;
        }
        return true;
    }

    /**
     * 启动会话超时检查
     */
    private void checkCoversationTimeout() {
        NLogger.i("启动检查会话超时线程");
        // Only one timeout task is scheduled at a time. ConverRunnable clears cRun when it stops,
        // which lets the next call schedule a new one.
        if (cRun != null) {
            return;
        }
        cRun = new ConverRunnable();
        GlobalTimer.addRunable(cRun, 2000L);
    }

    //检查APP存活
    private void checkProgressActives() {
        final GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        if (globalUtil == null) return;
        // Each tick checks the foreground state. In the background, bgCount grows while
        // bgCount*2000 ≤ 120000. For example, at bgCount 61 the product is 122000, so that tick
        // drops the connection and sets backgroundFlag, after which further ticks change nothing.
        GlobalTimer.addRunable(new Runnable() {
            @Override
            public void run() {
                if (checkAPPAlive()) {//在前台
                    bgCount = 0;
                    // Back in the foreground, bgCount resets. The visitor side clears
                    // backgroundFlag only while the chat window is open with autoconnect 1; the
                    // service side clears it unconditionally.
                    if (globalUtil.clientType == 2) {
                        if (backgroundFlag && getConversationManager().chatWindowOpen && getConversationManager().autoconnect == 1) {
                            backgroundFlag = false;
                        }
                    } else {
                        if (backgroundFlag) {
                            backgroundFlag = false;
                        }
                    }

                } else {
                    if (bgCount * 2000 > activeTimeout && !backgroundFlag) {
                        // Before disconnecting, the visitor side leaves every cached conversation
                        // and empties the cache. The first exception stops the loop, but the cache
                        // is still cleared. The service side reports status 0 first.
                        if (globalUtil.clientType == 2) {

                            Map<String, ConversationInfo> conversationInfoMap = getConversationManager().conversationInfoMap;
                            for (Map.Entry<String, ConversationInfo> item : conversationInfoMap.entrySet()) {
                                try {
                                    String converId = item.getValue().getConverid();
                                    leaveConversation(converId);
                                } catch (Exception e) {
                                    break;
                                }

                            }
                            conversationInfoMap.clear();
                        } else if (globalUtil.clientType == 1) {
                            //需要先修改状态为下线, 后 销毁连接
                            changeUserStatus(0);
                        }
                        NIMManager.getInstance().disconnectXNIMCC();
                        backgroundFlag = true;
                        NLogger.t("后台逻辑").i("120秒进入后台,关闭连接！");

                    } else if (bgCount * 2000 <= activeTimeout) {
                        bgCount++;
                        backgroundFlag = false;
                    }
                }

                IPushManager push_manager = getPushmanagerFactory();
                if (imConnectionAvailable) {
                    if (GlobalUtilFactory.checkPushEnable() && push_manager != null) {
                        boolean stopPush = GlobalUtilFactory.isStopPush;
                    }
                } else {
                    if (GlobalUtilFactory.checkPushEnable() && PushManagerFactory.getInstance() != null && GlobalUtilFactory.isStopPush) {
                        LifecycleHandler.isApplicationInForeground();
                    }
                }

            }
        }, 2000L);

    }

    /**
     * Leaves every cached conversation that has a non-empty id, empties that cache, then drops the
     * managers for all sites.
     */
    private void clearLastUserConversation() {
        Map<String, ConversationInfo> conversationInfoMap = getConversationManager().conversationInfoMap;
        NLogger.t("登录").i("清除上一一个账号的会话信息 存在会话个数: " + conversationInfoMap.size());
        if (conversationInfoMap != null && conversationInfoMap.size() != 0) {
            for (Map.Entry<String, ConversationInfo> item : conversationInfoMap.entrySet()) {
                String converId = item.getValue().getConverid();
                if (!TextUtils.isEmpty(converId)) {
                    leaveConversation(converId);
                }

            }
            conversationInfoMap.clear();
        }
        nConversationManagerMap.clear();
    }

    /**
     * 创建用户数据库
     *
     * @param uid
     */
    private void createDB(String uid) {
        NDbManger.getInstance().createDb(uid);
    }


    /**
     * 构建发往IM通道的消息
     */
    private NIMMessage getDocMsg(BaseMsg msg, String msgId) {
        try {
            GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
            if (globalUtil == null) return null;
            NIMMessage imMessage = new NIMMessage();// 这里给 IM通道发送消息
            // Every outgoing request uses the same envelope: type 6, subtype 11, an empty sender
            // and the site's ":NDolphin" address. The request itself goes in as content from
            // createMsg4Send.
            imMessage.setSubType(11);//消息子类型
            imMessage.setType(6);
            imMessage.setFromUser("");// 空字符即可
            imMessage.setToUser(GlobalUtilFactory.siteId + ":NDolphin");// 目标用户id NDolphin
            imMessage.setMessageid(msgId);
            // The current global conversation id takes priority over the message's own converid.
            // The message's id is used only when no conversation is current.
            if (!TextUtils.isEmpty(globalUtil.converId)) {
                imMessage.setToConversation(globalUtil.converId);// 消息目标会话，发往此用户所在目标会话中的所有终端
            } else {
                imMessage.setToConversation(msg.converid);
            }

            imMessage.setContentString(msg.createMsg4Send());
            return imMessage;
        } catch (Exception e) {
            // Any exception while building gives null, and send2IM then drops the message without
            // publishing.
            e.printStackTrace();
            return null;
        }
    }

    private JSONObject getLoginUserInfo(String siteId) {
        // Returns null for an empty site id, a missing record or a record that is not valid JSON.
        if (TextUtils.isEmpty(siteId)) {
            return null;
        }
        String userObjStr = getConfig(siteId, "", "ntloginuserinfo");
        if (!TextUtils.isEmpty(userObjStr)) {
            try {
                return new JSONObject(userObjStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 用户登录接口
     * userid 和uname 都为空 则以游客身份登录
     *
     * @param userId
     * @param uname
     * @param loginResult
     */

    private int login(final String userId, final String uname, final LorrolorCoreCallback loginResult, final boolean isUserLogin) {
        // Returns 10004 without a GlobalUtil, 10006 when offline (also reported to the callback),
        // and otherwise 20005 once the work is queued. The current conversation id is cleared
        // before the network check.
        final GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        if (globalUtil == null) return 10004;
        globalUtil.converId = "";
        if (!globalUtil.checkNetState()) {
            if (loginResult != null) {
                loginResult.failed(10006);
            }
            return 10006;
        }

        final String userid = (userId == null) ? "" : userId;
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                // One login at a time; a login of the stored user (at start, on reconnect) gives way
                // to the login of another user asked for meanwhile.
                synchronized (loginLock) {
                    JSONObject stored = getLoginUserInfo(GlobalUtilFactory.siteId);
                    // Example: the stored userId is "u1". An automatic login for "u1" runs. After
                    // an explicit login for "u2" has saved its record, a queued automatic login
                    // for "u1" is skipped.
                    if (isUserLogin || stored == null || userid.equals(stored.optString("userId"))) {
                        runLogin();
                    }
                }
            }

            private void runLogin() {
                isConversationAvailable = false;

                // An account initialisation failure stops the login only when a callback is given,
                // reporting 20003. Without a callback, execution continues below.
                if (!XNAccountManager.getInstance().initNAcc(userid, uname) && loginResult != null) {
                    loginResult.failed(20003);
                    XNAccountManager.getInstance().saveLoginStatu(false);
                    return;
                }

                final String token = XNAccountManager.getInstance().getToken();
                final String nDolphinId = XNAccountManager.getInstance().getNtid();
                if (TextUtils.isEmpty(token)) {
                    if (loginResult != null) {
                        loginResult.failed(30002);
                    }
                }
                if (TextUtils.isEmpty(nDolphinId)) {
                    if (loginResult != null) {
                        loginResult.failed(30001);
                    }
                }
                // 账号变化时发送默认轨迹
                if (!userid.equals(lastuserid)) {
                    sendDefaultTrail("登录账号" + userid);
                    lastuserid = userid;
                } else {
                    if (loginResult != null) {
                        loginResult.failed(10007);
                        XNAccountManager.getInstance().saveLoginStatu(false);
                    }
                }
                // A token equal to the machine id is treated like a missing token. With a callback
                // the login stops with 30001 or 30002; without one, only initSuccess is cleared
                // and history is still fetched below.
                if (TextUtils.isEmpty(nDolphinId) || TextUtils.isEmpty(token) || token.equals(globalUtil.getMachineId())) {
                    if (loginResult != null) {

                        if (TextUtils.isEmpty(nDolphinId)) {
                            loginResult.failed(30001);
                            XNAccountManager.getInstance().saveLoginStatu(false);
                            return;
                        } else if ((TextUtils.isEmpty(token) || token.equals(globalUtil.getMachineId()))) {
                            loginResult.failed(30002);
                            XNAccountManager.getInstance().saveLoginStatu(false);
                            return;
                        }
                    }
                    // 初始化标志位
                    globalUtil.initSuccess = false;

                } else {
                    String userId = getUserId();
                    // The user database is named by the account user id when encryption is 0, and
                    // by the ntid otherwise.
                    if (GlobalUtilFactory.encryption == 0) { //不加密
                        createDB(userId);
                    } else { //加密
                        createDB(nDolphinId);
                    }

                    // An explicit login under a different ntid than last time clears conversation
                    // info and drops the IM connection, so the new account does not inherit the
                    // old account's conversations.
                    if (isUserLogin && !TextUtils.isEmpty(lastNtId) && !lastNtId.equals(nDolphinId)) {
                        getConversationManager().clearConversationInfo();
                        NIMManager.getInstance().disconnectXNIMCC();
                    }

                    // 初始化成功
                    globalUtil.initSuccess = true;
                    // Saves the login record with an empty token; this record is what later
                    // automatic logins and the login lock check read.
                    saveLoginUserInfo(GlobalUtilFactory.siteId, userid, uname, globalUtil.ulevel);
                    if (loginResult != null) {
                        // Logged-in status becomes true only for logins made with a callback. A
                        // guest login without a callback (empty id and name) sets it false.
                        XNAccountManager.getInstance().saveLoginStatu(true);
                        loginResult.successed();
                    }
                    if (TextUtils.isEmpty(userid) && TextUtils.isEmpty(uname) && loginResult == null) {
                        XNAccountManager.getInstance().saveLoginStatu(false);
                    }

                    IPushManager push_manager = getPushmanagerFactory();
                    // When push is enabled and the ntid changed, the previous ntid's device is
                    // removed from push before lastNtId is overwritten below.
                    if (push_manager != null
                            && GlobalUtilFactory.pushEnable
                            && !TextUtils.isEmpty(lastNtId)
                            && !nDolphinId.equals(lastNtId)) {
                        push_manager.removeDeviceStatus(lastNtId, GlobalUtilFactory.siteId);
                    }

                    lastNtId = nDolphinId;
                }
                getHistoryFromNet();
            }
        });

        return 20005;
    }

    private void requestChat(int reqType) {
        // Offline, the in-flight mark is cleared and nothing is sent, so the next call after the
        // network returns can proceed.
        if (!GlobalUtilFactory.getGlobalUtil().checkNetState()) {//检查手机是否连接了网络
            isRequestingChat = false;
            return;
        }

        long currentTime = System.currentTimeMillis();
        // The in-flight mark expires after 5000 ms. Example: a request at 0 ms sets it; a call at
        // 3000 ms returns; a call at 5001 ms resets the mark and proceeds.
        if (currentTime - lastRequestchatTime > 5000) {
            isRequestingChat = false;
        }

        NLogger.t("发送消息").i("请求客服,是否有正在请求客服 " + isRequestingChat);
        if (isRequestingChat) {
            return;
        } else {
            isRequestingChat = true;
            lastRequestchatTime = currentTime;
        }

        try {
            // Looks for a cached conversation for the current template id. If one with stored info
            // exists, the visitor re-enters it, and the enter message id is mapped to that info so
            // the receipt can replay it. Otherwise, or on any exception, a new conversation is
            // requested.
            String converId = getConversationManager().conversationIsExistByTemplateId(GlobalUtilFactory.getGlobalUtil().templateId);
            if (!TextUtils.isEmpty(converId)) {
                ConversationInfo conversationInfo = getConversationManager().conversationInfoMap.get(converId);
                if (conversationInfo != null && !TextUtils.isEmpty(conversationInfo.getConversationInfo())) {
                    NLogger.t("发送消息").i("请求客服,存在可用会话,直接发送3005");
                    String msgId = enterConversation(converId, 1);
                    enterConversationMap.put(msgId, conversationInfo.getConversationInfo());
                } else {
                    requestConversationInfo(reqType);
                }
            } else {
                requestConversationInfo(reqType);
            }
        } catch (Exception e) {
            requestConversationInfo(reqType);
        }

    }

    private void requestConversationInfo(int reqType) {
        NLogger.t("发送消息").i("请求客服, 会话不存在,发送3003");
        NLogger.t("请求客服").i("请求客服requestChat，location：%s", reqType);
        // reqType only identifies the calling location in the log; the request message is the same
        // for every caller.
        RemoteRequestChat requestChat = new RemoteRequestChat();
        send2IM(requestChat);
    }

    /**
     * 保存登录相关信息
     *
     * @param siteId
     * @param userId
     * @param uname
     * @param ulevel
     */
    private void saveLoginUserInfo(final String siteId, String userId, String uname, int ulevel) {
        // Saves with an empty token, which overwrites any token already stored in the record.
        saveLoginUserInfo(siteId, userId, uname, ulevel, "");
    }

    private void saveLoginUserInfo(final String siteId, String userId, String uname, int ulevel, String token) {
        try {
            // Merges into the existing record, so fields this method does not set, such as the
            // "login" flag from setLoginFlag, are kept.
            String userObjStr = getConfig(GlobalUtilFactory.siteId, "", "ntloginuserinfo");
            JSONObject userObj;
            if (!TextUtils.isEmpty(userObjStr)) {
                userObj = new JSONObject(userObjStr);
            } else {
                userObj = new JSONObject();
            }
            userObj.put("userId", userId);
            userObj.put("uname", uname);
            userObj.put("ulevel", ulevel);
            userObj.put("token", token);
            saveConfig(siteId, userObj.toString(), "ntloginuserinfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void saveMsg2DB(final String msg) {
        // The database helper is checked on the caller's thread, and the write happens later on a
        // pool thread.
        if (NDbManger.getInstance().getNDBHelper() != null) {
            NtThreadPools.getInstance().getThread().execute(new Runnable() {
                @Override
                public void run() {
                    NDbManger.getInstance().getNDBHelper().saveMsg(msg);
                }
            });
        }
    }

    private void saveUnsendMsg(BaseMsg unSendMsg) {
        // 消息缓存
        NLogger.t("数据库存消息").i("IM或者待客云不能用,保存消息 = " + unSendMsg.messageid);
        synchronized (sendingMsgList) {
            // Messages are de-duplicated by message id. Example: queuing id "a" twice leaves one
            // entry, so a retry of the same message is flushed once.
            if (sendingMsgList.size() != 0) {
                for (BaseMsg msg : sendingMsgList) {
                    if (msg.messageid.equals(unSendMsg.messageid)) {
                        return;
                    }
                }
            }
            sendingMsgList.add(unSendMsg);
        }
    }

    private void send2IM(BaseMsg msg) {
        // Each call gets a fresh message id; callers that need to match a receipt use the
        // two-argument form.
        send2IM(msg, MsgUtils.getMsgId());
    }

    private void send2IM(final BaseMsg msg, final String msgId) {
        // Publishing always happens on a pool thread. A missing GlobalUtil or a failed envelope
        // build drops the message without notice.
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
                if (globalUtil == null) return;
                NIMMessage docMsg = getDocMsg(msg, msgId);
                if (docMsg != null) {
                    NLogger.t("发送消息").i("发送消息的内容：%s", docMsg);
                    NIMManager.getInstance().publishMessage(docMsg);
                }
            }
        });

    }

    /**
     * A repeating task. Each run leaves and removes every conversation whose last message time is
     * set and older than conversationTimeout (600000 ms), unless a video chat is starting.
     * Example: last message at 0 ms, checked at 600001 ms, so the conversation expires.
     */
    private class ConverRunnable implements Runnable {
        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            for (Map.Entry<String, ConversationInfo> item : getConversationManager().conversationInfoMap.entrySet()) {
                long chatTime = item.getValue().getLastMsgTime();
                if (chatTime != 0 && currentTime - chatTime > conversationTimeout && !VideoChatProxy.getInstance().isStarting()) {
                    String converId = null;
                    String logStr = "";
                    // Entries without a conversation id are only logged, not removed, even though
                    // the log text says removed.
                    if (TextUtils.isEmpty(item.getValue().getConverid())) {
                        logStr = "会话 Converid 为 null 移除!";
                    } else {
                        converId = item.getValue().getConverid();
                        leaveConversation(converId);
                        getConversationManager().conversationInfoMap.remove(item.getValue().getConverid());
                        logStr = "检查会话已过期 !";

                    }
                    NLogger.w(logStr);
                }
            }
            // The task removes itself from GlobalTimer and clears cRun once no conversations
            // remain or IM is disconnected, so checkCoversationTimeout can schedule it again.
            if (getConversationManager().conversationInfoMap.size() == 0) {
                GlobalTimer.removeRunable(this);
                cRun = null;
            }

            if (!imConnectionAvailable) {
                GlobalTimer.removeRunable(this);
                cRun = null;
            }

        }
    }

    private class PredictRunnable implements Runnable {
        private String msg;

        private void setMsg(String msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            // Sends the text set last, with an id ending in "pre", then removes itself from
            // GlobalTimer so it runs once per scheduling.
            RemoteOnPredictMessage onPredictMessage = new RemoteOnPredictMessage(msg);
            send2IM(onPredictMessage, MsgUtils.getMsgId() + "pre");
            GlobalTimer.removeRunable(predictRun);
        }
    }

}
