/*
 * Runs the customer-service chat window. It builds the screen from view stubs, hands connection,
 * history and closing work to a ChatPresenter, and gets results back through the public vOn…
 * methods, which feed a ChatRecyclerAdapter and scroll the list. Conversation state is shared
 * through the conversation manager held by the NSDKMsgUtils singleton and through the GlobalUtil
 * from GlobalUtilFactory; its clientType chooses between the SDK path (2) and the app path (1).
 * ObserverTools channels deliver loading, scrolling, timing and avatar events to onNext. onCreate
 * must run its init steps in order because each one reads views or fields set by the one before,
 * and onDestroy removes the observers, timers, animators and SDK callbacks again.
 */
package cn.lorrolor.newchatwindow;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorrolor.api.impl.XNSDKUICore;
import cn.lorrolor.api.inf.outer.OnCustomButtonListener;
import cn.lorrolor.base.NBaseActivity;
import cn.lorrolor.chatoperator.ChatOperator;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.chatuicore.NotifyCloseChatActivity;
import cn.lorrolor.chatvideo.ChatVideoActivity;
import cn.lorrolor.cockroach.Cockroach;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.conversation.msgutil.MsgUtils;
import cn.lorrolor.emoji.XNEmotion;
import cn.lorrolor.evaluation.EvaluationActivity;
import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.hypermedia.HyperJavascript;
import cn.lorrolor.hypermedia.NHyperMsg;
import cn.lorrolor.imfsm.NBusinessConditionQuerier;
import cn.lorrolor.leavemsg.LeaveMsgActivity;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.manager.inf.outer.LorrolorCoreCallback;
import cn.lorrolor.multilingual.LocaleUtils;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.newchatwindow.adapter.ChatRecyclerAdapter;
import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.newchatwindow.adapter.bubble.BubbleTool;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftTextHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.RightTextHolder;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftTextView;
import cn.lorrolor.newchatwindow.adapter.itemview.RightTextView;
import cn.lorrolor.newchatwindow.mvp.ChatBuilder;
import cn.lorrolor.newchatwindow.mvp.ChatPresenter;
import cn.lorrolor.picture.ShowPictureActivity;
import cn.lorrolor.uiview.CustomInsetsFrameLayout;
import cn.lorrolor.uiview.recyclerview.ImplOnPullShowViewListener;
import cn.lorrolor.uiview.recyclerview.XNLinearLayoutManager;
import cn.lorrolor.uiview.recyclerview.XNPullRecyclerView;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.common.XNExplorerActivity;
import cn.lorrolor.utils.common.XNGeneralDialog;
import cn.lorrolor.utils.common.XNThemeManager;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.entity.ObMsgBean;
import cn.lorrolor.utils.imageutil.ImageShow;
import cn.lorrolor.videochat.VideoChatProxy;

import com.baidu.security.api.webview.SafeWebView;
import com.lorrolor.nttools.Md5Util;
import com.lorrolor.nttools.PreferenceStore;
import com.lorrolor.nttools.ScreenUtils;
import com.lorrolor.xnchatui.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the customer-detail panel animations, clicks, network
 * changes, taps on the edit box, layout changes, pull-to-refresh and observer messages, so all of
 * those callbacks below share this instance's fields, mainly isShowtKeFuInfo, mAdapter and the
 * list view.
 */
public class ChatActivity extends NBaseActivity implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, View.OnClickListener, NBaseActivity.OnNetWorkListener, ChatOperator.OnEditClickListener, NotifyCloseChatActivity, CustomInsetsFrameLayout.ViewChangeListener, XNPullRecyclerView.OnPullListener, ObserverTools.OnObserverToolListener {



    /** 超媒体消息最多显示的条数*/
    private static final int HYPERCOUNT = 20;

    public static final String KEY_GLOBALUTIL = "KEY_GLOBALUTIL";
    public static final String KEY_GOODIDS_ID = "KEY_GOODIDS";
    public static final String KEY_TEMPLETE_ID = "KEY_TEMPLETE_ID";
    public static final String KEY_USER_ID = "KEY_USER_ID";
    public static final String KEY_USER_NAME = "KEY_USER_NAME";

    /**
     * A new message scrolls the list down only when the last visible row is within this many rows
     * of the end. Farther up, the new-message hint is shown instead (see vOnNotifyFreshOneItem).
     */
    private static final int NEW_MSG_HINT_COUNT = 8;
    /**
     * Stays true until the first history notification is handled in vOnNotifyFreshHistoryMsg, so
     * the history tip and its hint animation run once per window. initView sets it back to true.
     */
    public boolean firstLoadHisMsg = true;

    private XNPullRecyclerView mXNPullRecyclerView;
    private ChatRecyclerAdapter mAdapter;
    private TextView nt_tv_chat_new_msg_hint;

    // 客服名称
    private String kf_name = "";

    /**
     * Visitor status written into the close JSON and passed to the presenter's setNameView. It
     * starts at 1 and is replaced from the waiter bundle in initAppData or by
     * vOnNotifyVistorStatus.
     */
    int chatstatus = 1;

    // 客服详情信息的相关控件
    private ImageView nt_iv_newchatwindow_kficon, nt_iv_newchatwindow_kficon_detail, nt_iv_newchatwindow_kfsex_detail;
    private TextView nt_tv_newchatwindow_kfname_detail, nt_tv_newchatwindow_kfsign_detail;
    private RelativeLayout nt_chat_kef_detail; // 客服详情
    // 动画animator
    private ObjectAnimator animatorAH, animatorAS, animatorAH2, animatorAS2, animatorAH3, animatorAS3;

    /**
     * Height animators for the customer-detail panel: TYS grows it from 0 and TYH shrinks it back.
     * Both drive onAnimationUpdate, and both are built lazily in getTranslationYA.
     */
    private ValueAnimator animatorTYH, animatorTYS;

    private ObjectAnimator loadingAimator; // 启动白点动画

    /**
     * Every animator made in this class is added here so that onDestroy can cancel all of them in
     * a single loop.
     */
    private Set<ValueAnimator> animationList = new HashSet<>();

    /**
     * Carries the goods and template IDs to the presenter on the SDK path. It is created in
     * initPresenter and filled in initSDKData.
     */
    public ChatBuilder builder;

    private boolean isShowtKeFuInfo;// 显示客服信息

    private View nt_tv_newchatwindow_empty;

    private long kfInfoTime; // 点击客服头像时间 防止重复点击

    private boolean hasConnected = true;// 有没有连接上服务器
    private long sendLastTime; // 最后发送logo消息时间

    /**
     *  是否隐藏关闭按钮
     */
    private boolean isHideExitButton = false;

    /**
     * 第一次下拉刷新时 是否从sdk加载历史消息
     */
    private boolean isManualLoading;

    /**
     * 是否为第一次下拉刷新
     */
    private boolean isFirstRefresh = true;

    /**
     * 自定义按钮
     */
    private ImageButton custom_button;

    private AnimationDrawable mLoadingConfigAnim;

    @Override
    public void inputShow(boolean show){
    }

    public void vSendTransferResult(int agree,String info){
    }
    /**
     * Visitor source read from the waiter bundle in initAppData; it is only sent in the close
     * JSON.
     */
    private String source;
    /**
     * Set to 1 while the network is down; -1 means no config reload is waiting for the network to
     * return.
     */
    private int netFlag=-1; // 网络断开计数器,恢复网络时加载数据

    private ChatPresenter mPresenter;
    private ImplOnPullShowViewListener mOnPullShowViewListener;

    private ImageView nt_iv_chat_keyback;// 客服详情的收缩按钮
    private TextView nt_tv_chat_close;// 关闭聊天窗口按钮
    private ChatOperator chatOperator;
    private GlobalUtil globalUtil;

    private int lastDisplayNum = 0; // 刷新消息时 之前显示的消息数量
    private int lastDisplayNumDiff = 0; // 刷新消息时 之前显示的一页消息数量
    private int showMsgNumCount = 1; // 刷新消息 自动刷新第一次，记录刷新的次数
    private String goodsId; // 参入goodsId
    private String templateId; // 参入templateId
    public boolean isFirstCheckMode = true;

    private ImageView msg_loading; // 消息加载图片 小圆点
    private TextView nt_tv_chat_video_hint;

    private String confirm;
    private String cancel;
    private Context mContext;
    private boolean isMoreTalk;

    /**
     * Locale chosen in attachBaseContext from the stored language setting.
     */
    private Locale locale;

    /**
     * Back first closes whichever input panel is open (keyboard, emoji, plus menu or attachments).
     * Only when all of them are hidden does the presenter get the waiter name and the draft text
     * to decide how to leave.
     */
    private void backFunction() {
        if (!chatOperator.isHide()) {// 软件盘 表情 加号 附件盘 影藏
            chatOperator.hide();
        } else {
            mPresenter.backKeyFunc(kf_name, chatOperator.getTextFromEdit());
        }
    }

    public void vNotifyEnterLeavmsg() {
        // Plan 2 with a non-empty URL and the available flag opens that URL in the in-app browser.
        // Any other combination opens LeaveMsgActivity. In both cases the chat window then closes,
        // so the leave-message screen replaces it.
        NConversationManager cm = NSDKMsgUtils.getInstance().getConversationManager();
        if (cm.leaveMsgPlan == 2 && !TextUtils.isEmpty(cm.leaveMsgURL) && cm.isAvailableLeavemsg) {
            Intent intent = new Intent(ChatActivity.this, XNExplorerActivity.class);
            intent.putExtra("urlintextmsg", cm.leaveMsgURL);
            ChatActivity.this.startActivity(intent);
        } else {
            startActivity(new Intent(this, LeaveMsgActivity.class));
        }
        closeChatWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The first touch anywhere marks the list as initialised. From then on onScrolled stops
        // forcing the list to the bottom on every scroll.
        if (globalUtil != null) {
            if (!globalUtil.initListFinish) {
                globalUtil.initListFinish = true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 权限返回
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void setPlantView() {
    }

    /**
     * 跟新网络状态
     *
     * @param flag 0 断网 1 无线 2 移动
     */
    public void updateNetStatus(final int flag) {
        // Losing the network raises netFlag and records the time. A later connected flag (1 or 2)
        // hides the tip and reloads the config only if netFlag was raised, then clears it.
        // Example: 0 then 1 calls getConfig once; a following 2 only hides the tip.
        if (flag == 0) {
            netFlag = 1;
            nt_rl_newchatwindow_nettip.setVisibility(View.VISIBLE);
            NBusinessConditionQuerier.setNetInvalidTime(System.currentTimeMillis());
        } else {
            nt_rl_newchatwindow_nettip.setVisibility(View.GONE);
            if (1 == netFlag) {
                // 之前断网 恢复后重新加载配置
                mPresenter.getConfig();
                netFlag=-1;
            }
        }
    }

    /**
     * 计算字符串长度，中文字符按2计算
     *
     * @return
     */
    private int String_length(String value) {
        int valueLength = 0;
        String chinese = "[\u4e00-\u9fa5]";
        // 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1
        for (int i = 0; i < value.length(); i++) {
            // 获取一个字符
            String temp = value.substring(i, i + 1);
            // 判断是否为中文字符
            if (temp.matches(chinese)) {
                // 中文字符长度为2
                valueLength += 2;
            } else {
                // 其他字符长度为1
                valueLength += 1;
            }
        }
        return valueLength;
    }

    public void closeChatWindow() {
        // Voice playback is stopped and the window-open flag cleared before finishing. For
        // clientType 1 the presenter first sends a close message built from the current message
        // list; if that send throws, finish() is not reached.
        if (mAdapter != null) {
            mAdapter.stopVoice();
        }
        NSDKMsgUtils.getInstance().getConversationManager().chatWindowOpen = false;
        try {
            if (1 == globalUtil.clientType) {
                // 关闭时发送关闭消息
                mPresenter.sendCloseMsg(NSDKMsgUtils.getInstance().getCurrentMsgList());
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 关闭聊天窗口时的会话信息
     */
    public JSONObject getCloseChatWindowJson() {
        // Returns null only if creating the JSONObject throws. A failing put leaves the fields
        // already written, because the exception is caught after the object exists.
        JSONObject closeJson = null;
        try {
            closeJson = new JSONObject();
            closeJson.put("userid", globalUtil.toUser);
            closeJson.put("source", source);
            closeJson.put("username", kf_name);
            closeJson.put("converid", globalUtil.converId);
            closeJson.put("chatstatus", chatstatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return closeJson;
    }

    public void vOnNotifyOpenHyperPage(Intent intent) {
        startActivity(intent);
    }

    public void vOnNotifySetWebView(int webIndex, String url) {
    }

    public void getConfigResult(boolean isSucess) {
    }

    /**
     * @return 发送的logo消息的时间
     */
    public long getSendLogoMsgTime() {
        // With autoconnect 0 the time comes from observer message 1004 (stored by onNext as
        // sendLastTime); otherwise the SDK's welcome tip time is used.
        int autoconnect = NSDKMsgUtils.getInstance().getConversationManager().autoconnect;
        if (autoconnect == 0) {
            return sendLastTime;
        } else {
            return NSDKMsgUtils.getInstance().welcomeTipTime;
        }
    }

    public void vOnNotifyKefuStatus(String kfName, int status) {
        NLogger.t("客服状态").i("" + status);
        //获取会话信息
        setKeFuInfo(kfName);
        NConversationManager conversationManager = NSDKMsgUtils.getInstance().getConversationManager();

        if (chatOperator != null) {
            chatOperator.refreshRobotStatus();//刷新机器人状态
            chatOperator.refreshEvaluateFunction(false);//刷新评价状态
        }
        // -1 asks the adapter channel to show the loading dots. 1 hides them, drops stale
        // robot-switch, queue, offline and failure tips and redraws the list. 0 and 5 replace any
        // queue tip with an offline tip. Any other status changes only the header.
        switch (status) {
            case -1:
                ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER).setMsg(1000);

                break;
            case 1:
                if (status == 1) {
                    ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER).setMsg(1001);
                }
                NSDKMsgUtils.getInstance().removeSameMsg("swiftToRobot","swiftTRobotFailed","queen", "offline", "serverfailed");
                mAdapter.notifyDataSetChanged();
                break;
            case 0:
            case 5:// 客服不在线

                String stringOffLine = getApplicationContext().getResources().getString(R.string.xn_kefu_offline);
                // When leaving a message is allowed (leaveuseable 1), the offline tip uses the
                // xn_kefu_offlinetoleave string instead of the plain offline string.
                if (conversationManager != null && conversationManager.leaveuseable == 1) {// 客服离线转离线
                    stringOffLine = getApplicationContext().getResources().getString(R.string.xn_kefu_offlinetoleave);
                }
                // Removing the queue tip first stops the list from showing a queue state and an
                // offline state together.
                NSDKMsgUtils.getInstance().removeSameMsg("queen");
                NSDKMsgUtils.getInstance().sendSystemMsg("offline", stringOffLine);

        }
    }


    public void vOnNotifyQueuingKFName(String kf_name) {
        // Waiter type 3 keeps its current header. For other types, a non-empty queued name
        // replaces it and an empty one is ignored.
        if(NSDKMsgUtils.getInstance().getConversationManager().waiterType==3){
            return;
        }
        if (!TextUtils.isEmpty(kf_name)) {
            setKeFuInfo(kf_name);
        }
    }

    /**
     * 刷新列表
     *
     * @param data 列表所需要的数据
     * @param location 刷新位置
     */
    public void vOnNotifyFreshListview(List<NMsg> data, int location) {

        // Does nothing before the list view exists; the adapter, by contrast, is created on
        // demand.
        if (mXNPullRecyclerView == null) return;
        if (mAdapter == null) {
            mAdapter = new ChatRecyclerAdapter(this.context);
        }
        NLogger.t("UI刷新").i("loaction：" + "%s；msglistsize：" + "%s", location, data.size());
        if (data.size() != 0) {
            // Walks from the newest message back to the oldest and counts hypermedia messages
            // (type 15). Once more than HYPERCOUNT have been seen, each older one becomes a type
            // 11 message with the out-of-date text. Example: 25 hypermedia messages keep the
            // newest 20 and convert the oldest 5. The list items are changed in place.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(data.size() - i - 1).msgType == 15) {
                    hypernum++;
                    if (hypernum > HYPERCOUNT) { // 20条
                        data.get(data.size() - i - 1).msgType = 11;
                        data.get(data.size() - i - 1).msgContent = getResources().getString(R.string.xn_sdk_msgoutdate);
                    }
                }
            }
            // The counter is reset so the next refresh counts from zero again.
            hypernum = 0;
        }
        mAdapter.setData(data);
        // Location 3 and a pull refresh in progress keep the current scroll position. Every other
        // refresh scrolls to the bottom 100 ms later, after the new data has been set on the
        // adapter.
        if (!(location == 3 || mXNPullRecyclerView.STATE == mXNPullRecyclerView.REFRESHING)) {
            mXNPullRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullListBottom();
                }
            }, 100L);
        }
    }

    /**
     * 添加消息
     * @param msg
     */
    public void vOnNotifyFreshOneItem(NMsg msg) {
        if (mXNPullRecyclerView == null) return;
        // The adapter is created on demand here; initData replaces it with a fully configured one.
        if (mAdapter == null) mAdapter = new ChatRecyclerAdapter(this.context);
        if (msg != null) {
            mAdapter.addData(msg);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mXNPullRecyclerView.
                    getRecyclerView().getLayoutManager();
            // Messages with superMsgType 1 always scroll the list down. Other messages scroll it
            // only when the reader is near the end. Example: with 30 items, the list follows if
            // the last visible position is above 22 (30 - 8).
            if (msg.superMsgType == 1) {
                pullListBottom();
            } else if ((mAdapter.getItemCount() - NEW_MSG_HINT_COUNT) < linearLayoutManager.findLastVisibleItemPosition()) {
                pullListBottom();
            } else {
                // Farther up, a message with content counts as unread while the window is open. If
                // the hint is not shown yet, the hint appears and this message is stored as the
                // first unread one, so later messages only add to the count.
                if (msg.msgContent != null) {
                    NConversationManager conversationManager = NSDKMsgUtils.getInstance().getConversationManager();
                    if (conversationManager.chatWindowOpen) {
                        conversationManager.unReadMsgNum += 1;
                    }
                    if (nt_tv_chat_new_msg_hint.getVisibility() == View.GONE) {
                        nt_tv_chat_new_msg_hint.setVisibility(View.VISIBLE);
                        conversationManager.setUnReadNewMsg(msg.msgID, msg.msgTime);
                        // For ordinary messages a history divider tip is added, stamped 1 ms
                        // before the message time. The logo, goods-info and history tips never get
                        // one.
                        if (!msg.msgID.equals("logo") && !msg.msgID.equals("goodsinfo") && !msg.msgID.equals("historytip")) {
                            NLogger.t("UI刷新").i("新消息定位item：" + "%s", msg.toString());
                            NSDKMsgUtils.getInstance().sendSystemMsg("historytip",
                                    getString(R.string.xn_historyinfo), (msg.msgTime - 1L));
                        }
                    }
                }
            }
        } else { // 对消息局部刷新 更新状态和msgID
            // A null message removes the last row instead of adding one.
            mAdapter.removeData(mAdapter.getItemCount() - 1);
        }
    }


    public void vOnNotifyRreshButtomHyperMedia(String hyperUrl, String hyperHtml) {
        if (chatOperator != null) {
            chatOperator.setNavigationbar(hyperUrl, hyperHtml);
        }
    }

    public void vOnNotifyFreshHistoryMsg(boolean isAddHistory, long msgTime) {
        // Only the first call does anything. A zero time is replaced by MsgUtils.getMsgTime(), the
        // history tip is added if asked for, the count of window entries goes up and the "pull for
        // more history" hint is animated. Later calls only keep the flag false.
        if (firstLoadHisMsg) {
            if (msgTime == 0) {
                msgTime = MsgUtils.getMsgTime();
            }
            if (isAddHistory) {
                NSDKMsgUtils.getInstance().sendSystemMsg("historytip",
                        getResources().getString(R.string.xn_historyinfo), msgTime);
            }
            NSDKMsgUtils.getInstance().getConversationManager().comeToChatWindowNum++;
            loadHistoryHitAnimation(true);
        }
        firstLoadHisMsg = false;
    }

    /**
     * 邀请评价
     *
     * @param hintInfo  要显示在邀请评级里面的内容
     */
    public void vOnNotifyInviteEvaluate(String hintInfo) {
        // hintInfo is not used. evatype 1 opens the evaluation screen as an invitation; request
        // code 1000 is the same one that goValuation (evatype 2) uses.
        Intent intent = new Intent(context, EvaluationActivity.class);
        intent.putExtra("evatype", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, 1000);
    }

    /**
     * 结束会话通知 刷新评价按钮和提示信息
     */
    public void vOnNotifyEvaluatedResult(int isEvaluate, String hintInfo, long timestamp) {
        // The hint is posted as an "evaluate" system message, which initData removes the next time
        // a window opens. isEvaluate 0 is passed on as true.
        NSDKMsgUtils.getInstance().sendSystemMsg("evaluate", hintInfo, timestamp);
        if (chatOperator != null) {
            chatOperator.refreshEvaluateFunction(isEvaluate == 0);//刷新评价状态
        }
    }

    public void vOnNotifyConverStatus(int converStatus) {
        loadHistoryMsg(converStatus);
    }

    private AnimationDrawable createLoadingConfigAnim() {
        // The animation is built once and cached in mLoadingConfigAnim by the start and stop
        // methods. It has seven 100 ms frames and loops, so one cycle lasts 700 ms. If a theme
        // lookup throws, only the frames added before it remain.
        if (mLoadingConfigAnim != null) {
            return mLoadingConfigAnim;
        }
        AnimationDrawable loadingConfigAnim = new AnimationDrawable();
        /**
         * 为AnimationDrawable添加动画帧
         * 每一帧需要是一个Drawable，时间为毫秒
         */
        try {
            loadingConfigAnim.addFrame(XNThemeManager.getDrawable(R.drawable.nt_config_loading_1), 100);
            loadingConfigAnim.addFrame(XNThemeManager.getDrawable(R.drawable.nt_config_loading_2), 100);
            loadingConfigAnim.addFrame(XNThemeManager.getDrawable(R.drawable.nt_config_loading_3), 100);
            loadingConfigAnim.addFrame(XNThemeManager.getDrawable(R.drawable.nt_config_loading_4), 100);
            loadingConfigAnim.addFrame(XNThemeManager.getDrawable(R.drawable.nt_config_loading_5), 100);
            loadingConfigAnim.addFrame(XNThemeManager.getDrawable(R.drawable.nt_config_loading_6), 100);
            loadingConfigAnim.addFrame(XNThemeManager.getDrawable(R.drawable.nt_config_loading_7), 100);
        } catch (Exception e){
            e.printStackTrace();
        }

        loadingConfigAnim.setOneShot(false);
        return loadingConfigAnim;
    }

    private void reloadAnim() {
        loadingConfigAnimStart();
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        try {
            // The stored language code sets the locale. Example: "zh_CN" becomes language zh with
            // country CN, an empty value keeps the device default, and anything else is used as a
            // bare language code. Any exception falls back to the device default.
            String language = new PreferenceStore("xnlanguage", this.context).getString("xnlanguage");
            if (language.contains("_")){
                locale = new Locale(language.split("_")[0],language.split("_")[1]);
            } else if (TextUtils.isEmpty(language)){
                locale = Locale.getDefault();
            } else {
                locale = new Locale(language);
            }
        // Only reached when parsing succeeds. On failure this static keeps its earlier value,
        // while the default locale is still applied to the base context below.
        LocaleUtils.language = locale;
        } catch (Exception e){
            locale = Locale.getDefault();
        }


        super.attachBaseContext(LocaleUtils.UpdateLanguage(newBase,locale));
    }

    @Override
    protected int initLayout() {
        return R.layout.nt_activity_newchatwindow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext = this;
        setOnNetWorkListener(this);
        // Order matters: initFirst loads globalUtil and the intent extras, initStub inflates the
        // stubs whose views initView looks up, initView needs globalUtil.clientType, and initData
        // needs the presenter and the bubble tool made before it.
        initFirst();
        initStub();
        initView();
        setNavigationBarShow();
        initStatusBarHeight();
        initPresenter();// 登录中控制器
        initData();// 初始化列表和数据
    }

    private void initFirst() {
        // The shared GlobalUtil is fetched before anything else because almost every later step
        // reads it.
        globalUtil = GlobalUtilFactory.getGlobalUtil();
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("GOODS_ID");
        templateId = intent.getStringExtra("templateId");
        String touser = intent.getStringExtra("touser");
        // A "touser" extra overrides the global target user. A missing goods ID becomes an empty
        // string; templateId is kept as given and may be null.
        if (!TextUtils.isEmpty(touser)) {
            globalUtil.toUser = touser;
        }
        if (TextUtils.isEmpty(goodsId)) {
            goodsId = "";
        }
    }
    /**
     * 初始化stub
     */
    private void initStub() {
        // 设置 计算的 气泡大小
        ViewStub stub_all_bubble = (ViewStub) $(R.id.stub_all_bubble);
        // 聊天区域
        ViewStub stub_chat_area = (ViewStub) $(R.id.stub_chat_area);
        // 聊天头部
        ViewStub stub_chathead = (ViewStub) $(R.id.stub_chathead);
        // 消息头部
        ViewStub stub_msg_head = (ViewStub) $(R.id.stub_msg_head);
        // The stubs must be inflated before initView calls $() on the views inside them. The
        // customer-detail stub is left for initStubResume.
        stub_all_bubble.inflate();
        stub_chathead.inflate();
        stub_msg_head.inflate();
        stub_chat_area.inflate();
        ViewStub stub_newchatwindow_network_tip = (ViewStub) $(R.id.stub_newchatwindow_network_tip);
        stub_newchatwindow_network_tip.inflate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Opening from a notification restarts this activity's own intent with the new templateId.
        // History is then fetched from the network on a pool thread, off the UI thread.
        if (intent.getBooleanExtra("isNotifi", false)) {
            // 从通知进入时使用传入的templateId重新打开界面
            String templateID = intent.getStringExtra("templateId");
            Intent a = getIntent();
            a.putExtra("templateId", templateID);
            a.removeExtra("isNotifi"); // (the window opened from a notification would reopen itself without end)
            startActivity(a);

            NtThreadPools.getInstance().getThread().execute(new Runnable() {
                @Override
                public void run() {
                    NSDKMsgUtils.getInstance().getHistoryFromNet();
                }
            });

        }
    }

    private void initStubResume() {

        // Runs on every onResume but inflates the customer-detail panel only the first time.
        // setKeFuInfo, showtKeFuInfo and the detail animators use these views, so they rely on
        // onResume having run at least once.
        if (nt_chat_kef_detail == null) {
            ViewStub stub_chat_kef_detail = (ViewStub) $(R.id.stub_chat_kef_detail);
            stub_chat_kef_detail.inflate();
            nt_chat_kef_detail = (RelativeLayout) $(R.id.nt_chat_kef_detail);
            nt_chat_kef_detail.setOnClickListener(this);

            nt_iv_newchatwindow_kficon_detail = (ImageView) $(R.id.nt_iv_newchatwindow_kficon_detail);
            nt_tv_newchatwindow_kfname_detail = (TextView) $(R.id.nt_tv_newchatwindow_kfname_detail);
            nt_iv_newchatwindow_kfsex_detail = (ImageView) $(R.id.nt_iv_newchatwindow_kfsex_detail);
            nt_tv_newchatwindow_kfsign_detail = (TextView) $(R.id.nt_tv_newchatwindow_kfsign_detail);
            nt_iv_newchatwindow_kficon_detail.setOnClickListener(this);
        }

    }

    /**
     * 适配沉浸式菜单
     */
    private boolean setNavigationBarShow() {
        // 用flag 可以使导航栏变成透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        return false;
    }

    /**
     * 初始化沉浸式菜单高度
     */
    private void initStatusBarHeight() {
        //获取status_bar_height资源的ID
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The system status_bar_height dimension sizes the two spacer views to the real status
        // bar. A resource ID of 0 means it was not found; on API 18 and lower the layout heights
        // are kept.
        if (resourceId > 0 && Build.VERSION.SDK_INT > 18) {
            //根据资源ID获取响应的尺寸值
            int height = context.getResources().getDimensionPixelSize(resourceId);
            View status_bar = $(R.id.status_bar);
            View status_head = $(R.id.status_head);
            status_bar.getLayoutParams().height = height;
            status_head.getLayoutParams().height = height;
        }
    }

    private void setRootColor() {
    }

    private void initPresenter() {
        mPresenter = new ChatPresenter(mContext);
        // The conversation ID is cleared before the presenter's onCreatView runs; initAppData may
        // set it again from the waiter bundle.
        globalUtil.converId = "";
        builder = new ChatBuilder();
        mPresenter.onCreatView();
    }

    /**
     * 适配颜色 头像
     */
    private void setHeadColor() {
        NConversationManager conversationManager = NSDKMsgUtils.getInstance().getConversationManager();
        // Multi-waiter chats show the group icon. Otherwise: waiter type 3 without an icon URL
        // gets the default customer icon, any URL is loaded through loadWaiterportrait, and the
        // rest get the generic service icon. The header icon and the detail icon always change
        // together.
        if (isMoreTalk) {
            nt_iv_newchatwindow_kficon.setImageDrawable(XNThemeManager.getDrawable(R.drawable.nt_newchatwindow_waiters_icon));
            nt_iv_newchatwindow_kficon_detail.setImageDrawable(XNThemeManager.getDrawable(R.drawable.nt_newchatwindow_waiters_icon));
        } else {
            if (TextUtils.isEmpty(conversationManager.waiterIconUrl) && conversationManager.waiterType == 3) {
                nt_iv_newchatwindow_kficon.setImageDrawable(XNThemeManager.getDrawable(R.drawable.nt_icon_defualt_kef));
                nt_iv_newchatwindow_kficon_detail.setImageDrawable(XNThemeManager.getDrawable(R.drawable.nt_icon_defualt_kef));
            } else if (!TextUtils.isEmpty(conversationManager.waiterIconUrl)) {
                loadWaiterportrait(nt_iv_newchatwindow_kficon);
                loadWaiterportrait(nt_iv_newchatwindow_kficon_detail);
            } else {
                nt_iv_newchatwindow_kficon.setImageDrawable(XNThemeManager.getDrawable(R.drawable.nt_cust_serv));
                nt_iv_newchatwindow_kficon_detail.setImageDrawable(XNThemeManager.getDrawable(R.drawable.nt_cust_serv));
            }
        }
    }

    /**
     * 设置客服信息
     *
     * @param scrName
     */

    public void setKeFuInfo(String scrName) {
        // "more" switches to multi-waiter mode with a localized name. A different name leaves that
        // mode, and an equal name changes nothing but the icons. An empty name falls back to the
        // default label without touching the icons.
        if (!TextUtils.isEmpty(scrName)) {
            if ("more".equals(scrName)) {
                isMoreTalk=true;
                kf_name = getResources().getString(R.string.xn_chatpage_kfname_more);
                nt_tv_newchatwindow_kfname_detail.setText(kf_name);
            } else {
                if (!kf_name.equals(scrName)) {
                    isMoreTalk=false;
                    kf_name = scrName;
                }
            }
            setHeadColor();

        } else {
            kf_name = getResources().getString(R.string.xn_chatpage_kfname);
        }
        nt_tv_newchatwindow_kfname_detail.setText(kf_name);
        if (GlobalUtilFactory.getGlobalUtil()!=null){
            NConversationManager conversationManager = NSDKMsgUtils.getInstance().getConversationManager();
            nt_tv_newchatwindow_kfsign_detail.setText(conversationManager.waiterSignature);
        }
        // The final name is also written to the conversation manager as waitername, whichever
        // branch produced it.
        NSDKMsgUtils.getInstance().getConversationManager().waitername = kf_name;
    }

    private void initView() {
        // Both flags are reset here so a recreated activity repeats the first-load handling for
        // history and mode checks.
        firstLoadHisMsg = true;
        isFirstCheckMode = true;
        ((CustomInsetsFrameLayout) $(R.id.nt_base_layout)).setViewChaneListener(this);
        left_bubble = (LeftTextView) $(R.id.left_bubble);
        right_bubble = (RightTextView) $(R.id.right_bubble);
        // The two hidden bubble views are bound through holders to MsgTools and later handed to
        // the adapter in initData. BubbleTool works on the all_bubble container, and the same
        // instance is shared with the presenter and the adapter.
        maptool = new MsgTools(context);
        new LeftTextHolder(left_bubble, maptool);
        new RightTextHolder(right_bubble, maptool);
        RelativeLayout all_bubble = (RelativeLayout) $(R.id.all_bubble);
        bubbleTool = new BubbleTool();
        bubbleTool.setContent(context, all_bubble);

        // 网络显示顶部
        nt_rl_newchatwindow_nettip = (RelativeLayout) $(R.id.nt_rl_newchatwindow_nettip);
        msg_loading = (ImageView) $(R.id.msg_loading);// 加载中的小点
        nt_iv_newchatwindow_kficon = (ImageView) $(R.id.nt_iv_newchatwindow_kficon);
        nt_iv_newchatwindow_kficon.setOnClickListener(this);
        nt_tv_chat_close = (TextView) $(R.id.nt_tv_chat_close);
        custom_button = (ImageButton) $(R.id.custom_button);
        nt_tv_chat_new_msg_hint = (TextView) $(R.id.nt_tv_chat_new_msg_hint);
        nt_tv_chat_new_msg_hint.setOnClickListener(this);

        nt_iv_chat_keyback = (ImageView) $(R.id.nt_iv_chat_keyback);// 客服详情的收缩按钮
        nt_tv_newchatwindow_empty = $(R.id.nt_tv_newchatwindow_empty);
        nt_tv_newchatwindow_empty.setOnClickListener(this); // 客服详情下方的空白区域
        nt_tv_corporation_name_big = (TextView) $(R.id.nt_tv_corporation_name_big);
        nt_tv_corporation_name_small = (TextView) $(R.id.nt_tv_corporation_name_small);
        msg_refresh_top_hint = (TextView) $(R.id.msg_refresh_top_hint); // 历史记录

        chatOperator = (ChatOperator) $(R.id.nt_chat_operator);
        final View nt_chat_area = $(R.id.chat_area);
        chatOperator.init(this, nt_chat_area);
        chatOperator.setOnEditClickListener(this);

        nt_tv_chat_video_hint = (TextView) $(R.id.nt_tv_chat_video_hint);
        mXNPullRecyclerView = (XNPullRecyclerView) $(R.id.pull_recyclerview);

        RecyclerView.RecycledViewPool recyclerViewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 20 recycled views of view type 0.
        recyclerViewPool.setMaxRecycledViews(0, 20);
        mXNPullRecyclerView.getRecyclerView().setRecycledViewPool(recyclerViewPool);

        mXNPullRecyclerView.setLayoutManager(new XNLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The transfer tip exists only for clientType 1; vOnShowTransferTip checks the same type
        // before using its views.
        if (globalUtil!=null&&globalUtil.clientType==1){
            ViewStub stub_newchatwindow_transfer=(ViewStub) $(R.id.stub_newchatwindow_transfer);
            stub_newchatwindow_transfer.inflate();
            rl_transfer = (RelativeLayout) $(R.id.rl_transfer);
            tv_transfer_msg=(TextView) $(R.id.tv_transfer_msg);
            tv_transfer_time=(TextView) $(R.id.tv_transfer_time);
            tv_transfer_cancel=(TextView) $(R.id.tv_transfer_cancel);
        }

        nt_tv_chat_close.setOnClickListener(this);
        nt_iv_chat_keyback.setOnClickListener(this);
        nt_tv_chat_video_hint.setOnClickListener(this);

        // 底部菜单
        wv_bottom = (SafeWebView) $(R.id.wv_bottom);

        setCustomButton();

        // A snapshot stored in GlobalUtil is restored into the bottom web view. Mode 10 writes the
        // same values back, so they stay unchanged.
        try {
            if (!TextUtils.isEmpty(GlobalUtilFactory.getGlobalUtil().snapHtml)) {
                initWV_botom(GlobalUtilFactory.getGlobalUtil().snapUrl, GlobalUtilFactory.getGlobalUtil().snapHtml, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置自定义按钮
     *
     */
    private void setCustomButton() {
        // 判断是否设置了此接口
        if (NSDKMsgUtils.getInstance().getOnCustomButtonListener() != null) {
            // Only when the host app has supplied a listener: a non-zero icon replaces the
            // default, its click handler is attached, and it may hide the close button.
            // showtKeFuInfo keeps the close button hidden in that case.
            OnCustomButtonListener cbLitener = NSDKMsgUtils.getInstance().getOnCustomButtonListener();

            isHideExitButton = cbLitener.isHideExitButton();
            if (cbLitener.setButtonSrc() != 0) {
                custom_button.setImageResource(cbLitener.setButtonSrc());
            }
            custom_button.setOnClickListener(cbLitener.setOnButtonClickListener());

            //  关闭按钮隐藏的处理
            if (isHideExitButton) {
                nt_tv_chat_close.setVisibility(View.GONE);
            }
        }
    }

    protected void initData() {
        NSDKMsgUtils.getInstance().getConversationManager();
        kf_name = getResources().getString(R.string.xn_sdk_kefuname);

        // The presenter is created here if initPresenter has not run yet, so the bubble tool can
        // always be handed to it.
        if (mPresenter == null) {
            initPresenter();
        }
        mPresenter.setBubbleTool(bubbleTool);

        confirm = getResources().getString(R.string.xn_btn_yes);
        cancel = getResources().getString(R.string.xn_btn_no);

        XNEmotion.getInstance().initEmotionFunction(this.context);

        // Dragging closes the input panels and voice recognition. Before the first touch, every
        // scroll pins the list to the bottom. Once the first unread message scrolls into view, the
        // new-message hint is hidden and the stored marker cleared.
        mXNPullRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) { // 拖动
                    chatOperator.onOutClick();
                    ObserverTools.getInstance(ObMsgBean.CHAT_VOICE_RECO).setMsg(ObMsgBean.CHAT_VOICE_RECO);// 关闭语音
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mXNPullRecyclerView.
                        getRecyclerView().getLayoutManager();
                if (!globalUtil.initListFinish) {
                    pullListBottom();
                }
                String newMsgId = NSDKMsgUtils.getInstance().getConversationManager().newMsgId;
                if (newMsgId != null) {
                    // Example: if the first unread message sits at position 40, the hint clears
                    // when the last visible position reaches 40 or more.
                    if (linearLayoutManager.findLastVisibleItemPosition() >= mAdapter.getItemPosition(newMsgId)) {
                        nt_tv_chat_new_msg_hint.setVisibility(View.GONE);
                        NSDKMsgUtils.getInstance().getConversationManager().setUnReadNewMsg(null, null);
                    }
                }
            }
        });

        // A fresh adapter replaces any one created earlier by the vOnNotifyFresh… methods, now
        // wired to the list and to both bubble views.
        mAdapter = new ChatRecyclerAdapter(this);
        mAdapter.setXNPullRecyclerView(mXNPullRecyclerView);
        mAdapter.setLeftBubble(left_bubble);
        mAdapter.setRightBubble(right_bubble);
        mXNPullRecyclerView.setAdapter(mAdapter);
        mAdapter.setBubbleTool(bubbleTool);
        if (mAdapter.getItemCount() != 0)
            pullListBottom();
        mXNPullRecyclerView.setOnPullListener(this);

        mOnPullShowViewListener = new ImplOnPullShowViewListener(mXNPullRecyclerView);
        mXNPullRecyclerView.setOnPullShowViewListener(mOnPullShowViewListener);

        mXNPullRecyclerView.setOnTouchRecycleListener(new XNPullRecyclerView.OnTouchRecycleListener() {
            @Override
            public void onTouchRecycleDown() {
                chatOperator.onOutClick();
            }
        });


        // clientType 2 only passes the goods and template IDs to the presenter. clientType 1 also
        // reads the waiter bundle and requests the conversation. Other values do neither.
        if (globalUtil.clientType == 2) {
            initSDKData();
        } else if (globalUtil.clientType == 1) {
            initAppData();
        }
        // 去除评价内容
        NSDKMsgUtils.getInstance().removeSameMsg("evaluate");
        // Registers this activity on the adapter and avatar channels so their messages reach
        // onNext. onDestroy deletes all observers of both channels.
        ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER).addXNObserver(this, this);
        ObserverTools.getInstance(ObMsgBean.CHAT_AVATAR).addXNObserver(this, this);
    }

    // sdk初始化builder
    private void initSDKData() {
        try {
            // The goods ID is stored on the conversation manager and the builder. This activity is
            // registered to receive SDK close requests, which end up in onNotifyCloseChatActivity.
            NSDKMsgUtils.getInstance().getConversationManager().goodsId = goodsId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        NSDKMsgUtils.getInstance().setOnNotifyCloseChatActivity(ChatActivity.this);
        NLogger.t("sdk初始化").i("创建会话 templateId = " + templateId + ";  GOODS_ID = " + goodsId);
        builder.setGoodsID(goodsId);
        builder.setTemplateID(templateId);
        mPresenter.setBuilder(builder);
    }

    // app初始化聊天界面
    private void initAppData() {
        // app 进入聊天 建立连接
        if (globalUtil.clientType == 1) {
            // When the bundle is present it sets the displayed name, conversation, target user,
            // visitor icon and source before the presenter requests the conversation. Without it,
            // the global values from before are kept.
            Bundle bundle = getIntent().getBundleExtra("waiter");
            if (bundle != null) {
                // 客服信息
                kf_name = bundle.getString("USER_NAME");
                String useid = bundle.getString("USER_ID");
                chatstatus = bundle.getInt("chatstatus");
                String conver = bundle.getString("converId");
                int icon = bundle.getInt("userIcon");
                source = bundle.getString("source");//用户来源
                globalUtil.converId = conver;
                globalUtil.toUser = useid;
                globalUtil.vistorIcon = icon;
                mPresenter.setNameView(chatstatus, kf_name);
            }

            // 开启聊天界面
            mPresenter.kfRequestConversation();
        }
    }

    public void vOnShowTransferTip(String kfName,final int time,final String taskid){
        // Shows a countdown for a transfer request. "xx" in the message text becomes the waiter
        // name, and every "0" in the time text becomes the seconds left. Any earlier countdown
        // timer is cancelled and the shared count reset first.
        if (globalUtil.clientType == 1) {
            rl_transfer.setVisibility(View.VISIBLE);
            String strMsg=tv_transfer_msg.getText().toString();
            strMsg=strMsg.replace("xx",kfName);
            tv_transfer_msg.setText(strMsg);
            final String strTime=tv_transfer_time.getText().toString();

            if (transferTimer != null) {
                transferTimer.cancel();
            }
            count = 0;
            final Timer timer = new Timer();
            transferTimer = timer;
            // Ticks every second after a one-second delay, doing the view work on the UI thread.
            // Example: time 30 shows 29 after the first tick. At 0 it hides the tip, reports
            // result 3 for the task and posts a timeout note.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Ticks that arrive after the end do nothing.
                            if (count >= time) {
                                return;
                            }
                            count += 1;
                            int remain = time - count;
                            String strRemain=strTime.replace("0",String.valueOf(remain));
                            tv_transfer_time.setText(strRemain);
                            if (remain == 0) {
                                timer.cancel();
                                rl_transfer.setVisibility(View.GONE);
                                SDKCoreManager.getInstance().sendConversationCooperateResult(globalUtil.converId,
                                        1, taskid, 3, "");
                                NSDKMsgUtils.getInstance().sendSystemMsg("conversationsumcance",getResources().getString(R.string.xn_app_undefine));
                                return;
                            }
                        }
                    });
                }
            },1000,1000);

            // Cancelling reports the same result code 3 but posts the cancelled-transfer text
            // instead of the timeout text.
            tv_transfer_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    timer.cancel();
                    rl_transfer.setVisibility(View.GONE);
                    SDKCoreManager.getInstance().sendConversationCooperateResult(globalUtil.converId,
                            1, taskid, 3, "");
                    NSDKMsgUtils.getInstance().sendSystemMsg("conversationsumcance",getResources().getString(R.string.xn_app_cancelswift));
                }
            });
        }
    }
    /**
     * 查询 会话历史信息
     *
     * @param converStatus 会话的状态 见会话状态 1 正在对话，2 排队，4 无客服在线
     */
    private void loadHistoryMsg(int converStatus) {
        // 当第一次进入聊天窗口需要
        if (isFirstCheckMode) {
            // Runs once per window. The presenter shows history for the status. Then the first
            // pull is set to load through showHistoryMsg only with autoconnect on, history mode 0
            // and an active chat (status 1). With stored history in that case, the "pull for more"
            // hint is shown.
            mPresenter.showHistoryMsg(converStatus);
            isManualLoading = (NSDKMsgUtils.getInstance().getConversationManager().autoconnect != 0)
                    && (globalUtil.getHistoryDataMode() == 0) && (converStatus==1);
            if (NSDKMsgUtils.getInstance().hashHistoryMsg() && isManualLoading) {
                //上拉加载历史记录
                loadHistoryHitAnimation(true);
            }
            isFirstCheckMode = false;
        }
    }

    /**
     * 加载历史记录的提示动画
     *
     * @param mShow true还有更多历史 false没有更多历史
     */
    private void loadHistoryHitAnimation(final boolean mShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The work is posted to the UI thread, and it stops if GlobalUtil is gone. With no
                // more history, the pull header is told that nothing more remains.
                if (GlobalUtilFactory.getGlobalUtil() == null) {
                    return;
                }
                final String refreshHint;
                int img;
                if (mShow) {
                    refreshHint = ChatActivity.this.getResources().getString(R.string.xn_down_more_history);
                    img = R.drawable.nt_img_down_history;
                } else {
                    refreshHint = ChatActivity.this.getResources().getString(R.string.xn_no_more_history);
                    img = R.drawable.nt_img_message_history;
                    mOnPullShowViewListener.setHasMoreStatus(true, false);
                }
                msg_refresh_top_hint.setText(refreshHint);
                msg_refresh_top_hint.setVisibility(View.VISIBLE);
                // The hint slides down 40 dp over 500 ms and is hidden 2 s after the slide ends.
                ObjectAnimator animator = ObjectAnimator.ofFloat(msg_refresh_top_hint, "translationY", new float[]{0, ScreenUtils.dpToPx(getApplicationContext(), 40)});
                animator.setDuration(500);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        msg_refresh_top_hint.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                msg_refresh_top_hint.setVisibility(View.GONE);
                            }
                        }, 2000);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animator.start();
                animationList.add(animator);
            }
        });
    }

    /**
     * 重新初始化sdk后重新打开聊天界面
     */
    private void reStartChatAct() {
        String siteId = (String) NSDKMsgUtils.getInstance().getConfig("SITE_ID", "", "sdkParamData");
        String userId = NSDKMsgUtils.getInstance().getUserId();
        String userName = (String) NSDKMsgUtils.getInstance().getConfig("USER_NAME", "", "sdkParamData");
        final String templeteId = (String) NSDKMsgUtils.getInstance().getConfig("TEMPLETE_ID", "", "sdkParamData");
        final String goodsId = (String) NSDKMsgUtils.getInstance().getConfig("GOODS_ID", "", "sdkParamData");
        NLogger.t("重启应用").i("userId :%s userName :%s siteID: %s templeteId: %s goodsId %s", userId, userName, siteId, templeteId, goodsId);
        XNSDKUICore.getInstance().initSDK(getApplicationContext(), siteId, new LorrolorCoreCallback() {
            @Override
            public void failed(final int errorcode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        NLogger.t("重启应用").i("初始化失败" + errorcode);
                    }
                });
            }

            @Override
            public void successed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NLogger.t("重启应用").i("重启应用成功");
                        XNSDKUICore.getInstance().startChat(ChatActivity.this, goodsId, templeteId);
                        finish();
                    }
                });
            }
        });
    }

    public void closeWindow() {
        // mContext is cleared before closing; the presenter was created with it.
        mContext = null;
        closeChatWindow();
    }

    private void loadWaiterportrait(ImageView headIconView) {
        NConversationManager conversationManager = NSDKMsgUtils.getInstance().getConversationManager();
        // The cached file name is the MD5 of the icon URL plus ".jpg" under picthumbdir. The
        // generic service icon is passed for both drawable arguments.
        ImageShow.getInstance(this).DisplayImage(ImageShow.IMAGE_ICON, globalUtil.picthumbdir +
                        Md5Util.md5(conversationManager.waiterIconUrl) + ".jpg", conversationManager.waiterIconUrl,
                headIconView, null, R.drawable.nt_cust_serv, R.drawable.nt_cust_serv, true, null);
    }

    /*wifi时调*/
    @Override
    public void onWIFI() {
        // The tip is updated first, then the network type is recorded in the shared GlobalUtil (1
        // Wi-Fi, 2 mobile, 0 none).
        updateNetStatus(1);
        globalUtil.netStatus = 1;
    }


    /*移动网络时调*/
    @Override
    public void onMOBILE() {
        updateNetStatus(2);
        globalUtil.netStatus = 2;
    }

    /*通知关闭界面*/
    @Override
    public void onNotifyCloseChatActivity() {
        // Close requests from the SDK go through the presenter instead of finishing this activity
        // directly.
        mPresenter.closeWindow();
    }


    public void showVideoHint(String msg) {
        String converId = GlobalUtilFactory.getGlobalUtil().converId;

        boolean videoHintVisibility = true;
        // With a current conversation ID, the hint is shown only if the video task ID starts with
        // it. Without one, it is always shown.
        if (!TextUtils.isEmpty(converId)) {
            videoHintVisibility = GlobalUtilFactory.getGlobalUtil().videoTaskId.startsWith(converId);
        }

        //显示聊天界面视频提示
        if (nt_tv_chat_video_hint != null && videoHintVisibility) {
            if (nt_tv_chat_video_hint.getVisibility() == View.GONE) {
                nt_tv_chat_video_hint.setVisibility(View.VISIBLE);
            }
            nt_tv_chat_video_hint.setText(msg);
        }
    }


    // 隐藏聊天界面视频提示 事件
    public void hideVideoHint() {
        if (nt_tv_chat_video_hint != null) {
            nt_tv_chat_video_hint.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close asks for confirmation through closeThisConversation. The test hook fires when the
        // dialog is shown, not when the user confirms.
        if (id == R.id.nt_tv_chat_close) { // 关闭按钮

            String message = getResources().getString(R.string.xn_sdk_closeconver);
            String btn_Yes = getResources().getString(R.string.xn_confirm);
            String btn_No = getResources().getString(R.string.xn_cancel);
            XNGeneralDialog customDialogBuilder = new XNGeneralDialog(context, R.style.XNDialog);
            customDialogBuilder.builder(customDialogBuilder, message, btn_Yes, btn_No, closeThisConversation).show();

            // 为自动化测试提供获得测试点击关闭按钮的接口
            if (NSDKMsgUtils.getInstance()._closeBtnClickListener != null) {
                NSDKMsgUtils.getInstance()._closeBtnClickListener.OnCloseBtnClick();
            }
        } else if (id == R.id.iv_chat_keyback) {
            backFunction();
        } else if (id == R.id.nt_iv_chat_keyback) { // t头部箭头背景
            // The header arrow closes the detail panel first, then any open input panel, and only
            // after that acts as back.
            if(nt_chat_kef_detail.isShown()) {
                showtKeFuInfo(false);
            } else if (!chatOperator.isHide()) {// 影藏聊天面板
                chatOperator.hide();
            } else {
                backFunction();
            }
        } else if (id == R.id.nt_iv_newchatwindow_kficon) { //客服头像
            showtKeFuInfo(true);
        } else if (id == R.id.nt_iv_newchatwindow_kficon_detail) { // 客服详情显示的点击头像事件（放大图片）

            // The enlarged picture uses the MD5 of the URL with ".png". This is a different file
            // from the ".jpg" thumbnail that loadWaiterportrait caches.
            String headsrc = NSDKMsgUtils.getInstance().getConversationManager().waiterIconUrl;
            if (!TextUtils.isEmpty(headsrc)) {
                Intent intent_show = new Intent(context, ShowPictureActivity.class);
                intent_show.putExtra("pictureextension", "png");
                intent_show.putExtra("picName", Md5Util.md5(headsrc));
                intent_show.putExtra("picturesource", headsrc);
                intent_show.putExtra("picturelocal", globalUtil.picthumbdir + Md5Util.md5(headsrc) + ".png");
                context.startActivity(intent_show);
            }
        } else if (id == R.id.nt_tv_newchatwindow_empty) { //客服详情的empty，点击返回聊天界面
            showtKeFuInfo(false);
        } else if (id == R.id.nt_tv_chat_new_msg_hint) { //新消息
            nt_tv_chat_new_msg_hint.setVisibility(View.GONE);
            // Jumps to the first unread message rather than to the end of the list.
            pullListBottom(NSDKMsgUtils.getInstance().getConversationManager().newMsgId);
        } else if (id == R.id.nt_tv_chat_video_hint) {

            ChatVideoActivity.startActivity(this);
        }
    }

    /**
     * 显示客服详情，在点击客服头像的点击事件里面调用
     *
     * @param bVisible true 显示，false 隐藏
     */
    public void showtKeFuInfo(boolean bVisible) {
        // Calls within 200 ms of the last accepted one are dropped. Showing hides the small icon
        // and the loading dots and reveals the panel and backdrop before they fade in. Hiding
        // leaves them visible until a hide animator ends in onAnimationEnd.
        long timeStamp = System.currentTimeMillis();
        if (timeStamp - kfInfoTime > 200)// 快速点击 会出现动画重合
        {
            this.isShowtKeFuInfo = bVisible;
            kfInfoTime = timeStamp;
            if (isShowtKeFuInfo) {// 弹出来的动画显示
                nt_iv_newchatwindow_kficon.setVisibility(View.GONE);
                nt_chat_kef_detail.setVisibility(View.VISIBLE);
                nt_tv_newchatwindow_empty.setVisibility(View.VISIBLE);
                msg_loading.setVisibility(View.GONE);
            } else {
                nt_iv_newchatwindow_kficon.setVisibility(View.VISIBLE);
            }

            // 关闭按钮隐藏的处理
            if (isHideExitButton) {
                // With the close button hidden by the host listener, it stays hidden. Otherwise it
                // is visible only while the panel is closed.
                nt_tv_chat_close.setVisibility(View.GONE);
            } else {
                nt_tv_chat_close.setVisibility(isShowtKeFuInfo ? View.GONE : View.VISIBLE);
            }

            custom_button.setVisibility(bVisible ? View.GONE : View.VISIBLE);
            // The company name is in the big view unless that view's text is empty, in which case
            // the small view is used. notifySettingsInfo fills only one of the two. The name is
            // shown only together with the panel.
            TextView nt_tv_company_big_small = nt_tv_corporation_name_big.getText().toString().isEmpty() ? nt_tv_corporation_name_small : nt_tv_corporation_name_big;
            nt_tv_company_big_small.setVisibility(isShowtKeFuInfo ? View.VISIBLE : View.GONE);
            // Each getter picks its show or hide animator from isShowtKeFuInfo, so the field must
            // be set before these calls.
            getTranslationYA().start();
            getAlphaA().start();
            getAlphaA2().start();
            getAlphaA3().start();
        }

    }

    /*获得translationY的A*/
    private ValueAnimator getTranslationYA() {
        // Both animators are created once, using the panel height at the first call, and reused
        // afterwards. Only the shrinking animator reports its end to onAnimationEnd.
        if (animatorTYS == null) {
            animatorTYS = ValueAnimator.ofInt(0, nt_chat_kef_detail.getHeight());
            animatorTYS.setDuration(200);
            animatorTYS.addUpdateListener(this);
            animationList.add(animatorTYS);
        }

        if (animatorTYH == null) {
            animatorTYH = ValueAnimator.ofInt(nt_chat_kef_detail.getHeight(), 0);
            animatorTYH.setDuration(200);
            animatorTYH.addUpdateListener(this);
            animatorTYH.addListener(this);
            animationList.add(animatorTYH);
        }
        return isShowtKeFuInfo ? animatorTYS : animatorTYH;
    }

    // 客服详情下方空白区域 透明度动画（逐现）
    private ObjectAnimator getAlphaA() {
        if (animatorAS == null) {
            animatorAS = ObjectAnimator.ofFloat(nt_tv_newchatwindow_empty, "alpha", 0f, 1f).setDuration(200);
            animationList.add(animatorAS);
        }
        if (animatorAH == null) {
            animatorAH = ObjectAnimator.ofFloat(nt_tv_newchatwindow_empty, "alpha", 1f, 0f).setDuration(200);
            animatorAH.addListener(this);
            animationList.add(animatorAH);
        }
        return isShowtKeFuInfo ? animatorAS : animatorAH;
    }

    // 客服详情栏 透明度动画（逐现）
    private ObjectAnimator getAlphaA2() {
        if (animatorAS2 == null) {
            animatorAS2 = ObjectAnimator.ofFloat(nt_chat_kef_detail, "alpha", 0f, 1f).setDuration(200);
            animationList.add(animatorAS2);
        }
        if (animatorAH2 == null) {
            animatorAH2 = ObjectAnimator.ofFloat(nt_chat_kef_detail, "alpha", 1f, 0f).setDuration(200);
            animatorAH2.addListener(this);
            animationList.add(animatorAH2);
        }
        return isShowtKeFuInfo ? animatorAS2 : animatorAH2;
    }

    // 左上角头像小图 透明度动画（逐现）
    private ObjectAnimator getAlphaA3() {

        if (animatorAS3 == null) {
            animatorAS3 = ObjectAnimator.ofFloat(nt_iv_newchatwindow_kficon, "alpha", 0f, 1f).setDuration(200);
            animationList.add(animatorAS3);
        }
        if (animatorAH3 == null) {
            animatorAH3 = ObjectAnimator.ofFloat(nt_iv_newchatwindow_kficon, "alpha", 1f, 0f).setDuration(200);
            animatorAH3.addListener(this);
            animationList.add(animatorAH3);
        }
        // This pair runs opposite to the others: the small header icon fades out when the panel
        // shows and fades back in when it hides. As a result, the AH3 end listener also fires when
        // the panel shows, and onAnimationEnd ignores that case.
        return isShowtKeFuInfo ? animatorAH3 : animatorAS3;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each animated value is applied as the panel's layout height; requestLayout makes the new
        // height take effect.
        int mHeight = (Integer) animation.getAnimatedValue();
        nt_chat_kef_detail.getLayoutParams().height = mHeight;
        nt_chat_kef_detail.requestLayout();
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // On hide, three animators with this listener end at about the same time, so this can run
        // three times in a row; each run does the same work. The loading dots come back only if
        // their rotation is still running.
        if (!isShowtKeFuInfo) {
            if (loadingAimator != null && loadingAimator.isRunning()) {
                msg_loading.setVisibility(View.VISIBLE);
            }
            nt_tv_newchatwindow_empty.setVisibility(View.GONE);
            nt_chat_kef_detail.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    /**
     * 加载动画开始
     */
    private void loadingConfigAnimStart() {
        chatOperator.setVisibility(View.GONE);
        mLoadingConfigAnim = createLoadingConfigAnim();
        mLoadingConfigAnim.start();
    }

    /**
     * 加载动画结束
     *
     * @param success 是否成配成功
     */
    private void loadingConfigAnimStop(boolean success) {
        chatOperator.setVisibility(success ? View.VISIBLE : View.GONE);
        mLoadingConfigAnim = createLoadingConfigAnim();
        mLoadingConfigAnim.stop();
    }

    /**
     * 滚动到底部
     */
    private void pullListBottom() {
        // No scrolling while the new-message hint is shown, so a reader who scrolled up stays
        // where they are until they tap the hint.
        if (nt_tv_chat_new_msg_hint.getVisibility() == View.VISIBLE) {
            return;
        }
        mXNPullRecyclerView.getRecyclerView().scrollToPosition(mAdapter.getItemCount() - 1);
    }

    /**
     * 滚动到新消息的位置
     */
    private void pullListBottom(String newMsgId) {
        int position = mAdapter.getItemPosition(newMsgId);
        NLogger.t("recyclerView刷新").i("刷新的角标是" + position);
        // Only positions above 0 scroll the list and clear the stored unread marker.
        if (position > 0) {
            mXNPullRecyclerView.getRecyclerView().scrollToPosition(position);
            NSDKMsgUtils.getInstance().getConversationManager().setUnReadNewMsg(null, null);
        }
    }

    /**
     * 通知设置信息更改
     */
    public void notifySettingsInfo(String company) {
        if (chatOperator != null) {
            chatOperator.updateConfig();//刷新配置文件
            chatOperator.refreshRobotStatus();//刷新机器人状态
        }
        nt_tv_newchatwindow_kfname_detail.setText(TextUtils.isEmpty(company) ? "" : company);
        nt_tv_corporation_name_big.setText("");
        nt_tv_corporation_name_small.setText("");
        if (!TextUtils.isEmpty(company)) {
            // Names shorter than 10 characters go in the big view and longer ones in the small
            // view; both are cleared first. Example: a 6-character name goes in the big view. Its
            // visibility follows the current panel state.
            TextView corporationName = company.length() < 10 ? nt_tv_corporation_name_big : nt_tv_corporation_name_small;
            corporationName.setText(company);
            if (isShowtKeFuInfo) {
                corporationName.setVisibility(View.VISIBLE);
            } else {
                corporationName.setVisibility(View.GONE);
            }
        } else {
            // Without a company name, the big view shows the default company label at 27 sp and
            // the detail name shows the default customer label.
            nt_tv_corporation_name_big.setTextSize(27);
            nt_tv_corporation_name_big.setText(ChatActivity.this.getResources().getString(R.string.xn_company_name));
            nt_tv_newchatwindow_kfname_detail.setText(ChatActivity.this.getResources().getString(R.string.xn_customer_name));
        }
    }

    /*断网时调*/
    @Override
    public void onERROR() {
        // The network is marked down, the tip shown and voice recognition stopped, in that order.
        hasConnected = false;
        updateNetStatus(0);
        globalUtil.netStatus = 0;
        ObserverTools.getInstance(ObMsgBean.CHAT_VOICE_RECO).setMsg(ObMsgBean.CHAT_VOICE_RECO);//关闭语音
    }

    /**
     * 点击输入框时 接近底部则滚动到底部
     */
    @Override
    public void onEditClick() {
        // Follows the list only when the last visible row is one of the final two. Example: with
        // 10 items, a last visible position of 8 or 9 scrolls to the bottom after 300 ms.
        if (mAdapter != null
                && mAdapter.getItemCount() - 2 <= mXNPullRecyclerView.getmLayoutManager().findLastVisibleItemPosition()) {
            mXNPullRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullListBottom();
                }
            }, 300L);
        }
    }

    /**
     * Seconds counted so far in the transfer countdown; the timer ticks read and update it.
     */
    int count;
    /**
     * Running count of hypermedia messages during a single list refresh.
     */
    private int hypernum = 0;

    @Override
    public void onNext(int msgType, Object... args) {
        // 1000 and 1001 post their view work to the UI thread; the other cases touch views
        // directly. Unknown message types are ignored.
        switch (msgType) {
            case 1000: // 显示消息加载动画
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dots stay hidden while the detail panel covers the header.
                        if (!ChatActivity.this.isShowtKeFuInfo) {
                            msgLoadingAnimation(true);
                            msg_loading.setVisibility(View.VISIBLE);// 加载中小白点
                        }
                    }
                });
                break;
            case 1001:// 隐藏消息加载动画

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        msgLoadingAnimation(false);

                        msg_loading.setVisibility(View.GONE);
                    }
                });
                break;

            case 1002:
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mXNPullRecyclerView.getRecyclerView()
                        .getLayoutManager();
                int msgcount = mAdapter.getItemCount();
                if (msgcount > 0) {
                    // 1002 keeps the list pinned to the bottom only when the last item is already
                    // visible.
                    if (msgcount - 1 == linearLayoutManager.findLastVisibleItemPosition()) {
                        pullListBottom();
                    }
                }
                break;
            case 1004:
                // 1004 stores the logo message time that getSendLogoMsgTime returns when
                // autoconnect is 0; args[0] must be a Long.
                sendLastTime = (long) args[0];//动画开始的时候设置一下时间
                break;
            case 1006: // 通知从chatActivity里面移除该view.
                bubbleTool.removeMsg((String) args[0]);
                break;
            case 1003:// 客服头像
                // 1003 reloads both avatar views from the current icon URL.
                loadWaiterportrait(nt_iv_newchatwindow_kficon);
                loadWaiterportrait(nt_iv_newchatwindow_kficon_detail);
                break;
        }
    }

    public void vOnNotifyVistorStatus(int vistorStatus) {
        // The status is kept for the close JSON and passed on to the header together with the
        // current name.
        this.chatstatus = vistorStatus;
        mPresenter.setNameView(vistorStatus, kf_name);
    }


    @Override
    public void onLoadMore() {

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        boolean isRefreshSucess = false;//显示分割线的闪一下处理
        try {
            // The item count and visible span are recorded before loading so that showChatContent
            // can keep the same rows on screen. The first pull in manual mode loads through
            // showHistoryMsg; every other pull reads 20 more from the database. Any exception
            // leaves hasMore false.
            lastDisplayNum = mAdapter.getItemCount();
            lastDisplayNumDiff = mXNPullRecyclerView.getmLayoutManager().findLastVisibleItemPosition() -
                    mXNPullRecyclerView.getmLayoutManager().findFirstVisibleItemPosition();
            //根据当前状态拿db消息
            if (isFirstRefresh && isManualLoading) {
                Log.i("加载历史消息:", "执行下拉刷新事件,加载历史消息, 111111");
                isRefreshSucess = NSDKMsgUtils.getInstance().showHistoryMsg(20);
                isFirstRefresh = false;
            } else {
                Log.i("加载历史消息:", "执行下拉刷新事件,加载历史消息, 222222");
                isRefreshSucess = NSDKMsgUtils.getInstance().showHistoryMsgForDb(20);
            }
        } catch (Exception e) {
        }
        NLogger.i("显示分割线", "zhixing shuaxing  = " + isRefreshSucess + "   " + isRefreshSucess);
        final boolean hasMore = isRefreshSucess;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mXNPullRecyclerView != null) {
                        chatOperator.onOutClick();
                        // The pull header learns whether more history exists, and when none is
                        // left the "no more history" hint is animated.
                        mOnPullShowViewListener.setHasMoreStatus(true, hasMore);
                        if (!hasMore) {// 没有更多历史信息时
                            loadHistoryHitAnimation(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block always restores the scroll position and ends the refresh
                    // state, even if the steps above threw.
                    showMsgNumCount += 1;
                    showChatContent(showMsgNumCount, false);
                    mXNPullRecyclerView.refreshFinish();
                }
            }
        });

    }

    /*刷新listview 不跳动*/
    public void refreshList() {
        // The item animator is removed before notifying so rows change without animation; it stays
        // removed afterwards.
        mXNPullRecyclerView.getRecyclerView().setItemAnimator(null);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新后滚动到之前显示的位置
     *
     * @param isCount 刷新的次数
     */
    private void showChatContent(int isCount, Boolean isOpenKB) {
        try {
            if (mAdapter == null) {
                return;
            }
            if (mXNPullRecyclerView == null) {
                return;
            }
            // isCount is only logged. With isOpenKB the list simply jumps to the end.
            if (isOpenKB) {// 打开键盘 直接到最后
                pullListBottom();
                return;
            }

            NLogger.i("recyclerView刷新 mAdapter.getItemCount(): " + mAdapter.getItemCount() + ";lastDisplayNum=" + lastDisplayNum + ";selectmsgnum=" + isCount);
            // Example: 20 items before the pull with positions 0–7 visible (span 7), and 40 after
            // it. gotoRowNum is 20, so the list scrolls to 26, near the rows that were on screen
            // before. No new rows means no scroll.
            int gotoRowNum = mAdapter.getItemCount() - lastDisplayNum;
            if (gotoRowNum > 0) {
                mXNPullRecyclerView.getRecyclerView().scrollToPosition(gotoRowNum + lastDisplayNumDiff - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 重新进入界面时刷新客服头像
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // On return to the activity, both avatars are reloaded if an icon URL is known.
        if (!TextUtils.isEmpty(NSDKMsgUtils.getInstance().getConversationManager().waiterIconUrl)) {
            loadWaiterportrait(nt_iv_newchatwindow_kficon);
            loadWaiterportrait(nt_iv_newchatwindow_kficon_detail);
        }
    }

    /**
     * Records whether the loading rotation is still wanted; its end listener reads it.
     */
    private boolean isShowLoadingAnim; // 控制消息动态图加载 是否应该关闭

    public void msgLoadingAnimation(boolean show) {
        isShowLoadingAnim = show;
        // One rotator, created on first use: 700 ms per turn and 45 repeats, so 46 turns or about
        // 32 s.
        if (loadingAimator == null) {
            loadingAimator = ObjectAnimator.ofFloat(msg_loading, "rotation", 0, 360);
            loadingAimator.setInterpolator(new LinearInterpolator());
            loadingAimator.setRepeatMode(ValueAnimator.RESTART);
            loadingAimator.setRepeatCount(45);
            loadingAimator.setDuration(700);
            animationList.add(loadingAimator);
            loadingAimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    msg_loading.setVisibility(View.GONE);
                    // cancel() also ends the animation, but by then isShowLoadingAnim is false. So
                    // only a rotation that runs out while still wanted calls changeMsgStatus.
                    if (isShowLoadingAnim) {
                        NSDKMsgUtils.getInstance().changeMsgStatus();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            }
            );
        }
        // A start request is ignored while the rotation is already running; a stop request always
        // cancels it.
        if (show && !loadingAimator.isRunning()) {
            loadingAimator.start();
        } else if (!show) {
            loadingAimator.cancel();
        }
    }

    public void openPopHyper(Intent hyperIntent) {
        startActivity(hyperIntent);
        // The new screen slides in from the bottom; 0 gives this screen no exit animation.
        overridePendingTransition(R.anim.push_bottom_in, 0);
    }


    // 是否显示底部截图
    private boolean isShowSnap;



    public void isShowSnap(boolean bool) {
        isShowSnap = bool;
        wv_bottom.setVisibility(isShowSnap ? View.VISIBLE : View.GONE); // 是否显示截图
    }

    public void initWV_botom(String snapUrl, String snapHtml, int mode) {
        // Empty URLs do nothing. The NHyperMsg built over the bottom web view is not kept. Mode 10
        // also stores the snapshot in GlobalUtil, which initView reads to restore it.
        if (!TextUtils.isEmpty(snapUrl)) {
            NMsg nMsg = new NMsg();
            nMsg.hyperhtml = snapHtml;
            nMsg.hyperurl = snapUrl;
            NHyperMsg hyperMediaTools = new NHyperMsg(wv_bottom, nMsg);
            if (mode == 10) {
                GlobalUtilFactory.getGlobalUtil().snapUrl = snapUrl;
                GlobalUtilFactory.getGlobalUtil().snapHtml = snapHtml;
            }
        }
    }


    @Override
    protected void onResume() {
        // The detail panel is inflated and the window marked open before super.onResume.
        initStubResume();
        NConversationManager conversation = NSDKMsgUtils.getInstance().getConversationManager();
        if (conversation != null) {
            //  进入聊天窗口的标记
            conversation.chatWindowOpen = true;
        }
        super.onResume();
        try {
            if (NSDKMsgUtils.getInstance().getPushManager() != null) {
                NSDKMsgUtils.getInstance().getPushManager().stopPush(this);
            }
            // The unread count is reset. The host listener is told there are zero unread messages
            // for the template (list type 0) or for the waiter. Every step from push pausing
            // onward is in one try, so a failure skips the remaining ones.
            conversation.unReadMsgNum = 0;

            // 防止没有初始化完成的情况下 移除消息报空指针
            if (NSDKMsgUtils.getInstance()._OnUnreadmsgListener != null) {
                NSDKMsgUtils.getInstance().clearUnreadMsgMap();
                NSDKMsgUtils.getInstance()._OnUnreadmsgListener.onUnReadMsg(GlobalUtilFactory.hasBeenListType == 0 ? globalUtil.templateId : conversation.waiterId, "", "", 0, 0);
            }
            resumeNetStatus();

            setRootColor();

            clearNotifyMsg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据当前网络状态显示网络提示
     */
    private void resumeNetStatus() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The tip follows the current connection here instead of waiting for a network callback.
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            nt_rl_newchatwindow_nettip.setVisibility(networkInfo != null && networkInfo.isConnected() ? View.GONE : View.VISIBLE);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            // The last message is saved, voice recognition stopped, and the window marked closed
            // and not queuing.
            mPresenter.saveLastMsg();
            // 实时更新离开聊天界面 关闭语音
            NConversationManager cm = NSDKMsgUtils.getInstance().getConversationManager();
            ObserverTools.getInstance(ObMsgBean.CHAT_VOICE_RECO).setMsg(ObMsgBean.CHAT_VOICE_RECO);
            cm.chatWindowOpen = false;
            cm.isQueuing = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // The window is marked closed again and push resumed. Failures are ignored so that the
            // input panels still get hidden below.
            NSDKMsgUtils.getInstance().getConversationManager().chatWindowOpen = false;
            if (NSDKMsgUtils.getInstance().getPushManager() != null) {
                NSDKMsgUtils.getInstance().getPushManager().resumePush(this);
            }

        } catch (Exception e2) {

        }
        if (!chatOperator.isHide()) {// 软件盘 表情 加号 附件盘 影藏
            chatOperator.hide();
        }
    }


    private void clearNotifyMsg() {
        NotificationManager notificationManager = (NotificationManager) GlobalUtilFactory.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // cancelAll clears every notification this app has posted, not just the chat ones.
            notificationManager.cancelAll();
        }
    }

    /**
     * 查看评价
     * <p/>
     */
    public void goValuation() {
        Intent intent = new Intent(context, EvaluationActivity.class);
        // evatype 2 opens the evaluation screen for viewing, with the same request code 1000 as
        // the invitation.
        intent.putExtra("evatype", 2);
        startActivityForResult(intent, 1000);

    }

    private BubbleTool bubbleTool;
    private MsgTools maptool = null;
    private LeftTextView left_bubble;
    private RightTextView right_bubble;
    private RelativeLayout nt_rl_newchatwindow_nettip;
    private SafeWebView wv_bottom;
    private TextView msg_refresh_top_hint; // 刷新间隔内加载历史提示
    private TextView nt_tv_corporation_name_big; // 企业名称
    private TextView nt_tv_corporation_name_small; // 企业名称


    // 任务信息
    private RelativeLayout rl_transfer;
    private TextView tv_transfer_time,tv_transfer_msg,tv_transfer_cancel;
    private Timer transferTimer;

    @Override
    protected void onDestroy() {
        try {
            // All cleanup is in one try so that super.onDestroy is always reached. An exception
            // skips only the steps after it.
            if (maptool != null && maptool.menuWindow != null) {
                maptool.menuWindow.dismiss();
            }
            // The list is marked uninitialised again, so the next window pins to the bottom until
            // its first touch.
            globalUtil.initListFinish = false;
            hypernum = 0;
            chatOperator.destroy();
            NSDKMsgUtils.getInstance().setOnChatVideoMsgListener(null);
            NSDKMsgUtils.getInstance().removeSameMsg("queen", "offline", "serverfailed");
            ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER).deleteObservers();
            ObserverTools.getInstance(ObMsgBean.CHAT_AVATAR).deleteObservers();
            NSDKMsgUtils.getInstance().setNChatUICoreListener(null);
            mPresenter.destroy();
            if (transferTimer != null) {
                transferTimer.cancel();
            }
            bubbleTool.clean();
            if (animationList != null) {
                // Cancels every animator registered in animationList, including the detail panel
                // animators and the loading rotation.
                for (ValueAnimator a : animationList) {
                    if (a != null) {
                        a.cancel();
                    }
                }
            }
            // The conversation is left before pending messages are marked and the queue cleared.
            // The close callback is unregistered last.
            NSDKMsgUtils.getInstance().leaveConversation(globalUtil.converId);
            // 防止界面移除  提示正在发送已经将其设置为错误
            NSDKMsgUtils.getInstance().changeMsgStatus();
            NSDKMsgUtils.getInstance().clearMsgquene();

            NSDKMsgUtils.getInstance().removeIMCallback();
            Cockroach.uninstall();// 聊天界面关闭的时候卸载
            NSDKMsgUtils.getInstance().setOnNotifyCloseChatActivity(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private XNGeneralDialog.OnCustomDialogListener closeThisConversation = new XNGeneralDialog.OnCustomDialogListener() {
        @Override
        public void back(String flag) {
        }

        @Override
        public void confirm(String string) {
            // Confirm hides the input panels and has the presenter end the conversation and close
            // the window; back does nothing.
            chatOperator.hide();
            mPresenter.finishConversationAndCloseWindow();
        }
    };


    private XNGeneralDialog.OnCustomDialogListener queueDialogListener = new XNGeneralDialog.OnCustomDialogListener() {
        @Override
        public void back(String flag) {
        }

        @Override
        public void confirm(String string) {
            //取消排队关闭html视频
            VideoChatProxy.getInstance().levelChannel();
            // Giving up the queue first leaves the video channel, then the presenter closes the
            // window.
            mPresenter.closeWindow();
        }
    };


    public void showGiveUpQueneTip() {
        XNGeneralDialog customDialogBuilder = new XNGeneralDialog(context, R.style.XNDialog);
        String resultType = getResources().getString(R.string.xn_cancel_queue);
        // Uses the localized yes/no labels loaded in initData, with queueDialogListener handling
        // the choice.
        customDialogBuilder.builder(customDialogBuilder, resultType, confirm, cancel, queueDialogListener).show();
    }


    private void setWebView(String url, String hyperhtml) {
        final WebSettings settings = wv_bottom.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);// 打开js
        settings.setSupportZoom(false);// 不支持缩放
        settings.setDefaultTextEncodingName("UTF-8");//设置编码
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);//设置渲染的优先级
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置WebView的布局算法
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);// 自适应屏幕方法一
        wv_bottom.setBackgroundColor(Color.parseColor("#00000000"));
        settings.setDomStorageEnabled(true);
        wv_bottom.setHorizontalScrollBarEnabled(false);// 去掉h5滑动时的滚动条
        wv_bottom.setVerticalScrollBarEnabled(false);
        wv_bottom.addJavascriptInterface(new HyperJavascript(), "lorrolor");
        wv_bottom.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//解决wv空间点击事件问题
        settings.setBlockNetworkImage(false);// 允许加载网络图片
        wv_bottom.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!settings.getLoadsImagesAutomatically()) {
                    settings.setLoadsImagesAutomatically(true);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                String packageName = view.getContext().getPackageName();
                PackageManager pm = view.getContext().getPackageManager();
                ApplicationInfo appInfo;
                try {
                    appInfo = pm.getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA);
                    if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                        handler.cancel();// Android默认的处理方式
                    } else {
                        super.onReceivedSslError(view, handler, error);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // When it doubt, lock it out!
                    super.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // 每次加载时移除系统注入的相关Interface
                wv_bottom
                        .removeJavascriptInterface("accessibility");
                wv_bottom
                        .removeJavascriptInterface("accessibilityTraversal");
            }

        });

        try {
            wv_bottom.loadDataWithBaseURL(URLEncoder.encode(url, "UTF-8"),
                    hyperhtml, "text/html", "utf-8", null);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
