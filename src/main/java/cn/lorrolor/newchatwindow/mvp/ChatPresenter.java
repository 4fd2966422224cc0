/*
 * Connects the chat SDK core (NSDKMsgUtils) to ChatActivity, presenter-style. SDK callbacks arrive
 * through XNChatUICoreListener and the video listener. Most are posted to the main thread through
 * mHandler and passed to the activity; a few go to pool threads or ObserverTools channels instead.
 * Startup goes onCreatView, then initData and getConfig, then onNotifySettingsInfo; a valid config
 * token starts initConnection. A waiter is requested only once the settings are valid and the IM
 * login has succeeded, whichever finishes last. Flags such as isGiveUPQuene, isLoadGoods and
 * goodIsShow are shared across these callbacks and decide whether a later call acts.
 */
package cn.lorrolor.newchatwindow.mvp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.lorrolor.api.inf.outer.OnChatVideoMsgListener;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.chatuicore.XNChatUICoreListener;
import cn.lorrolor.chatvideo.VideoWaitingActivity;
import cn.lorrolor.cockroach.CockroachManger;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.conversation.cManager.ConversationInfo;
import cn.lorrolor.conversation.msgutil.MsgUtils;
import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.manager.inf.outer.LorrolorCoreCallback;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.newchatwindow.ChatActivity;
import cn.lorrolor.newchatwindow.adapter.bubble.BubbleTool;
import cn.lorrolor.push.IPushManager;
import cn.lorrolor.push.PushManagerFactory;
import cn.lorrolor.settings.NEvaluationConfig;
import cn.lorrolor.utils.LifecycleHandler;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.CustomPhoneStateListener;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.entity.ObMsgBean;
import cn.lorrolor.videochat.VideoChatProxy;

import com.lorrolor.nttools.TimeFormatter;
import com.lorrolor.nttools.ToastUtil;
import com.lorrolor.nttools.CountdownTimer;
import com.lorrolor.xnchatui.R;

import java.util.List;

public class ChatPresenter implements XNChatUICoreListener, ObserverTools.OnObserverToolListener, OnChatVideoMsgListener {
    /**
     * Persists exit info, the last special message and close-window messages for backKeyFunc,
     * saveLastMsg and sendCloseMsg.
     */
    private ChatModel modle;
    private ChatActivity mChatActivity;
    private final GlobalUtil globalUtil;
    private final Handler mHandler;
    /**
     * Unread count read once in the constructor and added to every history load size.
     */
    private int unReadMsgNum;
    /**
     * Must be set through setBubbleTool before any list refresh arrives, because
     * onNotifyFreshListview calls it directly.
     */
    public BubbleTool bubbleTool;
    private String corporationLogo;
    private ChatBuilder builder;
    private long logoTime;
    private String goodsID;
    /**
     * Once true, showGoods sends no further goods message for the life of this presenter; the
     * shown code never resets it.
     */
    private boolean goodIsShow;
    /**
     * Gate for a single goods request per window: onCreatView and closeWindow set it true, and
     * getGoodsInfo clears it when it sends the request.
     */
    private boolean isLoadGoods = false;
    private CountdownTimer xnTimer;
    private String tempalteName;
    private String templateID;
    private TelephonyManager telephonyManager;
    private CustomPhoneStateListener phoneStateListener;
    /**
     * Most recent refreshed message whose superMsgType is not 0; saveLastMsg hands it to the model
     * and it may still be null.
     */
    private NMsg tempLastMsg;
    /**
     * start and end time the path from the waiter request to the conversation-info callback, for
     * log output only.
     */
    private long start;
    private long end;
    /**
     * True only when the last settings callback carried a non-empty config token; initConnection's
     * success path checks it before requesting a waiter.
     */
    private boolean isGetConfigSuccessed;
    /**
     * Assigned in onCreatView; stays null until then, so getEvaluationConfigs and closeWindow skip
     * it.
     */
    NConversationManager manager;

    /**
     * The context must be a ChatActivity, or the cast throws ClassCastException. Registering as
     * the UI core listener routes the SDK callbacks here. Registering on the CHAT_VIDEO_TIME
     * channel feeds onNext. destroy undoes both registrations and the phone listener.
     */
    public ChatPresenter(Context context) {
        mChatActivity = (ChatActivity) context;
        // A no-argument Handler binds to the looper of the constructing thread, so
        // excuteMainRunnable reaches the UI thread only if the presenter is built there.
        mHandler = new Handler();
        modle = new ChatModel();
        xnTimer = new CountdownTimer();
        globalUtil = GlobalUtilFactory.getGlobalUtil();
        // Stores the application context statically, not the activity; the toast in onUserLeave
        // uses it.
        GlobalUtilFactory.appContext = context.getApplicationContext();
        NSDKMsgUtils.getInstance().setNChatUICoreListener(this);
        CockroachManger.getInstance().initCockroach();
        NConversationManager conversationManager = NSDKMsgUtils.getInstance().getConversationManager();
        if (conversationManager != null) {
            unReadMsgNum = conversationManager.unReadMsgNum;
        }
        registerPhoneStatusListener((ChatActivity) context);
        ObserverTools.getInstance(ObMsgBean.CHAT_VIDEO_TIME).addXNObserver(context, this);
    }

    /**
     * 异步线程，执行runnable
     *
     * @param runnable
     */
    private void excuteAnsycRunnable(Runnable runnable) {
        // A null runnable is dropped; any other runs later on a pool thread, after this method
        // returns.
        if (runnable == null) return;
        NtThreadPools.getInstance().getThread().execute(runnable);
    }

    /**
     * 主线程，执行runnable
     *
     * @param runnable
     */
    private void excuteMainRunnable(Runnable runnable) {
        if (runnable == null && mChatActivity == null) return;
        // The runnable runs later on the handler's thread, so state read inside it may have
        // changed since the callback fired.
        mHandler.post(runnable);
    }

    @Override
    public void onShowTransferTip(final String targetName, final int timeout, final String taskid) {
        excuteMainRunnable(new Runnable() {
            @Override
            public void run() {
                mChatActivity.vOnShowTransferTip(targetName, timeout, taskid);
            }
        });
    }

    @Override
    public void onUserLeave(final String kfName, final String content) {
        // Leaves the video channel at once on the calling thread; only the toast is deferred to
        // the main thread.
        VideoChatProxy.getInstance().levelChannel();
        excuteMainRunnable(new Runnable() {
            @Override
            public void run() {
                ToastUtil.getInstance().showOrUpdate(GlobalUtilFactory.appContext, content);
            }
        });
    }

    @Override
    public void onStartChatVideo(int iEventID, String content) {
        // Opens the video waiting screen with mode 0 and the current conversation id from the
        // global util.
        VideoWaitingActivity.startActivity(mChatActivity, 0, GlobalUtilFactory.getGlobalUtil().converId, content);
    }

    @Override
    public void onChatVideoResult(int iEventID, String result) {
        // Maps SDK video results onto CHAT_VIDEO observer codes: events 1, 3 and 4 publish 4, and
        // event 2 publishes 1. For example, event 3 with result "x" sends setMsg(4, "x"). Any
        // other id is ignored.
        switch (iEventID) {
            case 1:
                ObserverTools.getInstance(ObMsgBean.CHAT_VIDEO).setMsg(4, result);
                break;
            case 3:
            case 4:
                ObserverTools.getInstance(ObMsgBean.CHAT_VIDEO).setMsg(4, result);
                break;
            case 2:
                ObserverTools.getInstance(ObMsgBean.CHAT_VIDEO).setMsg(1, result);
                break;
        }
    }

    @Override
    public void onNext(final int code, final Object... values) {
        // Receives CHAT_VIDEO_TIME messages: code 2 carries an elapsed value in values[0], code 3
        // hides the hint, and other codes do nothing.
        if (mChatActivity == null) return;
        switch (code) {
            case 2:
                excuteMainRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // values[0] must be an Integer; a value of 0 or less builds the hint text
                        // but does not show it.
                        Integer useIt = (Integer) values[0];
                        String hint = TimeFormatter.formatDuration(useIt) + mChatActivity.getString(R.string.xn_video_starting);
                        if (useIt > 0)
                            mChatActivity.showVideoHint(hint);
                    }
                });
                break;
            case 3:
                excuteMainRunnable(new Runnable() {
                    @Override
                    public void run() {
                        mChatActivity.hideVideoHint();
                    }
                });
                break;
        }
    }

    @Override
    public void sendTransferResult(final int timeout, final String taskid) {
        excuteMainRunnable(new Runnable() {
            @Override
            public void run() {
                mChatActivity.vSendTransferResult(timeout, taskid);
            }
        });
    }

    private boolean isNIMConnected;

    /**
     * Logs in to IM. On success it marks the connection and requests a waiter only if the settings
     * already succeeded; otherwise kfRequestConversation requests it later. On failure it clears
     * the flag.
     */
    private void initConnection() {
        NLogger.t("请求客服").i("请求客服 初始化连接");
        // This local start times the login only and hides the field of the same name.
        final long start = System.currentTimeMillis();
        NSDKMsgUtils.getInstance().loginIM(new LorrolorCoreCallback() {
            @Override
            public void successed() {
                long end = System.currentTimeMillis();
                NLogger.t("请求客服").i("请求客服 初始化连接 成功  设置: " + isGetConfigSuccessed);
                isNIMConnected = true;
                if (isGetConfigSuccessed) {
                    NLogger.t("请求客服").i("-------获取到设置成功之后0--------");
                    Log.i("性能测试", "连接IM耗时: " + (end - start));
                    // Resets the field start so that onNotifyConversationInfo measures from this
                    // waiter request.
                    ChatPresenter.this.start = System.currentTimeMillis();
                    requestingWaiter();
                }
            }

            @Override
            public void failed(int erroCode) {
                isNIMConnected = false;
            }
        });
    }

    private void requestingWaiter() {
        NSDKMsgUtils.getInstance().requestWaiter();
    }


    /**
     * On ACTION_TIME_CHANGED it asks the SDK to update its time; other actions are ignored.
     */
    private BroadcastReceiver timeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
                NSDKMsgUtils.getInstance().updateTime();
            }
        }
    };

    @Override
    public void onNotifyQueueInfo(final String converId, int queueNum, final int status, int showMsgAfterTime, String queueTip, final String waiterName) {
        // Queue status is kept so that backKeyFunc can compare it with 1 and show the give-up tip
        // instead of closing.
        isGiveUPQuene = status;
        NSDKMsgUtils.getInstance().removeSameMsg("offline");
        // Drops any "offline" system message, then posts a "queen" message whose fields are joined
        // by "@@". For example, converId c1, queue 3, status 1, delay 5 and tip t give
        // "c1@@3@@1@@5@@t".
        NSDKMsgUtils.getInstance().sendSystemMsg("queen", converId + "@@" + queueNum + "@@" + status
                + "@@" + showMsgAfterTime + "@@" + queueTip);
        excuteMainRunnable(new Runnable() {
            @Override
            public void run() {
                mChatActivity.vOnNotifyQueuingKFName(waiterName);
            }
        });
    }

    @Override
    public void notifyRreshButtomHyperMedia(final String hyperMediaLink, final String topicid) {
        //刷新底部的超媒体菜单页面
        excuteMainRunnable(new Runnable() {
            @Override
            public void run() {
                mChatActivity.vOnNotifyRreshButtomHyperMedia(hyperMediaLink, topicid);
            }
        });
    }

    @Override
    public void onNotifySettingsInfo(final String name, final String corporationLogo, final String configToken) {
        NLogger.t("请求客服").i("请求客服 初始化设置");
        ChatPresenter.this.corporationLogo = corporationLogo;
        // A null or empty configToken counts as failure; the result goes to the activity and gates
        // initConnection.
        isGetConfigSuccessed = !TextUtils.isEmpty(configToken);
        // Assumes the conversation manager is non-null here and below, because autoconnect is read
        // without a check.
        NLogger.t("请求客服").i("请求客服 初始化设置: " + isGetConfigSuccessed + "  连接模式: " + NSDKMsgUtils.getInstance().getConversationManager().autoconnect);
        NLogger.t("聊窗设置-企业logo").i("企业名：%s；企业logo: %s", name, corporationLogo);
        excuteMainRunnable(new Runnable() {
            @Override
            public void run() {
                mChatActivity.notifySettingsInfo(name);
                mChatActivity.getConfigResult(isGetConfigSuccessed);
            }
        });
        if (isGetConfigSuccessed) {
            initConnection();
            NLogger.t("请求客服").i("获取设置成功后-------请求客服00-------");
        }

        // With autoconnect 0 no conversation is requested automatically. Goods, history and the
        // logo are loaded here, and the logo is stamped with the current time, not with the
        // activity's send time.
        if (NSDKMsgUtils.getInstance().getConversationManager().autoconnect == 0) {
            if (!TextUtils.isEmpty(goodsID)) {
                getGoodsInfo(goodsID);
            }
            showHistoryMsg(0);
            logoTime = System.currentTimeMillis();
            Log.i("企业logo位置", "11111");
            NSDKMsgUtils.getInstance().sendSystemMsg("logo", this.corporationLogo, logoTime);
        }

        // Evaluation settings load on a pool thread, so the settings callback returns without
        // waiting for them.
        excuteAnsycRunnable(new Runnable() {
            @Override
            public void run() {
                getEvaluationConfigs();
            }
        });
    }

    /**
     * 获取评价配置
     */
    private void getEvaluationConfigs() {
        // Results are stored only when onCreatView has already set manager; otherwise they are
        // fetched and dropped.
        NEvaluationConfig evaluationConfig = new NEvaluationConfig(GlobalUtilFactory.siteId, globalUtil.templateId);
        if (manager != null) {
            manager.evaluateInfos = evaluationConfig.getEvaluationConfigs();
        }
    }

    @Override
    public void reloadHistroy() {
        excuteAnsycRunnable(new Runnable() {
            @Override
            public void run() {
                // Loads 10 plus the unread count; for example, 3 unread messages request 13.
                NSDKMsgUtils.getInstance().showHistoryMsg(10 + unReadMsgNum);
            }
        });
    }

    @Override
    public void onNotifyConversationInfo(final String kfname, final int kfStatus, final int converFlag) {
        // Measures from start, which the login success callback reset just before requesting the
        // waiter.
        end = System.currentTimeMillis();
        Log.i("性能测试", "请求会话耗时: " + (end - start) + " 毫秒");
        excuteMainRunnable(new Runnable() {
            @Override
            public void run() {
                mChatActivity.vOnNotifyKefuStatus(kfname, kfStatus);
                mChatActivity.vOnNotifyConverStatus(converFlag);
                // Cleared inside the posted runnable, so it changes only after the main thread
                // runs it; a queue callback that runs in between can set it again before then.
                isGiveUPQuene = 0;
                // The snap view is shown only for waiterType 3 and hidden for every other type.
                if (NSDKMsgUtils.getInstance().getConversationManager().waiterType == 3)
                    mChatActivity.isShowSnap(true);
                else
                    mChatActivity.isShowSnap(false);
            }
        });
        // Sends the logo only for clientType 2 with a non-empty logo and converFlag 1. Its
        // timestamp is 300 below the activity's logo send time. Clearing corporationLogo
        // afterwards stops repeat sends until settings arrive again.
        if (globalUtil.clientType == 2 && !TextUtils.isEmpty(corporationLogo) && converFlag == 1) {
            ChatActivity chatActivity = mChatActivity;
            logoTime = (chatActivity.getSendLogoMsgTime() - 300);
            Log.i("企业logo位置", "2222");
            NLogger.t("聊窗设置-企业logo").i("企业logo: %s; 时间戳：%s", corporationLogo,
                    NSDKMsgUtils.getInstance().welcomeTipTime);
            NSDKMsgUtils.getInstance().sendSystemMsg("logo", this.corporationLogo, logoTime);
            this.corporationLogo = "";
        }

        // Goods for autoconnect modes other than 0 are requested here; mode 0 requests them in
        // onNotifySettingsInfo, and isLoadGoods keeps it to one request per window.
        if (!TextUtils.isEmpty(goodsID) && NSDKMsgUtils.getInstance().getConversationManager().autoconnect != 0) {
            getGoodsInfo(goodsID);
        }
    }

    /**
     * -1 before any queue event; set from queue status, notifyGiveUPQuene and conversation info.
     * Only the value 1 makes backKeyFunc stop the close.
     */
    private int isGiveUPQuene = -1;

    @Override
    public void notifyGiveUPQuene(boolean isgiveup) {
        // true maps to 1 and false to 0.
        isGiveUPQuene = isgiveup ? 1 : 0;
    }

    @Override
    public void notifyPredict(final NMsg tempPredictMsg) {
        excuteMainRunnable(new Runnable() {
            @Override
            public void run() {
                mChatActivity.vOnNotifyFreshOneItem(tempPredictMsg);
                // The predicted message is shown for 10 000 ms and then cleared by refreshing with
                // null. onNotifyFreshListview calls xnTimer.stop() on each list refresh.
                xnTimer.restart(10 * 1000, new CountdownTimer.TimeEndListener() {
                    @Override
                    public void onTimeEnd() {
                        mChatActivity.vOnNotifyFreshOneItem(null);
                    }
                });
            }
        });
    }

    @Override
    public void onNotifyVistorStatus(final int vistorStatus) {
        excuteMainRunnable(new Runnable() {
            @Override
            public void run() {
                mChatActivity.vOnNotifyVistorStatus(vistorStatus);
            }
        });
    }

    @Override
    public void notifySnapView(final String jsonStr, final String url, final int topLocation) {
        excuteMainRunnable(new Runnable() {
            @Override
            public void run() {
                mChatActivity.initWV_botom(jsonStr, url, topLocation);
            }
        });
    }

    @Override
    public void notifyEnterLeavmsg() {
        excuteMainRunnable(new Runnable() {
            @Override
            public void run() {
                mChatActivity.vNotifyEnterLeavmsg();
            }
        });
    }


    @Override
    public void notifySendStatus(final boolean issuccess) {
        // Success is published as 1000 and failure as 1001 on the CHAT_ADAPTER channel.
        int status = issuccess ? 1000 : 1001;
        ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER).setMsg(status);
    }

    @Override
    public void onNotifyInviteEvaluate(final String converid) {
        excuteMainRunnable(new Runnable() {
            @Override
            public void run() {
                mChatActivity.vOnNotifyInviteEvaluate(converid);
            }
        });
    }

    @Override
    public void onNotifyEvaluatedResult(final int evaluationScore, final String evaluationInfo, final long timeInfo) {
        excuteMainRunnable(new Runnable() {
            @Override
            public void run() {
                mChatActivity.vOnNotifyEvaluatedResult(evaluationScore, evaluationInfo, timeInfo);
            }
        });
    }

    @Override
    public void onNotifyOpenHyperPage(final Intent intent) {
        excuteMainRunnable(new Runnable() {
            @Override
            public void run() {
                mChatActivity.vOnNotifyOpenHyperPage(intent);
            }
        });
    }

    @Override
    public void onNotifyFreshHistoryMsg(final boolean isLocal, final long localReadTime) {
        // Unlike most callbacks, this one reaches the activity on a pool thread instead of through
        // mHandler.
        excuteAnsycRunnable(new Runnable() {
            @Override
            public void run() {
                mChatActivity.vOnNotifyFreshHistoryMsg(isLocal, localReadTime);
            }
        });
    }

    @Override
    public void refreshListView() {
        excuteMainRunnable(new Runnable() {
            @Override
            public void run() {
                mChatActivity.refreshList();
            }
        });
    }

    private int lastMsgCount;

    /**
     * Chooses between refreshing one item and the whole list. synchronized keeps lastMsgCount and
     * tempLastMsg consistent across calling threads. A null or already-bubbled message starts as a
     * single refresh, but a null message is then forced to a full refresh.
     */
    @Override
    public synchronized void onNotifyFreshListview(final List<NMsg> tempmsgList, final NMsg tempMsg, int msgLoadType) {
        boolean isTempRefeshOne;
        if (tempMsg == null || bubbleTool.hasMsgB(tempMsg)) {
            isTempRefeshOne = true;
        } else {
            isTempRefeshOne = false;
            // A new message counts as a single append only when the list grew by exactly one. For
            // example, lastMsgCount 5 and a list of size 6 give a single refresh, while size 8
            // gives a full refresh.
            if (lastMsgCount + 1 == tempmsgList.size())
                isTempRefeshOne = true;
            // Marked as new only after the list's first load has finished, while the app is in the
            // foreground, and for a single append.
            if (GlobalUtilFactory.getGlobalUtil().initListFinish && LifecycleHandler.isApplicationInForeground() && isTempRefeshOne) {
                tempMsg.isNewMsg = true;
            }
            // A logo message or load type 1 is appended if it is absent and forces a full refresh;
            // this needs a non-null msgID.
            if (tempMsg.msgID.equals("logo") || msgLoadType == 1) {
                if (!tempmsgList.contains(tempMsg))
                    tempmsgList.add(tempMsg);
                isTempRefeshOne = false;
            }
            // The switch-to-robot notice always forces a full refresh.
            if ((!TextUtils.isEmpty(tempMsg.msgContent)) && (tempMsg.msgContent.equals(mChatActivity.getResources().getString(R.string.xn_swifttorobot)))) {
                isTempRefeshOne = false;
            }
        }
        // Recorded for the next call's plus-one comparison.
        lastMsgCount = tempmsgList.size();
        // A "historytip" message counts as local trail only while the push manager reports no
        // history pull; it and a null message force a full refresh with load type 3.
        boolean isFromLocalTrail = tempMsg != null && tempMsg.msgID.equals("historytip");
        IPushManager instance = PushManagerFactory.getInstance();
        if (instance != null)
            isFromLocalTrail = isFromLocalTrail & !instance.needPullHistroyMsg();
        if (isFromLocalTrail || tempMsg == null) {
            isTempRefeshOne = false;
            msgLoadType = 3;
        }
        final boolean tempRefeshOne = isTempRefeshOne;
        // When history is not pulled to the bottom, load type 1 overrides every earlier choice,
        // including the 3 set just above.
        if (!GlobalUtilFactory.historyPull2Bottom) {
            msgLoadType = 1;
        }
        final int tempmsgloaction = msgLoadType;
        if (tempMsg != null && tempMsg.superMsgType != 0) {
            tempLastMsg = tempMsg;
        }

        // Cancels any pending prediction clear from notifyPredict, so a real message is not wiped
        // by it.
        xnTimer.stop();
        // With netStatus 0 the message is marked with sendStatus 2 before it reaches the UI.
        if (tempMsg != null && globalUtil.netStatus == 0) {
            tempMsg.sendStatus = 2;
        }
        excuteMainRunnable(new Runnable() {
            @Override
            public void run() {
                // The bubble is added on the main thread and only once per message, because
                // hasMsgB is checked first.
                if (tempMsg != null && !bubbleTool.hasMsgB(tempMsg)) {
                    bubbleTool.addView(tempMsg);
                }
                if (tempMsg != null && tempRefeshOne) {
                    mChatActivity.vOnNotifyFreshOneItem(tempMsg);
                } else {
                    mChatActivity.vOnNotifyFreshListview(tempmsgList, tempmsgloaction);
                }
            }
        });
    }

    @Override
    public void openOtherPage4pop(final Intent intent) {
        excuteMainRunnable(new Runnable() {
            @Override
            public void run() {
                mChatActivity.openPopHyper(intent);
            }
        });
    }

    /**
     * Resets per-window state before the settings request goes out. isGetConfigSuccessed must be
     * cleared before onNotifySettingsInfo sets it again. It also clears the waiter identity, sets
     * waiterType to 1 and marks the window open.
     */
    public void onCreatView() {
        start = System.currentTimeMillis();
        isGetConfigSuccessed = false;
        isLoadGoods = true;
        isNIMConnected = false;
        manager = NSDKMsgUtils.getInstance().getConversationManager();
        if (manager != null) {
            manager.waiterIconUrl = "";
            manager.waiterType = 1;
            manager.waiterSignature = "";
            manager.setChatWindowStatus(true);
        }
        initData();
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Registers for video messages before requesting settings.
        NSDKMsgUtils.getInstance().setOnChatVideoMsgListener(this);
        getConfig();
    }

    public void getConfig() {
        NSDKMsgUtils.getInstance().getSettingsInfo(GlobalUtilFactory.siteId);
        // The trail name is read from resources on the calling thread; sending the trails happens
        // on a pool thread.
        final String trailName = mChatActivity.getResources().getString(R.string.xn_sdk_defaulttrailopenwin);
        excuteAnsycRunnable(new Runnable() {
            @Override
            public void run() {
                NSDKMsgUtils.getInstance().sendDefaultTrail(trailName);
                NSDKMsgUtils.getInstance().sendPushTrail();
            }
        });
    }

    public void getGoodsInfo(String goodsID) {
        NLogger.t("商品详情").i("GOODS_ID: %s", goodsID);
        // Requests goods only for clientType 2, with a non-empty id, while the per-window gate is
        // open; the gate is closed before the SDK call.
        if (globalUtil.clientType == 2 && isLoadGoods && !TextUtils.isEmpty(goodsID)) {
            isLoadGoods = false;
            NSDKMsgUtils.getInstance().getGoodsInfo(goodsID);
        }
    }

    @Override
    public void showGoods(String goodsjson) {
        // Sends the goods card only the first time it is called.
        if (goodIsShow == false) {
            NSDKMsgUtils.getInstance().sendSystemMsg("goodsinfo", goodsjson, MsgUtils.getMsgTime());
            goodIsShow = true;
        }
    }

    public void setNameView(final int chatstatus, final String userName) {
        excuteMainRunnable(new Runnable() {
            @Override
            public void run() {
                // An empty name becomes "游客". Status 1 shows it plainly, 2 adds "(关)" and any
                // other value adds "(离)"; for example, status 0 with "Li" shows "Li(离)".
                final String name = TextUtils.isEmpty(userName) ? "游客" : userName;
                if (chatstatus == 1) {
                    mChatActivity.setKeFuInfo(name);
                } else if (chatstatus == 2) {
                    mChatActivity.setKeFuInfo(name + "(关)");
                } else {
                    mChatActivity.setKeFuInfo(name + "(离)");
                }
            }
        });
    }

    public void backKeyFunc(String desc, String id) {
        // Exit info is saved and the host back listener is notified before the queue check, so
        // both happen even when the window stays open.
        modle.saveExitInfo(desc, id);
        if (NSDKMsgUtils.getInstance()._backBtnClickListener != null) {
            NSDKMsgUtils.getInstance()._backBtnClickListener.OnBackBtnClick();
        }
        // While the visitor is queued (status 1), the activity shows the give-up tip and does not
        // close.
        if (isGiveUPQuene == 1) {
            excuteMainRunnable(new Runnable() {
                @Override
                public void run() {
                    mChatActivity.showGiveUpQueneTip();
                }
            });
            return;
        } else {
            closeWindow();
        }
    }

    public void closeWindow() {
        // Reopens the goods gate and marks the window closed before cleanup.
        isLoadGoods = true;
        if (manager != null)
            manager.setChatWindowStatus(false);
        // SDK cleanup and exitQueue(0) run on a pool thread while the activity closes on the main
        // thread; the shown code sets no order between the two.
        excuteAnsycRunnable(new Runnable() {
            @Override
            public void run() {
                NSDKMsgUtils.getInstance().removeBackBtnClickListener();
                NSDKMsgUtils.getInstance().removeCloseBtnClickListener();
                NSDKMsgUtils.getInstance().removeCustomGoodsUI();
                NSDKMsgUtils.getInstance().removeHyperMsgListener();
                NSDKMsgUtils.getInstance().removeMsgLongClickListener();
                NSDKMsgUtils.getInstance().removePlusFunctionClickListener();
                NSDKMsgUtils.getInstance().exitQueue(0);
            }
        });
        excuteMainRunnable(new Runnable() {
            @Override
            public void run() {
                mChatActivity.closeWindow();
            }
        });
    }

    public void saveLastMsg() {
        modle.saveLastMsg(globalUtil, tempLastMsg);
    }

    public void destroy() {
        // Reverses the constructor's registrations: the video-time observer, the SDK listener and
        // the phone listener.
        ObserverTools.getInstance(ObMsgBean.CHAT_VIDEO_TIME).deleteContextObservers(mChatActivity);
        NSDKMsgUtils.getInstance().setNChatUICoreListener(null);
        removePhoneStatusListener();
    }

    public void finishConversationAndCloseWindow() {
        // Acts only for clientType 2; other client types neither evaluate nor close here.
        if (globalUtil.clientType == 2) {
            ConversationInfo conversationInfo = NSDKMsgUtils.getInstance().getCurrentConversationInfo();
            // Sends the user to evaluation only when the conversation is not yet evaluated,
            // evaluation is enforced and the network is up; in every other case the window closes.
            if (conversationInfo != null && conversationInfo.getEvaluated() == 0 && conversationInfo.isEnforcement_evaluate()
                    && globalUtil.checkNetState()) {
                excuteMainRunnable(new Runnable() {
                    @Override
                    public void run() {
                        mChatActivity.goValuation();
                    }
                });
            } else {
                closeWindow();
            }
        }
    }

    /**
     * The parameter is compared with 1, not with the client type stored in globalUtil.
     */
    public void showHistoryMsg(int clientType) {
        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        if (globalUtil == null)
            return;
        boolean isNewConversation = false;
        // A conversation counts as new only with history mode 0 and an argument of 1; the call in
        // onNotifySettingsInfo passes 0.
        if (globalUtil.getHistoryDataMode() == 0 && 1 == clientType)
            isNewConversation = true;
        // With autoconnect 1, a new conversation loads only the unread messages. Every other case
        // loads 10 plus the unread count; for example, 4 unread request 14.
        if (NSDKMsgUtils.getInstance().getConversationManager().autoconnect == 1) {
            if (isNewConversation) {
                Log.i("加载历史消息:", "初始打开聊窗 新会话");
                NSDKMsgUtils.getInstance().showHistoryMsg(unReadMsgNum);
                return;
            } else {
                Log.i("加载历史消息:", "初始打开聊窗 老会话,  加载十条历史消息");
            }
        }
            NSDKMsgUtils.getInstance().showHistoryMsg(10 + unReadMsgNum);
    }

    /**
     * 来电监听
     *
     * @param chatActivity
     */
    private void registerPhoneStatusListener(ChatActivity chatActivity) {
        // If no telephony service is returned, no listener is registered and
        // removePhoneStatusListener does nothing.
        telephonyManager = (TelephonyManager) chatActivity.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            phoneStateListener = new CustomPhoneStateListener(chatActivity);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void removePhoneStatusListener() {
        if (telephonyManager != null) {
            // LISTEN_NONE is passed with the same instance registered in
            // registerPhoneStatusListener, because TelephonyManager matches by
            // listener instance.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * If IM is not connected yet, the login success callback makes the request once the settings
     * are valid.
     */
    public void kfRequestConversation() {
        // 当im连接上  再请求会话
        if (isNIMConnected)
            requestingWaiter();
    }

    public void setBuilder(ChatBuilder builder) {
        this.builder = builder;
        // The goodsID copied here is what the settings and conversation callbacks later pass to
        // getGoodsInfo.
        goodsID = builder.getGoodsID();
        templateID = builder.getTemplateID();
        // A null or empty template id is stored as "", which getEvaluationConfigs then reads.
        globalUtil.templateId = TextUtils.isEmpty(templateID) ? "" : templateID;
        // The builder's page level is stored on the shared global util.
        GlobalUtilFactory.getGlobalUtil().pageLevel = builder.getPageLevel();
    }

    public void sendCloseMsg(List closeWinChatUnReadQueue) {
        // The list must be non-null; an empty list sends nothing.
        if (closeWinChatUnReadQueue.size() > 0) {
            modle.closeChatSendMsg(mChatActivity.getCloseChatWindowJson(), closeWinChatUnReadQueue);
        }
    }

    public void setBubbleTool(BubbleTool bubbleTool) {
        this.bubbleTool = bubbleTool;
    }
}
