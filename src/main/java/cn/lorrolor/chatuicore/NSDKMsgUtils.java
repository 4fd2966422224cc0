package cn.lorrolor.chatuicore;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.lorrolor.api.inf.inner.OnDefaultPlusFunctionClickListener;
import cn.lorrolor.api.inf.inner.OnRefreshCurrentMsgListener;
import cn.lorrolor.api.inf.outer.CustomGoodsUICallback;
import cn.lorrolor.api.inf.outer.OnBackBtnClickListener;
import cn.lorrolor.api.inf.outer.OnChatVideoMsgListener;
import cn.lorrolor.api.inf.outer.OnCloseBtnClickListener;
import cn.lorrolor.api.inf.outer.OnCustomButtonListener;
import cn.lorrolor.api.inf.outer.OnHyperPageListener;
import cn.lorrolor.api.inf.outer.OnHyperUrlListener;
import cn.lorrolor.api.inf.outer.OnMsgLongClickListener;
import cn.lorrolor.api.inf.outer.OnPlusFunctionClickListener;
import cn.lorrolor.api.inf.outer.OnReceiveNMsgListener;
import cn.lorrolor.api.inf.outer.OnSendMsgResultListener;
import cn.lorrolor.api.inf.outer.OnUnreadMsgListener;
import cn.lorrolor.api.inf.outer.OnUrlClickListener;
import cn.lorrolor.api.inf.outer.XNGoodsListener;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.conversation.cManager.ConversationInfo;
import cn.lorrolor.conversation.cManager.WaiterInfo;
import cn.lorrolor.conversation.msgutil.LeaveMsgSettingBody;
import cn.lorrolor.conversation.msgutil.MsgUtils;
import cn.lorrolor.conversation.send.NConversationAssociate;
import cn.lorrolor.conversation.send.RemoteEvaluationConversion;
import cn.lorrolor.conversation.send.RemoteSummaryConversation;
import cn.lorrolor.dbcenter.NDbManger;
import cn.lorrolor.filecenter.NtUploadFileManager;
import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.imfsm.NImEvent;
import cn.lorrolor.imfsm.NImLifecycleManager;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.manager.inf.outer.LorrolorCoreCallback;
import cn.lorrolor.manager.inf.outer.LorrolorGetTemplateIdsCallbak;
import cn.lorrolor.manager.io.NConverCoreListener;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.newchatwindow.ChatActivity;
import cn.lorrolor.nsettings.LocalConfig;
import cn.lorrolor.push.IPushManager;
import cn.lorrolor.push.PushManagerFactory;
import cn.lorrolor.push.PushType;
import cn.lorrolor.richtext.RichTextBean;
import cn.lorrolor.servercenter.XmlParseUtil;
import cn.lorrolor.trailcollector.TrailCollector;
import cn.lorrolor.trailcollector.TrailType;
import cn.lorrolor.uiview.NPhoneEmoji;
import cn.lorrolor.utils.LifecycleHandler;
import cn.lorrolor.utils.base.GlobalConfig;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.NtMsgUtil;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.entity.LorrolorChatListBean;
import cn.lorrolor.utils.entity.ObMsgBean;
import cn.lorrolor.utils.imageutil.BitmapUtil;

import com.lorrolor.xnchatui.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import solid.ren.skinlibrary.SkinConfig;
import solid.ren.skinlibrary.loader.SkinManager;
import solid.ren.skinlibrary.utils.SkinFileUtils;

/**
 * 业务层的工具类
 */
public class NSDKMsgUtils implements NConverCoreListener {
    public int supplierStatus = -2;        //接待客服的人的状态（商家）
    public String showName = "";           // 接待客服的人称呼
    public HashMap<String, String> unreadMsgMap;
    private static NSDKMsgUtils sInstance;
    private LorrolorCoreCallback iMCallback;
    private LorrolorCoreCallback requestKFCallback;
    public OnUnreadMsgListener _OnUnreadmsgListener;
    public OnMsgLongClickListener _OnMsgLongClickListener;
    public OnHyperUrlListener _OnHyperMsgListener;
    public OnHyperPageListener _OnHyperPageListener;
    private OnCustomButtonListener onCustomButtonListener;
    public OnUrlClickListener onUrlMsgClickListener;
    public OnReceiveNMsgListener onReceiveNMsgListener;
    public OnSendMsgResultListener resultListener;
    public OnPlusFunctionClickListener _OnPlusFunctionClickListener;
    public OnDefaultPlusFunctionClickListener _onDefaultPlusFuncClickListener;
    public OnChatVideoMsgListener onChatVideoMsgListener;
    public XNGoodsListener _xnGoodsListener;
    public CustomGoodsUICallback _customGoodsUICallback;
    public OnBackBtnClickListener _backBtnClickListener;
    public OnCloseBtnClickListener _closeBtnClickListener;
    public NotifyCloseChatActivity _notifyCloseChatActivity;

    //消息最大数量
    private static final int MAX_NUM_MSG = 100;
    private List<NMsg> msgList = new ArrayList<>();
    private boolean syncMsg;
    private int tempUnreadNum;
    private int msgTimeout = 30000;
    int newconver = 1;
    private Context nContext = null;
    /**
     * 最新转人工的消息ID
     */
    private String receiveSwiftmsgId = "";
    private String receiveSwiftFaildmsgId = "";
    private String uiConverId = "";
    /**
     * UI层协议接口
     */
    public XNChatUICoreListener nChatUICoreListener = null;
    public Map<String, NMsg> tempMap = new HashMap<String, NMsg>();
    public Hashtable<String, NMsg> sendingMap = new Hashtable<String, NMsg>();
    /**
     * 会话开始时间
     */
    public long welcomeTipTime = 0l;
    private boolean isFirstLoadHistory = true;
    private Map<String, NMsg> allMsgQuene = new LinkedHashMap<>();

    /**
     * The lazy singleton is unsynchronized. The first call must happen before any concurrent use,
     * because it registers this object with the core.
     */
    public static NSDKMsgUtils getInstance() {
        if (sInstance == null) {
            sInstance = new NSDKMsgUtils();
        }
        return sInstance;
    }

    private NSDKMsgUtils() {
        SDKCoreManager.getInstance().setNSDKCoreListener(this);
    }

    public String getNtid() {
        return SDKCoreManager.getInstance().getNtid();
    }

    public <T> T getConfig(String key, Object defaultObject, String path) {
        return  SDKCoreManager.getInstance().getConfig(key, defaultObject, path);
    }

    public void saveConfig(String key, String value, String path) {
        SDKCoreManager.getInstance().saveConfig(key, value, path);
    }

    public IPushManager getPushManager(){
        return SDKCoreManager.getInstance().getPushmanagerFactory();
    }

    /**
     * Returns true when the ids differ. Callers use that to ignore events for other sites.
     */
    private boolean checkCurrentSiteid(String str, String currentSiteid) {
        if (!str.equals(currentSiteid)) {
            return true;
        }
        return false;
    }

    private NMsg createLeftTextMsg(String content, String msgID) {
        NMsg msg = new NMsg();
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("text", content);
            object.put("textSize", 14);
            object.put("textStyles", "");
            object.put("richType", "");
            object.put("data", "");
            array.put(object);
            msg.msgContent = array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Left-side text uses the rich-text array form, because received text is stored that way,
        // and it is marked incoming (2).
        msg.msgType = 11;
        msg.superMsgType = 2;
        msg.msgID = msgID;
        msg.msgTime = MsgUtils.getMsgTime();
        msg.converID = uiConverId;
        msg.sys = 0;
        return msg;
    }

    public NMsg createTextMsg(String content, String msgID) {
        NMsg msg = new NMsg();
        msg.msgType = 11;
        msg.superMsgType = 1;
        // Emoji are encoded for sending. The history loader decodes them.
        msg.msgContent = NPhoneEmoji.encode(content);
        msg.msgID = msgID;
        msg.msgTime = MsgUtils.getMsgTime();
        msg.converID = uiConverId;
        msg.sys = 0;
        return msg;
    }

    public ConversationInfo getCurrentConversationInfo() {
        // No open conversation means null.
        if (TextUtils.isEmpty(uiConverId)) {

            return null;
        }
        return getConversationManager().getConversationInfo(uiConverId);
    }

    public List<NMsg> getCurrentMsgList() {
        return msgList;
    }

    /**
     * 禁用主动评价
     */

    private void disableInitiativeEvaluation() {
        ConversationInfo conversationInfo = getCurrentConversationInfo();
        if (conversationInfo != null) {
            conversationInfo.setInitiative_evaluate(false);
            // The evaluate-success UI is applied only when a UI listener is set.
            if (nChatUICoreListener != null) {
                NChatUIUtil.getIns().setEvaluateSuccess(nContext);
            }
        }
    }

    private void findSuperMsgType(NMsg msg, int msgType) {
        // The side of the bubble depends on who is running the SDK. On the agent side (clientType
        // 2), usertype 2 is the outgoing side (superMsgType 1) and everything else is incoming. On
        // other clients this is reversed.
        if (GlobalUtilFactory.getGlobalUtil().clientType == 2) {
            if (msgType != 2) {
                msg.superMsgType = 2;
            } else {
                msg.superMsgType = 1;
            }
        } else {
            if (msgType == 2) {
                msg.superMsgType = 2;
            } else {
                msg.superMsgType = 1;
            }
        }
    }

    /**
     * 将sendingMap中仍在发送的消息置为失败，并清空sendingMap
     */
    public void changeMsgStatus() {
        // Every message still sending (status 0) becomes failed (2). The whole map is then
        // emptied, so messages that already succeeded or failed are also dropped.
        for (Map.Entry<String, NMsg> entry : sendingMap.entrySet()) {
            NMsg msg = entry.getValue();
            if (msg.sendStatus == 0) {
                msg.sendStatus = 2;
                addMsgQuenu(msg);
                SDKCoreManager.getInstance().updateMsgStatus(msg.msgID, msg.sendStatus);
                // The result listener is called for text messages with true, the same as the
                // receipt path. It signals completion, not success.
                if (resultListener != null && msg.msgType == 11) {
                    resultListener.onSendMsgResult(true, msg.msgContent);
                }

            }
        }
        sendingMap.clear();
    }

    public void init4app(Context context, GlobalConfig config) {
        initSkin(context);
        SDKCoreManager.getInstance().init4app(context, config);
    }

    /**
     * 初始化sdk
     */
    public int init(Context context, GlobalConfig config, LorrolorCoreCallback callback) {
        // The application context is kept, so this long-lived singleton does not hold an activity.
        nContext = context.getApplicationContext();
        initSkin(context);
        //注册生命周期监听器
        LifecycleHandler.init((Application) context.getApplicationContext(), ChatActivity.class);
        int code = SDKCoreManager.getInstance().init(context, config, callback);
        // The local configuration is loaded after core init, because it reads the core config
        // store.
        getLocalConfig();
        return code;
    }

    public String getFlashServer(Context context) {
        String xnserver = null;
        try {
            JSONObject Flashmap = getAllFlashServer(context);
            // The first key containing "@@" wins. If the asset is missing or parsing fails, the
            // result is null.
            Iterator iterator = Flashmap.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                if (key.contains("@@")) {
                    xnserver = Flashmap.getString(key);
                    NLogger.t("服务器地址").i("服务器地址,flashserverurl=" + xnserver);
                    break;
                }
            }
        } catch (Exception e) {

        }
        return xnserver;
    }

    public JSONObject getAllFlashServer(Context context) {
        JSONObject jsonObject = null;
        try {
            jsonObject = XmlParseUtil.parseXml(context.getAssets().open("xnsdkconfig.xml"));
            NLogger.t("服务器地址").json(jsonObject.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Skin setup runs on a worker thread. The skin may not be ready when init returns.
     */
    public void initSkin(final Context context) {
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                SkinManager.getInstance().init(context.getApplicationContext());     //初始化皮肤加载框架
                setUpSkinFile(context.getApplicationContext());
                SkinManager.getInstance().loadSkin(null);
                SkinConfig.setCanChangeStatusColor(true);
                SkinConfig.setDebug(true);
            }
        });
    }

    private void setUpSkinFile(Context context) {
        try {
            // skinNum is recounted from zero, one per bundled skin. Skins are copied only if the
            // file is missing, but old copies and names are refreshed each time.
            SkinManager.getInstance().skinNum = 0;
            // 将assets目录中的皮肤文件复制到皮肤目录中
            String[] list = context.getAssets().list("skin");   //assets中skin的资源包
            for (String name : list) {
                File file = new File(SkinFileUtils.getSkinDir(context), name);
                SkinManager.getInstance().skinNum = SkinManager.getInstance().skinNum + 1;
                SkinManager.getInstance().deleteOldSkinFile(name);
                SkinManager.getInstance().upDataSkinFileName(name);
                if (!file.exists()) {
                    SkinFileUtils.copySkinAssetsToDir(context, name, SkinFileUtils.getSkinDir(context));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 登录接口
     */
    private int login(String account, String kfId, LorrolorCoreCallback nloginCallback) {
        return login(account, kfId, 0, nloginCallback);
    }

    public int login(String account, String kfId, int userLevel, LorrolorCoreCallback nloginCallback) {
        // Cached messages are cleared before login, so a new account never sees the previous list.
        clearHistoryList();
        NLogger.t("销毁").i("AutoLogin 连接了IM000aaaaaaaaaaa");
        return SDKCoreManager.getInstance().login(account, kfId, userLevel, nloginCallback);
    }

    @Override
    public void loginIM(LorrolorCoreCallback iMCallback) {
        this.iMCallback = iMCallback;
        NLogger.t("请求客服").i("请求客服 999 连接模式: " + getConversationManager().autoconnect);
        // Logging in to IM posts lifecycle event ENTER_CHAT_WINDOW and disables the current
        // conversation, and the callback waits for onIMStatus.
        NImLifecycleManager.newEvent(NImEvent.ENTER_CHAT_WINDOW);
        SDKCoreManager.getInstance().disableConversation();
    }

    /**
     * 登出
     */

    public int logout() {
        return SDKCoreManager.getInstance().logout();
    }

    public String getUserName() {
        return SDKCoreManager.getInstance().getUserName();
    }

    public String getUserId() {
        return SDKCoreManager.getInstance().getUserId();
    }

    /**
     * 销毁
     */
    public int destroyNSDK() {
        return SDKCoreManager.getInstance().destroyNSDK();
    }

    public void exitConversation(String converId) {
        SDKCoreManager.getInstance().exitConversation(converId);
    }

    public void exitQueue(int type) {
        SDKCoreManager.getInstance().exitQueue(type);
    }

    public void leaveConversation(String converId) {
        SDKCoreManager.getInstance().leaveConversation(converId);
        // Leaving clears the visible conversation, so new messages are not tied to it.
        uiConverId = "";
    }

    /**
     * 初始化推送
     *
     * @param pushType
     */
    @Override
    public void initNtPush(Context context, PushType pushType) {
        try {
            if (PushManagerFactory.getInstance() == null) {
                NLogger.t("推送").i("初始化push失败");
                return;
            }
            // The push type is recorded only when a push manager exists.
            GlobalUtilFactory.pushType = pushType.toString();
            PushManagerFactory.getInstance().initPush(context);
            NLogger.t("推送").i("初始化push成功");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 接收推送通知处理回调
     */
    @Override
    public void onReceivePushMessage(Bundle bundle) {
        if (!GlobalUtilFactory.checkPushEnable()) {
            return;
        }
        if (PushManagerFactory.getInstance() != null) {
            PushManagerFactory.getInstance().onReceivePushMessage(bundle);
        }

    }

    public void sendPushTrail() {
        TrailCollector body = new TrailCollector();
        body.title = "推送";
        body.pagelevel = "1";
        startPushTrail(body);
    }

    /**
     * 停止或者恢复推送
     * GlobalUtilFactory Push开关
     */
    @Override
    public void setPushEnable(boolean enable) {
        try {
            if (PushManagerFactory.getInstance() == null) {
                return;
            }
            GlobalUtilFactory.pushEnable = enable;
            if (enable) {
                PushManagerFactory.getInstance().resumePush(GlobalUtilFactory.appContext);
            } else {
                PushManagerFactory.getInstance().stopPush(GlobalUtilFactory.appContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 会话行为事件
     */
    public int startTrail(final TrailCollector... trailbody) {
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                SDKCoreManager.getInstance().startAction(TrailType.none, trailbody);
            }
        });

        // Returns 20005 at once. The work runs asynchronously and its result is not reported.
        return 20005;
    }

    /**
     * 根据动态TrailBody 列表，执行动态行为跟踪
     */
    @Override
    public int startPushTrail(final TrailCollector... trailbody) {

        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                SDKCoreManager.getInstance().startAction(TrailType.push, trailbody);
                // Push info is reported when UPLOAD_PUSH_ENABLE is 0, the stored default.
                int isuploadpushInfo = (Integer) SDKCoreManager.getInstance().getConfig("UPLOAD_PUSH_ENABLE", Integer.valueOf(0), "UPLOAD_PUSH");   //是否上报推送信息
                if (isuploadpushInfo == 0) {
                    if (PushManagerFactory.getInstance() != null) {
                        PushManagerFactory.getInstance().reportPushInfo(SDKCoreManager.getInstance().getNtid(), PushType.upush, "android");
                    }
                }
            }
        });
        return 0;
    }

    /**
     * 发送消息
     *
     * @param content 消息内容,该接口只支持发送文本类型消息，发送其他类型请参照消息协议使用底层接口。
     */
    public void sendTextMsg(String content) {
        sendTextMsg(content, MsgUtils.getMsgId());
    }

    public void sendTextMsg(String content, String msgID) {
        // A message without an id is dropped, because sendingMap and tempMap are keyed by it.
        if (TextUtils.isEmpty(msgID)) {
            return;
        }
        if (specialTextMsg(content)) {
            return;
        }
        NMsg msg = createTextMsg(content, msgID);
        postFileACK(msg);
        addMsgQuenu(msg);
    }

    /**
     * Sends without adding to the local list, so the text never appears in this window's queue.
     */
    public void sendTextMsg2Net(String content) {
        NMsg msg = createTextMsg(content, MsgUtils.getMsgId());
        postFileACK(msg);
    }

    @Override
    public void sendHyperText(String text) {
        sendTextMsg(text);
    }

    public void sendLeaveMsg(String content) {
        SDKCoreManager.getInstance().sendLeaveMsg(content);
    }

    /**
     * 发送语音信息
     *
     * @param path     语音文件路径
     * @param duration 语音长度
     */
    public void sendVoiceMsg(String path, float duration) {
        sendVoiceMsg(path, duration, MsgUtils.getMsgId());
    }

    public void sendVoiceMsg(String path, float duration, String msgID) {
        NMsg msg = new NMsg();
        msg.superMsgType = 1;
        msg.msgType = 13;
        msg.filePath = path;
        msg.msgTime = MsgUtils.getMsgTime();
        msg.duration = duration;
        msg.msgID = msgID;
        msg.sys = 0;
        msg.converID = uiConverId;
        // The message is built before the path check, but nothing is sent or shown when the path
        // is empty.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        postFileACK(msg);
        addMsgQuenu(msg);
    }

    /**
     * 发送视频
     *
     * @param videoPicPath 视频截图
     * @param videoPath    视频路径
     * @param duration     视频长度
     */

    public void sendVideoMsg(String videoPicPath, String videoPath, float duration) {
        sendVideoMsg(videoPicPath, videoPath, duration, MsgUtils.getMsgId());
    }

    public void sendVideoMsg(String videoPicPath, String videoPath, float duration, String msgID) {

        NMsg msg = new NMsg();
        msg.superMsgType = 1;
        msg.msgTime = MsgUtils.getMsgTime();
        msg.msgType = 14;
        msg.picPath = videoPicPath;
        msg.sys = 0;
        msg.videoPath = videoPath;
        msg.msgID = msgID;
        msg.duration = duration;
        msg.converID = uiConverId;
        // Nothing is sent or shown without a video path.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        postFileACK(msg);
        addMsgQuenu(msg);
    }

    /**
     * 发送图片
     *
     * @param filePath  源图片
     * @param thumbPath 缩略图
     * @param isemotion 是否是表情
     */
    public void sendPicMsg(String filePath, String thumbPath, int isemotion) {
        sendPicMsg(filePath, thumbPath, isemotion, MsgUtils.getMsgId());
    }

    public void sendPicMsg(String filePath, String thumbPath, int isemotion, String msgID) {
        NMsg msg = new NMsg();
        msg.msgType = 12;
        msg.superMsgType = 1;
        msg.thumbPath = thumbPath;
        msg.filePath = filePath;
        msg.msgTime = MsgUtils.getMsgTime();
        msg.msgID = msgID;
        msg.isemotion = isemotion;
        msg.sys = 0;
        msg.converID = uiConverId;
        postFileACK(msg);
        addMsgQuenu(msg);
    }

    /**
     * 发送预测消息
     */
    public void sendPredictMsg(String text) {
        SDKCoreManager.getInstance().predicMsg(text);
    }

    private void clearHistoryList() {
        if (tempMap != null) {
            tempMap.clear();
        }
        if (msgList != null) {
            msgList.clear();
        }
    }

    private void postFileACK(final NMsg tempMsg) {
        // Observers are told the message time on the calling thread, before the background send
        // begins.
        ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER).setMsg(1004, tempMsg.msgTime);
        // Recipient and sender are read now, on the caller's thread, so a template switch during
        // the upload does not change where this message is addressed.
        final String toUser = GlobalUtilFactory.getGlobalUtil().templateId;
        final String fromUser = getUserId();
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                NMsg msg = tempMsg;
                // This copy of uiConverId is taken when the worker runs, not when the message was
                // created.
                String converId = uiConverId;
                try {

                    Boolean success = true;
                    JSONObject object = new JSONObject();
                    object.put("createTime", msg.msgTime);
                    object.put("sys", 0);
                    switch (msg.msgType) {
                        case 10:
                            break;
                        case 11:
                            object.put("message", msg.msgContent);
                            object.put("sendstatus", 0);
                            break;
                        case 12:
                            // When there is no network, a picture is not compressed or uploaded at
                            // all, and it goes straight to the failure path.
                            if (GlobalUtilFactory.getGlobalUtil().netStatus == 0) {
                                success = false;
                                break;
                            }
                            if (nChatUICoreListener != null) {
                                nChatUICoreListener.notifySendStatus(true);
                            }
                            // GIFs are uploaded as they are, because compressing would lose the
                            // animation. All other pictures are replaced by their compressed copy
                            // before upload.
                            if (!msg.filePath.endsWith("gif")) {
                                msg.filePath = BitmapUtil.compressImage(msg.filePath);
                            }
                            object.put("sendstatus", 0);
                            object.put("sourceurl", msg.sourceUrl);
                            object.put("url", msg.thumbUrl);
                            object.put("size", msg.filesize);
                            object.put("picpath", msg.filePath);
                            object.put("picthumbpath", msg.thumbPath);
                            object.put("isEmotion", msg.isemotion);
                            object.put("message", msg.msgContent);
                            object.put("sys", 0);
                            // The picture is saved locally before the upload, so it stays in
                            // history even if the upload or the app fails. The row is rewritten by
                            // the final save or send.
                            SDKCoreManager.getInstance().saveMsg(msg.msgType, object.toString(), msg.superMsgType, msg.msgID, msg.converID, toUser);
                            String photoUrl = "";
                            long start = System.currentTimeMillis();
                            NtUploadFileManager uploadFileManager = new NtUploadFileManager();
                            photoUrl = uploadFileManager.upLoadFile(msg.filePath, NtUploadFileManager.FileType.PICTURE);
                            long end = System.currentTimeMillis();
                            long time = end - start;
                            NLogger.i("图片上传耗时: " + time);
                            // Success is reset and set again only when the upload response
                            // contains "url" and parses. An empty or unexpected response leaves
                            // the picture failed.
                            success = false;
                            if (!TextUtils.isEmpty(photoUrl)) {
                                try {
                                    if (photoUrl.contains("url")) {
                                        JSONObject jsonObject = new JSONObject();
                                        JSONObject jsonObject1 = new JSONObject(photoUrl);
                                        jsonObject = jsonObject1.getJSONObject("data");
                                        msg.thumbUrl = jsonObject.getJSONObject("thumbnailImage").optString("url");
                                        msg.sourceUrl = jsonObject.getJSONObject("srcFile").optString("url", "");
                                        msg.msgContent = jsonObject.getJSONObject("thumbnailImage").optString("fileName");
                                        msg.filesize = jsonObject.getJSONObject("thumbnailImage").optString("fileSize");
                                        object.put("sendstatus", 0);
                                        object.put("sourceurl", msg.sourceUrl);
                                        object.put("url", msg.thumbUrl);
                                        object.put("size", msg.filesize);
                                        object.put("picpath", msg.filePath);
                                        object.put("picthumbpath", msg.thumbPath);
                                        object.put("isEmotion", msg.isemotion);
                                        object.put("message", msg.msgContent);
                                        success = true;
                                    }
                                } catch (Exception e) {
                                    success = false;
                                }
                            }
                            break;
                        case 13:
                            object.put("sendstatus", 0);
                            object.put("sourceurl", msg.thumbUrl);
                            object.put("url", msg.sourceUrl);
                            object.put("size", msg.filesize);
                            object.put("path", msg.filePath);
                            object.put("duration", msg.duration);
                            object.put("message", msg.msgContent);
                            object.put("sys", 0);
                            // The voice message is stored before upload, so a failed upload still
                            // leaves a record to retry or show.
                            SDKCoreManager.getInstance().saveMsg(msg.msgType, object.toString(), msg.superMsgType, msg.msgID, msg.converID, toUser, fromUser);
                            String voiceUrl = SDKCoreManager.getInstance().uploadFile(msg.filePath, NtUploadFileManager.FileType.VOICE);
                            success = false;
                            if (!TextUtils.isEmpty(voiceUrl)) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    JSONObject jsonObject1 = new JSONObject(voiceUrl);
                                    jsonObject = jsonObject1.getJSONObject("data");
                                    msg.thumbUrl = jsonObject.getJSONObject("srcFile").optString("url", "");
                                    msg.msgContent = jsonObject.getJSONObject("srcFile").optString("fileName");
                                    try {
                                        // Some responses have no "targetFile". In that case the
                                        // source URL falls back to the "srcFile" URL, so the
                                        // message still plays.
                                        msg.sourceUrl = jsonObject.getJSONObject("targetFile").optString("url", "");
                                    } catch (Exception e) {
                                        //兜底。 返回的数据中不存在targetFile
                                        msg.sourceUrl = jsonObject.getJSONObject("srcFile").optString("url", "");
                                    }
                                    object.put("sendstatus", 0);
                                    object.put("sourceurl", msg.thumbUrl);
                                    object.put("url", msg.sourceUrl);
                                    object.put("size", msg.filesize);
                                    object.put("path", msg.filePath);
                                    object.put("duration", msg.duration);
                                    object.put("message", msg.msgContent);
                                    success = true;
                                } catch (Exception e) {
                                    success = false;
                                }
                            }
                            break;
                        case 14:
                            object.put("sendstatus", 0);
                            object.put("url", msg.thumbUrl);
                            object.put("picPath", msg.picPath);
                            object.put("sourceurl", msg.videoUrl);
                            object.put("videoPath", msg.videoPath);
                            object.put("duration", msg.duration);
                            object.put("message", msg.msgContent);
                            object.put("sys", 0);
                            // The video is persisted before upload, like the other media types.
                            SDKCoreManager.getInstance().saveMsg(msg.msgType, object.toString(), msg.superMsgType, msg.msgID, msg.converID, toUser);
                            String videoUrl = SDKCoreManager.getInstance().uploadFile(msg.videoPath, NtUploadFileManager.FileType.VEDIO);
                            success = false;
                            if (!TextUtils.isEmpty(videoUrl)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(videoUrl).getJSONObject("data");
                                    try {
                                        // A missing screenshot is tolerated, and the message is
                                        // still sent without a thumbnail.
                                        msg.thumbUrl = jsonObject.getJSONObject("screenshotProperties").optString("url");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    JSONObject srcFile = jsonObject.getJSONObject("srcFileProperties");
                                    msg.videoUrl = srcFile.optString("url");
                                    int duration = srcFile.optInt("playTime", 0);
                                    object.put("sendstatus", 0);
                                    object.put("url", msg.thumbUrl);
                                    object.put("picPath", msg.picPath);
                                    object.put("sourceurl", msg.videoUrl);
                                    object.put("videoPath", msg.videoPath);
                                    object.put("duration", msg.duration);
                                    object.put("message", msg.msgContent);
                                    success = true;
                                } catch (Exception e) {
                                    success = false;
                                }
                            }

                            break;
                        case 15:
                            break;
                        case 16:
                            break;
                        default:
                            break;
                    }
                    // The message is registered as in flight before the send or failure decision.
                    // That way onSendStatus can always find it, including the immediate failure
                    // path below.
                    sendingMap.put(msg.msgID, msg);

                    // Offline, or an upload that failed or returned no usable data, marks the
                    // message failed (2), persists it, and reports the failure through
                    // onSendStatus.
                    if (GlobalUtilFactory.getGlobalUtil().netStatus == 0 || !success) {
                        msg.sendStatus = 2;
                        SDKCoreManager.getInstance().saveMsg(msg.msgType, object.toString(), msg.superMsgType, msg.msgID, msg.converID, toUser, fromUser);
                        onSendStatus(msg.msgID, false);
                    } else {
                        SDKCoreManager.getInstance().sendMsg(msg.msgType, object.toString(), msg.superMsgType, msg.msgID, msg.converID, msg.getFromUser());
                        if (nChatUICoreListener != null) {
                            // Reports whether any sends are still pending, so the UI can show or
                            // hide its busy state.
                            nChatUICoreListener.notifySendStatus(sendingMap.size() == 0 ? false : true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onSendStatus(String msgId, boolean receive) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }

        // Receipts for ids containing "pre" are ignored.
        if (msgId.contains("pre")) {
            return;
        }
        // A receipt for a message still in flight updates its status, removes it from sendingMap,
        // informs the listener for text messages, and redraws it through addMsgQuenu.
        NMsg msg = sendingMap.get(msgId);
        if (msg != null) {

            NLogger.t("消息回执").i("发送消息回执sendingMap大小: %s；msgId：%s；content：%s", sendingMap.size(), msgId, msg.msgContent);
            if (receive) {
                msg.sendStatus = 1;
            } else {
                msg.sendStatus = 2;
            }
            SDKCoreManager.getInstance().updateMsgStatus(msgId, msg.sendStatus);
            sendingMap.remove(msgId);
            if (nChatUICoreListener != null) {
                nChatUICoreListener.notifySendStatus(sendingMap.size() == 0 ? false : true);
            }
            if (resultListener != null) {
                if (msg.msgType == 11) {
                    resultListener.onSendMsgResult(true, msg.msgContent);
                }
            }
            addMsgQuenu(msg);
            return;
        } else {
            NLogger.t("消息回执").i("更改发送消息状态,未查到该条消息,msgid: %s", msgId);
            // A receipt for a message no longer in flight can still lift a locally failed,
            // non-system message in tempMap to delivered. The database row is then marked
            // delivered regardless.
            NMsg msg1 = tempMap.get(msgId);
            if (msg1 != null) {
                if (msg1.sendStatus == 2) {
                    if (msg1.superMsgType != 0) {
                        msg1.sendStatus = 1;
                        if (nChatUICoreListener != null) {
                            nChatUICoreListener.refreshListView();
                        }
                    }
                }
            }
            try {
                //更新数据库
                NDbManger.getInstance().getNDBHelper().upDateMsg(msgId, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void changeSiteId() {
        SDKCoreManager.getInstance().destroyIMCC();
    }

    /**
     * 如果是转人工的文字消息，进行转人工操作
     */
    private boolean specialTextMsg(String content) {
        // Typing the localized transfer-to-human text while a robot is serving (waiterType 3)
        // starts a transfer. The text is then shown locally and is not sent as a chat message.
        if (content != null && content.equals(nContext.getResources().getString(R.string.xn_swifttorobot)) && getConversationManager().waiterType == 3) {
            sendRobotSwitchMsg();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces the list with the given messages in ascending time order, then asks the UI to
     * redraw. When the message tracked as newMsgId is present, the UI is given a time one
     * millisecond earlier, so the view can position just before it.
     */
    private void showHistory(List<NMsg> m, int type, NMsg newmsgInfo, int size) {
        msgList.clear();
        msgList.addAll(0, m);//把新数据添加到集合头部
        Collections.sort(msgList, new Comparator<NMsg>() {
            @Override
            public int compare(NMsg nMsg, NMsg t1) {
                return Long.compare(nMsg.msgTime, t1.msgTime);
            }
        });
        String converid = getConversationManager().newMsgId;
        Long msgTime = getConversationManager().newMsgTime;
        long curtime = 0l;
        if (!TextUtils.isEmpty(converid) && tempMap.containsKey(converid)) {
            curtime = tempMap.get(converid).msgTime;
            curtime -= 1;
        }

        if (nChatUICoreListener != null) {
            nChatUICoreListener.onNotifyFreshListview(msgList, null, 3);
            nChatUICoreListener.onNotifyFreshHistoryMsg((curtime > 0 ? true : false), curtime);
        }
    }

    /**
     * Merges loaded history into tempMap without overwriting entries already there. Every tempMap
     * entry, old and new, is then appended to m. Always returns null.
     */
    private NMsg checkHisMsg(Map<String, NMsg> msgHM, List<NMsg> m) {
        synchronized (this) {
            for (String key : msgHM.keySet()) {
                if (!tempMap.containsKey(key)) {
                    tempMap.put(key, msgHM.get(key));
                }
            }
            for (NMsg msgInfo : tempMap.values()) {
                m.add(msgInfo);
            }
        }
        return null;
    }

    /**
     * 展示历史消息
     */
    public int showHistory(Map<String, NMsg> msgHM) {
        if (msgHM != null && msgList != null) {
            List<NMsg> m = new ArrayList<NMsg>();
            NMsg newmsgInfo = checkHisMsg(msgHM, m);
            Collections.sort(m, new Comparator<NMsg>() {
                @Override
                public int compare(NMsg lhs, NMsg rhs) {
                    return Long.compare(lhs.msgTime, rhs.msgTime);
                }
            });
            showHistory(m, 1, newmsgInfo, msgHM.size());
            return m.size();
        }
        return 0;
    }

    /**
     * 展示更多历史消息，去除重复的消息
     */
    public int showHistory(Map<String, NMsg> msgHM, Map<String, NMsg> sysMsg) {
        // Loading more history first drops the supplied system messages from both collections, so
        // they can be reinserted at their new position.
        if (msgHM != null && msgList != null && !getInstance().isVisitor()) {
            List<NMsg> m = new ArrayList<NMsg>();
            for (String key : sysMsg.keySet()) {
                NMsg msgInfo = sysMsg.get(key);
                if (msgList.contains(msgInfo)) {
                    msgList.remove(msgInfo);
                    tempMap.remove(key);
                }
            }
            showHistory(m, 2, checkHisMsg(msgHM, m), sysMsg.size());
            return m.size();
        }
        return 0;
    }

    /**
     * 添加消息到消息大队列
     */
    public void addMsgQuenu(NMsg msg) {
        // All changes to tempMap and every list rebuild happen under this lock. Exceptions are
        // swallowed, so a malformed message never breaks the caller's thread.
        synchronized (this) {
            try {
                if (msg != null && msgList != null) {
                    boolean addMsg = false;

                    // Agent clients accept messages with no converID or with a converID that
                    // contains the current templateId. Visitor clients also accept messages with
                    // no toUser or a matching toUser. Any other clientType accepts nothing.
                    if (GlobalUtilFactory.getGlobalUtil().clientType == 2) {

                        if (TextUtils.isEmpty(msg.converID) || msg.converID.contains(GlobalUtilFactory.getGlobalUtil().templateId)) {
                            addMsg = true;
                        }
                    } else if (GlobalUtilFactory.getGlobalUtil().clientType == 1) {
                        if (msg.converID.contains(GlobalUtilFactory.getGlobalUtil().templateId) || TextUtils.isEmpty(msg.converID) || TextUtils.isEmpty(msg.toUser) || msg.toUser.length() == 0 || msg.toUser.equals(GlobalUtilFactory.getGlobalUtil().toUser)) {
                            addMsg = true;
                        }
                    }
                    if (addMsg) {
                        // A message without a time is stamped now, so it sorts to the end of the
                        // list.
                        if (msg.msgTime <= 0l) {
                            msg.msgTime = MsgUtils.getMsgTime();
                        }
                        if (GlobalUtilFactory.getGlobalUtil().clientType == 1) {
                            //客户端还存在接受多条会话的总结
                            if (tempMap.containsKey(msg.msgID) && msg.msgID.equals("conversationsum")) {
                                Iterator<Map.Entry<String, NMsg>> it = tempMap.entrySet().iterator();
                                boolean replaceFlag = false;
                                while (it.hasNext()) {
                                    Map.Entry<String, NMsg> entry = it.next();
                                    String oldKey = entry.getValue().msgContent;
                                    if (msg.msgContent.endsWith(oldKey)) {
                                        it.remove();
                                        replaceFlag = true;
                                        break;
                                    }
                                }
                                if (!replaceFlag) {
                                    msg.msgID = "conversationsum" + MsgUtils.getMsgId();
                                }
                            }
                        }

                        if (GlobalUtilFactory.getGlobalUtil().clientType == 2) {
                            //客服端
                            if (msg.sys != 0) {
                                //去除重复的系统消息
                                for (Map.Entry<String, NMsg> entry : tempMap.entrySet()) {
                                    String dataStr = entry.getValue().msgContent;
                                    if (msg.msgContent != null && dataStr != null) {
                                        if (msg.msgContent.equals(dataStr)) {
                                            tempMap.remove(entry.getValue().msgID);
                                            break;
                                        }
                                    }
                                }
                                //记录开始会话信息时间
                                if (msg.sys == 1) {
                                    welcomeTipTime = msg.msgTime;
                                }
                            }
                        }

                        //防止tempMap 键值对Logo消息重复
                        if (msg.msgID.equals("logo") && tempMap.containsKey("logo"))
                            return;

                        //防止tempMap 键值对msgPredictID重复
                        if (tempMap.containsKey("msgPredict")) {
                            if (msg.msgID.equals("msgPredict"))
                                return;

                            if (!msg.msgID.startsWith("as"))
                                tempMap.remove("msgPredict");  //存在remove
                        }
                        // tempMap is keyed by msgID, so a message with the same id replaces the
                        // earlier one. This is how status updates (sending, then sent or failed)
                        // redraw in place.
                        tempMap.put(msg.msgID, msg);
                        List<NMsg> list = new ArrayList<NMsg>();
                        for (Map.Entry<String, NMsg> entry : tempMap.entrySet()) {
                            String templateId = GlobalUtilFactory.getGlobalUtil().templateId;
                            //toUser 或 converId 不包含当前的 templateId 时不展示
                            boolean otherToUser = !TextUtils.isEmpty(entry.getValue().toUser) && !entry.getValue().toUser.contains(templateId);
                            boolean otherConver = !TextUtils.isEmpty(entry.getValue().converID) && !entry.getValue().converID.contains(templateId);
                            if (otherToUser || otherConver) {
                                NLogger.e("一个会话,出现两种 templateId !toUser=" + entry.getValue().toUser + "; converID=" + entry.getValue().converID + "; templateId=" + GlobalUtilFactory.getGlobalUtil().templateId);
                            } else {
                                list.add(entry.getValue());
                            }
                        }
                        // Ascending by msgTime. Messages with equal times compare as equal and
                        // keep their map order.
                        Collections.sort(list, new Comparator<NMsg>() {
                            @Override
                            public int compare(NMsg lhs, NMsg rhs) {
                                return Long.compare(lhs.msgTime, rhs.msgTime);
                            }
                        });
                        if (nChatUICoreListener != null) {
                            NLogger.t("UI刷新").i("消息内容：%s", msg.toString());
                            nChatUICoreListener.onNotifyFreshListview(list, msg, 2);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清空消息总队列
     */
    public void clearMsgquene() {
        if (tempMap != null) {
            if (!tempMap.isEmpty()) {
                tempMap.clear();
            }
        }
        // The in-flight map is emptied after tempMap is cleared. Messages marked failed here are
        // then re-added to tempMap by addMsgQuenu.
        changeMsgStatus();
        if (msgList != null) {
            if (msgList.size() != 0)
                msgList.clear();
        }
    }

    public void clearUnreadMsgMap() {
        if (unreadMsgMap != null)
            unreadMsgMap.clear();
        tempUnreadNum = 0;
    }

    /**
     * 获取聊天窗口设置
     */
    public void getSettingsInfo(String templateId) {

        SDKCoreManager.getInstance().getChatWinSettings(templateId);

    }

    /**
     * 发送转人工信息
     */
    public void sendRobotSwitchMsg() {
        // The transfer request is tied to the open conversation and the current templateId.
        // Afterwards, the request text is shown on the user's own side as already delivered.
        SDKCoreManager.getInstance().sendRobotSwitchArtificial(uiConverId,
                SDKCoreManager.getInstance().getNtid(), GlobalUtilFactory.getGlobalUtil().templateId);
        showTextMsg(nContext.getResources().getString(R.string.xn_swifttorobot));

    }

    /**
     * 发送系统消息
     */
    public void sendSystemMsg(String msgId, String message) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }

        // The enterprise logo message is suppressed while GlobalUtilFactory.enterpiseLogoVisiblity
        // is set.
        if ("logo".equals(msgId)) {
            if (GlobalUtilFactory.enterpiseLogoVisiblity) {
                return;
            }
        }

        sendSystemMsg(msgId, message, MsgUtils.getMsgTime());
    }

    /**
     * 用同一msgId替换已有的系统消息并加入消息队列
     *
     * @param msgId   消息ID
     * @param message 要显示的文本内容
     */
    public NMsg sendSystemMsg(String msgId, String message, long time) {
        // Any existing message with this id is removed first, so a status prompt such as
        // "evaluate" or "swiftToRobot" shows only once and moves to its new time.
        removeSameMsg(msgId);
        NMsg msg = getnMsg(msgId, message, time);
        addMsgQuenu(msg);
        // Always returns null. Callers that assign the result to msg therefore skip the rest of
        // their list handling, and the message only enters the list through addMsgQuenu above.
        return null;
    }

    @NonNull
    private NMsg getnMsg(String msgId, String message, long time) {
        // A time of 0 means now.
        if (time == 0l) {
            time = MsgUtils.getMsgTime();
        }
        NMsg msg = new NMsg(msgId);
        msg.msgType = 11;
        msg.superMsgType = 0;
        msg.msgContent = message;
        msg.msgID = msgId;
        msg.sys = 0;
        msg.msgTime = time;
        msg.converID = uiConverId;
        return msg;
    }

    /**
     * Shown locally with status 1, as if delivered, and never sent to the network.
     */
    public void showTextMsg(String text) {
        NMsg msg = createTextMsg(text, MsgUtils.getMsgId());
        msg.sendStatus = 1;
        addMsgQuenu(msg);
    }


    /**
     * 右侧的信息
     */
    public void showRightTextMsg(String text, int time) {
        // Despite the name, this sends the text, and the time argument is ignored.
        sendTextMsg(text);
    }

    /**
     * 左侧的消息
     */
    public void showLeftTextMsg(String text, int sendstatus, int time) {
        // Two ids are drawn. The stored row is built from the right-side text form but saved under
        // the left message's id and type, and only the left message is displayed.
        NMsg msg = createTextMsg(text, MsgUtils.getMsgId());
        NMsg msg1 = createLeftTextMsg(text, MsgUtils.getMsgId());
        msg1.sendStatus = sendstatus;
        SDKCoreManager.getInstance().saveMsg(msg1.msgType, NtMsgUtil.getTextMsgJson(msg).toString(), msg1.superMsgType,
                msg1.msgID, msg1.converID, GlobalUtilFactory.getGlobalUtil().templateId);
        addMsgQuenu(msg1);
    }

    public NConversationManager getConversationManager() {
        return SDKCoreManager.getInstance().getConversationManager();
    }

    /**
     * Removes the given ids and rebuilds msgList from tempMap in time order. If nothing matched,
     * the list and the UI are left untouched.
     */
    public void removeSameMsg(String... message) {
        // Empty inputs, an empty tempMap, or a missing list return early without taking the lock.
        if (message == null) return;
        if (tempMap.size() == 0) return;
        if (msgList == null) return;

        synchronized (this) {
            boolean isDelete = false;
            for (String msg : message) {
                if (tempMap.containsKey(msg)) {
                    tempMap.remove(msg);
                    isDelete = true;
                }
            }
            if (!isDelete) {
                return;
            }
            List<NMsg> list = new ArrayList<NMsg>();
            for (Map.Entry<String, NMsg> entry : tempMap.entrySet()) {
                list.add(entry.getValue());
            }
            Collections.sort(list, new Comparator<NMsg>() {

                @Override
                public int compare(NMsg lhs, NMsg rhs) {
                    return Long.compare(lhs.msgTime, rhs.msgTime);
                }
            });
            msgList.clear();
            msgList.addAll(list);
            if (nChatUICoreListener != null) {
                nChatUICoreListener.onNotifyFreshListview(msgList, null, 1);
            }
        }
    }

    /**
     * 获取留言板的信息
     */
    @Override
    public void onLeaveMsgInfo(String siteId, String templateid, int enable_message, int isNotice,
                               String content, String kfname, List<LeaveMsgSettingBody> leaveMsgSettingList) {
        NConversationManager ncManager = getConversationManager();
        if (ncManager != null) {
            ncManager.isNotice = isNotice;
            ncManager.siteId = siteId;
            ncManager.templateid = templateid;
            ncManager.leaveuseable = enable_message;
            ncManager.noticeContent = content;
            ncManager.kfname = kfname;
            ncManager.leaveMsgSettingList = leaveMsgSettingList;
        }
    }


    /**
     * 会话被协同
     */
    @Override
    public void onConversationCooperate(String siteId, String json) {
        try {
            JSONObject coorinfo = new JSONObject(json).getJSONObject("body");
            coorinfo.optInt("cooptype", 1);
            String taskid = coorinfo.optString("taskid", "");
            coorinfo.optString("converid", "");
            coorinfo.optString("vistorname", "");
            coorinfo.optString("description", "");
            coorinfo.optLong("starttime", 0l);
            int expiretime = coorinfo.optInt("expiretime");
            JSONObject source = coorinfo.optJSONObject("source");
            String sourceId = source.optString("id");
            source.optString("nickname");
            String showname = source.optString("showname");
            source.optString("vistorPortrait");
            if (nChatUICoreListener != null) {
                // 判断是不是自己的id，主动协同的会返回原始客服id
                if (sourceId.equals(SDKCoreManager.getInstance().getNtid())) {
                    nChatUICoreListener.sendTransferResult(expiretime / 1000, taskid);
                } else {
                    nChatUICoreListener.onShowTransferTip(showname, expiretime / 1000, taskid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 协同结果通知
     */
    @Override
    public void onConversationCooperateResult(String siteId, String json) {
        try {
            JSONObject coorinfo = new JSONObject(json).getJSONObject("body");
            coorinfo.optInt("cooptype", 1);
            coorinfo.optString("converid", "");
            coorinfo.optInt("operation");
            coorinfo.optString("description");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        SDKCoreManager.getInstance().getUser();
    }

    public void setOnChatVideoMsgListener(OnChatVideoMsgListener onChatVideoMsgListener) {
        this.onChatVideoMsgListener = onChatVideoMsgListener;
    }

    public void setSendMsgResultListener(OnSendMsgResultListener listener) {
        this.resultListener = listener;
    }

    public void setCustomGoodsUI(CustomGoodsUICallback callback) {
        this._customGoodsUICallback = callback;
    }

    /**
     * 移除接口
     */
    public void removeCustomGoodsUI() {
        if (_customGoodsUICallback != null) {
            _customGoodsUICallback = null;
        }
    }

    @Override
    public void setCustomButton(int baseId, boolean visibility, View.OnClickListener listener) {
    }

    public void setOnCustomButtonListener(OnCustomButtonListener onCustomButtonListener) {
        this.onCustomButtonListener = onCustomButtonListener;
    }

    public OnCustomButtonListener getOnCustomButtonListener() {
        return onCustomButtonListener;
    }

    public void removeOnCustomButtonListener() {
        if (onCustomButtonListener != null) {
            onCustomButtonListener = null;
        }
    }

    public void removeSendMsgResultListener() {
        if (this.resultListener != null)
            this.resultListener = null;
    }

    public void setOnUrlClickListener(OnUrlClickListener urlClickListener) {
        this.onUrlMsgClickListener = urlClickListener;
    }


    /**
     * 移除监听
     */
    public void removeUrlClickListener() {
        if (this.onUrlMsgClickListener != null)
            this.onUrlMsgClickListener = null;
    }


    public void setOnReceiveNMsgListener(OnReceiveNMsgListener l) {
        this.onReceiveNMsgListener = l;
    }

    /**
     * 移除 监听
     */
    public void removeReceiveNMsgListener() {
        if (this.onReceiveNMsgListener != null) {
            this.onReceiveNMsgListener = null;
        }
    }

    public void removeIMCallback() {
        if (iMCallback != null) {
            iMCallback = null;
        }
    }

    public void setOnUnreadMsgListener(OnUnreadMsgListener listener) {
        _OnUnreadmsgListener = listener;
    }

    public void removeOnUnreadMsgListener() {
        _OnUnreadmsgListener = null;
    }

    @Override
    public void onConversationList(String siteId, String obj) {
    }

    @Override
    public void onGetGroupListResult(String siteId, String groups) {
        try {
            JSONArray groupsArray = new JSONObject(groups).getJSONObject("body").optJSONArray("groups");
            int size = groupsArray.length();
            for (int x = 0; x < size; x++) {
                JSONObject groupObject = groupsArray.getJSONObject(x);
                groupObject.optString("groupId", "");
                groupObject.optString("groupName", "");
            }
        } catch (Exception e) {

        }
    }

    /**
     * 获取用户历史会话及其会话详情
     */
    public void getUserHistoryConversation(int index, int size, String userid) {
        SDKCoreManager.getInstance().getUserHistoryConversions(index, size, userid);
    }

    /**
     * 获取快捷问题
     */
    public void getFastQuestion(String templateId, String keyword) {
        SDKCoreManager.getInstance().getFastQuestion(templateId, keyword);
    }

    /**
     * 异步拉取商品信息
     */
    public void getGoodsInfo(final String param) {
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                String response = SDKCoreManager.getInstance().getGoodInfo(param);
                if (nChatUICoreListener != null) {
                    nChatUICoreListener.showGoods(response);
                }
            }
        });
    }

    /**
     * 获取用户列表
     */
    public void getUserInfoList(String groupType) {
        SDKCoreManager.getInstance().getUserConversation(groupType);
    }

    public void setXNGoodsListener(XNGoodsListener listener) {
        _xnGoodsListener = listener;
    }

    /**
     * 移除商品监听
     */
    public void removeXNGoodsListener() {
        if (_xnGoodsListener != null) {
            _xnGoodsListener = null;
        }
    }

    public void startChatVideo() {
        //拨打视频请求，服务器回执通过 OnChatVideoMsgListener 通知集成方
        SDKCoreManager.getInstance().remoteStreamMedia(uiConverId, 2, nContext.getResources().getString(R.string.xn_function_video_chat));
    }

    public void leaveVideoChat(String message, long duration) {
        SDKCoreManager.getInstance().remoteLeaveStreamMedia(uiConverId, message, duration);
    }

    public void refuseVideoChat() {
        SDKCoreManager.getInstance().remoteCallBackStreamMedia(uiConverId, 3,
                nContext.getResources().getString(R.string.nt_reject_video_chat));
        showRightTextMsg(GlobalUtilFactory.appContext.getString(R.string.nt_reject_video_chat), 1);
    }

    public void jionVideoChat() {
        SDKCoreManager.getInstance().remoteCallBackStreamMedia(uiConverId, 2, GlobalUtilFactory.appContext.getString(R.string.nt_answer_video_chat));
        showRightTextMsg(GlobalUtilFactory.appContext.getString(R.string.nt_answer_video_chat), 1);
    }

    public boolean hashHistoryMsg() {
        if (GlobalUtilFactory.getGlobalUtil() != null && NDbManger.getInstance().getNDBHelper() != null) {
            if (isVisitor()) {
                return false;
            }
            Map<String, NMsg> historyMsgFromLocal = getHistoryMsgFromLocal(1, true, false);
            if (historyMsgFromLocal != null && historyMsgFromLocal.size() != 0) {
                // True only when local history exists and the list is initialised.
                return msgList != null;
            }
        }
        return false;
    }

    //展示历史消息
    public boolean showHistoryMsg(int pageSize) {
        // isVisitor always returns false, so this guard never returns here.
        boolean ghost = getInstance().isVisitor();
        // isVisitor always returns false.
        if (ghost) {
            return false;
        }
        int size = tempMap.size();
        GlobalUtilFactory.getGlobalUtil().isLoadHistory = false;
        NLogger.t("业务层历史消息").i("------获取本地的历史消息------");
        Map<String, NMsg> historyMsgFromLocal = this.getHistoryMsgFromLocal(pageSize, true, true);
        showHistory(historyMsgFromLocal);
        isFirstLoadHistory = false;
        NLogger.i("历史消息Test", "当前大小:" + historyMsgFromLocal.size() + " 上一次大小: " + pageSize);
        // Returns true only if loading added entries to tempMap, which tells the caller whether
        // there is older history to show.
        return tempMap.size() > size ? true : false;
    }

    //展示本地历史消息
    public boolean showHistoryMsgForDb(int pageSize) {
        boolean ghost = getInstance().isVisitor();
        if (ghost) {
            return false;
        }
        int size = tempMap.size();
        GlobalUtilFactory.getGlobalUtil().isLoadHistory = false;
        this.showHistory(this.getHistoryMsgFromLocal(pageSize, false, true));
        return tempMap.size() > size ? true : false;
    }

    public void showHistoryCurrentMsg(final OnRefreshCurrentMsgListener listener) {
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread, so the listener is called off the main thread, and not
                // at all when there are no rows.
                Map<String, LorrolorChatListBean> map = getHistoryCurrentMsgFromLocal();
                if (map != null) {
                    if (map.size() == 0) {
                        return;
                    }
                    List<LorrolorChatListBean> list = new ArrayList<>();
                    for (Map.Entry<String, LorrolorChatListBean> entry : map.entrySet()) {
                        list.add(entry.getValue());
                    }
                    //按最后一条消息时间倒序
                    Collections.sort(list, new Comparator<LorrolorChatListBean>() {
                        @Override
                        public int compare(LorrolorChatListBean lhs, LorrolorChatListBean rhs) {
                            // Sorted newest first by last message time.
                            return ((lhs.lastMsgTime - rhs.lastMsgTime) >= 0) ? -1 : 1;
                        }
                    });
                    listener.OnRefreshCurrentMsg(list);
                }
            }
        });
    }


    /**
     * 直接拉取服务器历史消息
     */
    public Map<String, NMsg> getHistoryFromNet() {
        // syncMsg stops overlapping pulls: a second call made while one is running returns null.
        // The finally block always clears it, even on early returns.
        if (syncMsg) {
            return null;
        }
        syncMsg = true;
        String siteid = GlobalUtilFactory.siteId;
        String brjid = "";
        if (GlobalUtilFactory.getGlobalUtil().clientType == 1) {
            brjid = GlobalUtilFactory.getGlobalUtil().toUser;
        } else if (GlobalUtilFactory.getGlobalUtil().clientType == 2) {
            brjid = SDKCoreManager.getInstance().getNtid();
        }
        try {
            JSONArray convers = SDKCoreManager.getInstance().getCoversationListByUserid(siteid, brjid);
            if (convers == null) {
                return null;
            }
            int hisnum = 0;
            Map<String, NMsg> chathismap = new LinkedHashMap<>();
            for (int i = 0, count = convers.length(); i < count; i++) {
                String conversid = convers.getString(i);
                // Pages of 10 are fetched from page 1. The loop stops at the first short page, or
                // when isLoadHistory becomes true. A null page ends the pull of that conversation
                // only.
                for (int j = 1; ; j++) {
                    List<String> conversationmsgs = SDKCoreManager.getInstance().getHistoryMsgByConverId(GlobalUtilFactory.siteId, conversid, j,
                            10, 0);
                    Log.i("服务历史消息:", "" + conversationmsgs);
                    if (conversationmsgs != null && conversationmsgs.size() != 0) {
                        // Only conversations of the current template count toward hisnum. When
                        // several pages are read, it keeps the size of the last page.
                        if (conversid.startsWith(GlobalUtilFactory.getGlobalUtil().templateId)) {
                            hisnum = conversationmsgs.size();
                        }
                        Map<String, NMsg> tempHisMap = this.paserHistoryMsg(conversationmsgs);
                        //解析离线的消息
                        if (tempHisMap != null) {
                            chathismap.putAll(tempHisMap);
                        }
                    }
                    if (conversationmsgs == null || conversationmsgs.size() != 10) {
                        break;
                    }
                    if (GlobalUtilFactory.getGlobalUtil().isLoadHistory) {
                        break;
                    }
                }
            }
            // When the current template had history, local history is reloaded in a page of that
            // size after the network pull.
            if (hisnum > 0) {
                this.showHistoryMsg(hisnum);
            }
            return chathismap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            syncMsg = false;
        }
    }

    public void getLocalConfig() {
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isshowKFName = (boolean) SDKCoreManager.getInstance().getConfig("isShowKFName", false, "localConfig");
                    GlobalUtilFactory.getGlobalUtil().isShowKFName = isshowKFName;
                    NLogger.t("客服名字").i(isshowKFName + "");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void saveLocalConfig(LocalConfig config) {
        if (config == null) {
            return;
        }
        try {
            boolean isShowKFName = config.isShowKFName;
            GlobalUtilFactory.getGlobalUtil().isShowKFName = (isShowKFName);
            SDKCoreManager.getInstance().saveConfig("isShowKFName", isShowKFName, "localConfig");
            if (nChatUICoreListener != null) {
                nChatUICoreListener.refreshListView();
            }
        } catch (Exception e) {
            NLogger.e("saveLocalConfig抛异常");
        }
    }

    /**
     * 读取本地数据库中各会话的最后一条消息
     */
    private Map<String, LorrolorChatListBean> getHistoryCurrentMsgFromLocal() {
        Map<String, LorrolorChatListBean> map = new HashMap<>();
        boolean isTemplateList = GlobalUtilFactory.hasBeenListType == 0;
        if (NDbManger.getInstance().getNDBHelper() != null) {
            List<JSONObject> list = NDbManger.getInstance().getNDBHelper().selectLastMsg();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    JSONObject object = list.get(i);
                    LorrolorChatListBean bean = new LorrolorChatListBean();
                    bean.targetId = object.optString(isTemplateList ? "templateId" : "waiterId");
                    bean.targetName = object.optString(isTemplateList ? "templateName" : "waiterName");
                    JSONArray array = null;
                    try {
                        // Content that looks like a JSON array shows the first element's text.
                        // Anything else, or a parse failure, shows the raw content.
                        if (object.optString("lastMsgContent").contains("]")) {
                            array = new JSONArray(object.optString("lastMsgContent"));
                            bean.lastMsgContent = array.getJSONObject(0).optString("text", "");
                        }
                    } catch (JSONException e) {
                        bean.lastMsgContent = object.optString("lastMsgContent");
                    }
                    if (array == null) {
                        bean.lastMsgContent = object.optString("lastMsgContent");
                    }
                    bean.targetIcon = object.optString("templateIcon");
                    bean.unReadMsgCount = object.optString("unReadMsgCount");
                    // lastMsgTime must be numeric, or the parse throws out of this method and the
                    // map is lost.
                    bean.lastMsgTime = Long.parseLong(object.optString("lastMsgTime"));
                    map.put(bean.targetId, bean);
                }
            }
        } else {
            NLogger.e("历史消息本地，数据库异常NDBHelper" + "  is  null ");
        }
        return map;
    }

    /**
     * 从本地数据库读取并解析历史消息
     */
    private Map<String, NMsg> getHistoryMsgFromLocal(int pageCount, boolean isFirst, boolean isSystemSend) {
        Map<String, NMsg> chathismap = new LinkedHashMap<>();
        if (NDbManger.getInstance().getNDBHelper() != null) {
            long previousId = 0;
            // Paging goes backwards from the oldest message shown. A leading "logo" entry is
            // skipped, because its time is not a message time. A list holding only the logo throws
            // here.
            if (!isFirst && msgList != null) {
                if (msgList.size() > 0) {
                    NMsg preMSg = msgList.get(0);
                    if (preMSg.msgID.equals("logo")) {
                        previousId = msgList.get(1).msgTime;
                    } else {
                        previousId = preMSg.msgTime;
                    }
                }
            }
            List<JSONObject> conversationmsgs = null;
            if (GlobalUtilFactory.getGlobalUtil().clientType == 2) {
                conversationmsgs = NDbManger.getInstance().getNDBHelper().selectMsg(GlobalUtilFactory.getGlobalUtil().templateId, pageCount, previousId);
                // Agent-side loads with isSystemSend false return empty even when rows exist.
                if (conversationmsgs == null || conversationmsgs.size() <= 0 || !isSystemSend) {
                    return chathismap;
                }
            } else {

                // Visitors read both directions, own id and toUser. Both lists must be non-null,
                // or nothing is returned.
                List<JSONObject> ownMsgs = NDbManger.getInstance().getNDBHelper().selectMsg(SDKCoreManager.getInstance().getNtid(), pageCount, previousId);
                conversationmsgs = NDbManger.getInstance().getNDBHelper().selectMsg(GlobalUtilFactory.getGlobalUtil().toUser, pageCount, previousId);
                if (ownMsgs == null || conversationmsgs == null || ownMsgs.size() + conversationmsgs.size() <= 0) {
                    return chathismap;
                }
                parseLocalHistoryMsgs(ownMsgs, chathismap);
            }
            parseLocalHistoryMsgs(conversationmsgs, chathismap);
        }
        return chathismap;
    }

    @Override
    public void setHyper4OpenOtherPage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        //自定义点击事件的处理
        if (_OnHyperPageListener != null) {
            _OnHyperPageListener.OnOpenHyperPage(message);
        } else {//sdk默认处理
            try {
                JSONObject obj = new JSONObject(message);
                String method = obj.optString("method");
                JSONObject param = obj.optJSONObject("params");
                String src = param != null ? param.optString("src") : "";
                Intent intent = new Intent();
                String pname = GlobalUtilFactory.appContext.getPackageName();
                if ("pop".equals(method)) {
                    intent.setAction(pname + ".popHyper");
                    intent.putExtra("data", src);
                    if (nChatUICoreListener != null) {
                        nChatUICoreListener.openOtherPage4pop(intent);
                    }
                } else if ("customWindow".equals(method)) {
                    return;
                } else if ("leavemsg".equals(method)) {
                    intent.setAction(pname + ".leaveactivity");
                    if (nChatUICoreListener != null) {
                        nChatUICoreListener.onNotifyOpenHyperPage(intent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void removeHyperMsgListener() {
        if (_OnHyperMsgListener != null) {
            _OnHyperMsgListener = null;
        }
    }

    public void removeMsgLongClickListener() {
        if (_OnMsgLongClickListener != null) {
            _OnMsgLongClickListener = null;
        }
    }

    public void setOnMsgLongClickListener(OnMsgLongClickListener longClick) {
        _OnMsgLongClickListener = longClick;
    }

    public void setOnGetTemplateIdInfos(LorrolorGetTemplateIdsCallbak callback) {
        SDKCoreManager.getInstance().getTemplateInfoList(callback);
    }

    public void setNChatUICoreListener(XNChatUICoreListener listener) {
        this.nChatUICoreListener = listener;
    }

    @Override
    public void setHyperMsg(String json) {
        //自定义链接拦截
        if (_OnHyperMsgListener != null && json.contains("http")) {
            _OnHyperMsgListener.OnOpenHyperUrl(json);
        } else {//sdk默认处理
            Intent intent = new Intent();
            String pname = GlobalUtilFactory.appContext.getPackageName();
            if (json.equals("leavemsg")) {
                intent.setAction(pname + ".leaveactivity");
            } else {
                intent.setAction(pname + ".exploreactivity");
                intent.putExtra("urlintextmsg", json);
            }
            if (nChatUICoreListener != null) {
                nChatUICoreListener.onNotifyOpenHyperPage(intent);
            }
        }

    }

    public void setOnHyperPageListener(OnHyperPageListener l) {
        _OnHyperPageListener = l;
    }

    public void setOnHyperMsgListener(OnHyperUrlListener l) {
        _OnHyperMsgListener = l;
    }

    public void setOnDefaultPlusFuncClickListener(OnDefaultPlusFunctionClickListener l) {
        _onDefaultPlusFuncClickListener = l;
    }

    public void setOnPlusFunctionClickListener(OnPlusFunctionClickListener l) {
        _OnPlusFunctionClickListener = l;
    }

    public void removePlusFunctionClickListener() {
        if (_OnPlusFunctionClickListener != null) {
            _OnPlusFunctionClickListener = null;
        }
    }

    public void setOnBackBtnClickListener(OnBackBtnClickListener listener) {
        this._backBtnClickListener = listener;
    }

    public void removeBackBtnClickListener() {
        if (_backBtnClickListener != null) {
            _backBtnClickListener = null;
        }
    }

    public void setOnCloseBtnClickListener(OnCloseBtnClickListener listener) {
        this._closeBtnClickListener = listener;
    }

    public void removeCloseBtnClickListener() {
        if (_closeBtnClickListener != null) {
            _closeBtnClickListener = null;
        }
    }

    public void setOnNotifyCloseChatActivity(NotifyCloseChatActivity activity) {
        _notifyCloseChatActivity = activity;
    }

    private Map<String, NMsg> paserHistoryMsg(List<String> array) {
        if (array == null || array.size() == 0) return null;
        Map<String, NMsg> msgMap = new LinkedHashMap<String, NMsg>();
        String conversmsg = null;
        for (int i = 0, count = array.size(); i < count; i++) {
            conversmsg = array.get(i);
            this.onReceiveMsg(GlobalUtilFactory.siteId, conversmsg, msgMap);
            try {
                // Messages are fed through the receive path one by one, with a 20 ms pause between
                // them.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return msgMap;
    }

    /**
     * 解析本地的历史消息
     *
     * @param conversationmsgs 本地数据库中的消息
     * @param msgMap           解析结果
     * @return
     */
    private Map<String, NMsg> parseLocalHistoryMsgs(List<JSONObject> conversationmsgs, Map<String, NMsg> msgMap) {
        if (conversationmsgs == null) {
            return msgMap;
        }
        for (JSONObject conversationmsg : conversationmsgs) {
            paserLocalHistoryMsg(conversationmsg, msgMap);
        }
        NLogger.t("业务层历史消息").i("本地历史消息大小: %d   实际展示历史消息大小:  %d", conversationmsgs.size(), msgMap.size());
        return msgMap;
    }

    private void paserLocalHistoryMsg(JSONObject object, Map<String, NMsg> msgList) {
        if (object == null)
            return;
        String msgType = object.optString("msgType", "");
        String message = object.optString("msgContent", "");
        String messageID = object.optString("msgId", "");
        String fromuser = object.optString("USER_ID", "");
        String conversID = object.optString("converId", "");
        if (TextUtils.isEmpty(conversID)) {
            conversID = object.optString("converid", "");
        }
        String createTime = object.optString("msgTime", "");
        String superMsgType = object.optString("superMsgType", "");
        //superMsgType 为2的是接收到的消息，按接收消息解析
        int type = Integer.parseInt(msgType);
        long msgTime = Long.parseLong(createTime);
        int superType = Integer.parseInt(superMsgType);
        try {
            switch (type) {
                //文本消息
                case 11:
                    if (2 == superType) {
                        paserLocalReceiveMsg(msgList, object);
                    } else {
                        JSONObject json = new JSONObject(message);
                        int sys = json.optInt("sys", -1);
                        String text = json.optString("message", "");
                        NMsg msg = new NMsg();
                        msg.msgType = 11;
                        msg.superMsgType = superType;
                        msg.msgContent = NPhoneEmoji.decode(text.toString());
                        msg.msgID = messageID;
                        msg.sys = sys;
                        msg.converID = conversID;
                        msg.msgTime = msgTime;
                        findMsgsendStatus(msg, json);
                        msgList.put(messageID, msg);
                    }
                    break;
                //图片
                case 12:
                    if (2 == superType) {
                        paserLocalReceiveMsg(msgList, object);
                    } else {
                        NMsg msg = new NMsg();
                        msg.msgType = 12;
                        JSONObject jsonobj = new JSONObject(message);
                        msg.msgID = messageID;
                        msg.picName = jsonobj.optString("message");
                        msg.msgContent = msg.picName;
                        msg.thumbPath = jsonobj.optString("picthumbpath");
                        msg.thumbUrl = jsonobj.optString("url");
                        msg.sourceUrl = jsonobj.optString("sourceurl");
                        msg.filePath = jsonobj.optString("picpath");
                        msg.filesize = jsonobj.optString("size");
                        msg.sys = jsonobj.optInt("sys");
                        msg.superMsgType = superType;
                        msg.converID = conversID;
                        msg.msgTime = msgTime;
                        findMsgsendStatus(msg, jsonobj);
                        msgList.put(messageID, msg);
                    }
                    break;
                //语音
                case 13:
                    if (2 == superType) {
                        paserLocalReceiveMsg(msgList, object);
                    } else {
                        NMsg msg = new NMsg();
                        msg.msgType = 13;
                        JSONObject jsonobj = new JSONObject(message);
                        msg.msgID = messageID;
                        msg.picName = jsonobj.optString("message");
                        msg.msgContent = msg.picName;
                        msg.thumbPath = jsonobj.optString("path");
                        msg.thumbUrl = jsonobj.optString("url");
                        msg.sourceUrl = jsonobj.optString("sourceurl");
                        msg.filePath = jsonobj.optString("picpath");
                        msg.filesize = jsonobj.optString("size");
                        msg.duration = jsonobj.optInt("duration");
                        msg.sys = jsonobj.optInt("sys");
                        msg.superMsgType = superType;
                        msg.converID = conversID;
                        msg.msgTime = msgTime;
                        findMsgsendStatus(msg, jsonobj);
                        msgList.put(messageID, msg);
                    }
                    break;
                //视频消息
                case 14:
                    if (2 == superType) {
                        paserLocalReceiveMsg(msgList, object);
                    } else {

                        JSONObject j = new JSONObject(message);
                        NMsg msg = new NMsg();
                        msg.thumbUrl = j.optString("url");
                        msg.picPath = j.optString("picPath");
                        msg.msgID = messageID;
                        msg.msgType = 14;
                        msg.videoPath = j.optString("videoPath", "");
                        msg.videoUrl = j.optString("sourceurl");
                        findMsgsendStatus(msg, j);
                        msg.converID = conversID;
                        msg.superMsgType = superType;
                        msg.msgTime = msgTime;
                        msg.sys = j.optInt("sys", -1);
                        msgList.put(messageID, msg);
                    }
                    break;
                //超媒体消息
                case 15:
                    if (2 == superType) {
                        paserLocalReceiveMsg(msgList, object);
                    }
                    break;
                case 17:
                    if (2 == superType) {
                        paserLocalReceiveMsg(msgList, object);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析本地消息
     *
     * @param msgList
     * @param object
     */
    public void paserLocalReceiveMsg(Map<String, NMsg> msgList, JSONObject object) {
        try {
            //消息内容
            String msgContent = object.optString("msgContent", "");
            if (TextUtils.isEmpty(msgContent)) {
                return;
            }
            //消息类型
            int msgType = object.optInt("msgType", 11);
            object.optInt("superMsgType", 1);
            //消息id
            String msgId = object.optString("msgId", "");
            //消息时间
            long msgTime = object.optLong("msgTime", 0l);
            //消息接受者
            String toUser = object.optString("toUsers", "");
            String converId = object.optString("converId", "");
            if (converId.isEmpty()) {
                converId = object.optString("converid", "");
            }
            object.optString("waiterId", "");
            if (!TextUtils.isEmpty(converId)) {
                ConversationInfo conversationInfo = getConversationManager().getConversationInfo(converId);
                if (conversationInfo != null) {
                    // The conversation's last activity is set to the time of parsing, not the
                    // message's own time.
                    conversationInfo.setLastMsgTime(System.currentTimeMillis());
                }
            }
            String fromusernamestr;
            JSONObject obj = new JSONObject(msgContent);
            // 客户端接收到的消息 发送方名称
            if (obj.has("fromuser")) {
                fromusernamestr = obj.optJSONObject("fromuser").optString("showname", "");
            } else {
                fromusernamestr = null;
            }

            NMsg msg;

            if (11 == msgType) {
                int sys = obj.optInt("sys", -1);
                if (sys == 3) {
                    return;
                }
                String message = obj.optString("message", "");
                if (message.contains("<p>") && message.contains("</p>")) { //去除段落标签
                    message = message.replace("<p>", "").replace("</p>", "").replace("<br>", "").replace("</br>", "");
                }
                JSONArray richTextJsonArray = new RichTextBean().parseRichText(message);
                msg = new NMsg();
                msg.msgType = 11;
                msg.superMsgType = 2;
                msg.msgContent = richTextJsonArray.toString();
                msg.msgID = msgId;
                msg.userName = fromusernamestr;
                msg.sys = sys;
                msg.converID = converId;
                for (int i = 0; i < richTextJsonArray.length(); i++) {
                    JSONObject richTextObject = richTextJsonArray.getJSONObject(i);
                    if (richTextObject.optString("richType").equals("image")) {
                        msg.isPicText = true;
                        break;
                    }
                }
                int usertype = obj.optInt("usertype", 1);
                findMsgsendStatus(msg, obj);
                findSuperMsgType(msg, usertype);
            } else if (17 == msgType) {
                msg = new NMsg();
                msg.msgType = 17;
                msg.msgID = msgId;
                msg.sys = 0;
                msg.msgContent = "unknown";
                msg.userName = fromusernamestr;
                msg.converID = uiConverId;
                if (GlobalUtilFactory.getGlobalUtil().clientType == 1) {
                    msg.superMsgType = 1;
                } else {
                    msg.superMsgType = 2;
                }
            } else if (12 == msgType) {
                msg = new NMsg();
                msg.msgType = 12;
                msg.msgID = msgId;
                JSONObject jsonobj = new JSONObject(msgContent);
                msg.picName = jsonobj.optString("message");
                msg.msgContent = msg.picName;
                msg.thumbPath = jsonobj.optString("picthumbpath");
                msg.thumbUrl = jsonobj.optString("url");
                msg.sourceUrl = jsonobj.optString("sourceurl");
                msg.filePath = jsonobj.optString("picpath");
                msg.filesize = jsonobj.optString("size");
                msg.extension = jsonobj.optString("extension");
                msg.sys = jsonobj.optInt("sys");
                int usertype = jsonobj.optInt("usertype", 1);
                msg.superMsgType = 2;
                msg.userName = fromusernamestr;
                msg.converID = converId;
                findMsgsendStatus(msg, jsonobj);
                findSuperMsgType(msg, usertype);
            } else if (13 == msgType) {
                msg = new NMsg();
                msg.msgType = 13;
                msg.msgID = msgId;
                JSONObject jsonobj = new JSONObject(msgContent);
                msg.picName = jsonobj.optString("message");
                msg.msgContent = msg.picName;
                msg.thumbUrl = jsonobj.optString("url");
                msg.thumbPath = jsonobj.optString("path");
                msg.filesize = jsonobj.optString("size");
                msg.duration = jsonobj.optInt("duration");
                msg.sys = jsonobj.optInt("sys");
                int usertype = jsonobj.optInt("usertype", 2);
                msg.superMsgType = 2;
                msg.userName = fromusernamestr;
                msg.converID = converId;
                findMsgsendStatus(msg, jsonobj);
                findSuperMsgType(msg, usertype);
            } else if (14 == msgType) {
                JSONObject j = new JSONObject(msgContent);
                msg = new NMsg();
                msg.msgID = msgId;
                msg.userName = fromusernamestr;
                msg.msgType = 14;
                if (j.has("data")) {
                    JSONObject data = j.getJSONObject("data");
                    JSONObject srcFile = data.getJSONObject("srcFileProperties");
                    try {
                        JSONObject screenshot = data.getJSONObject("screenshotProperties");
                        msg.picName = screenshot.optString("fileName");
                        msg.thumbUrl = screenshot.optString("url");
                        msg.picPath = screenshot.optString("path");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    msg.videoPath = srcFile.optString("path");
                    msg.videoUrl = srcFile.optString("url");
                } else {
                    msg.thumbUrl = j.optString("url");
                    msg.sourceUrl = j.optString("sourceurl");
                    msg.duration = j.optInt("duration");
                    msg.videoPath = j.optString("videoPath");
                    msg.picPath = j.optString("picPath");
                }
                msg.sendStatus = j.optInt("sendstatus");
                int usertype = j.optInt("usertype", 2);
                msg.converID = converId;
                findMsgsendStatus(msg, j);
                findSuperMsgType(msg, usertype);
                msg.sys = j.optInt("sys", -1);
            } else if (10 == msgType) {
                if (GlobalUtilFactory.getGlobalUtil().clientType == 2) {
                    // Type 10 is the transfer failure that onRobotSwitchResult feeds back through
                    // onReceiveMsg. Only the agent side shows it.
                    msg = sendSystemMsg("swiftTRobotFailed", nContext.getResources().getString(R.string.xn_swiftTorobot), msgTime);
                } else {
                    msg = null;
                }
            } else if (15 == msgType) {
                msg = new NMsg();
                msg.userName = fromusernamestr;
                msg.msgType = 15;
                msg.msgID = msgId;
                msg.sys = 0;
                String[] phases = obj.optString("message").split("##");
                msg.hyperurl = obj.optString("hyperurl");
                msg.hyperhtml = obj.optString("hyperhtml");
                msg.position = obj.optInt("position");
                // Positions 10 and 11 are not stored from local history.
                if (msg.position == 10) return;
                if (msg.position == 11) return;
                if (phases.length > 1) {
                    msg.hypertext = phases[1];
                    msg.msgContent = msg.hypertext;
                }
                int usertype = obj.optInt("usertype", 1);
                msg.converID = converId;
                findMsgsendStatus(msg, obj);
                findSuperMsgType(msg, usertype);
            } else {
                NLogger.t("接收消息ui层-系统消息").json(msgContent);
                int sys = obj.optInt("sys", -1);
                if (sys == 4) {
                    String message = obj.optString("message", converId + "     " + uiConverId);
                    if (GlobalUtilFactory.getGlobalUtil().clientType == 1 && !TextUtils.isEmpty(message)) {
                        sendSystemMsg("evaluate", message, msgTime);
                        return;
                    }
                    msg = null;
                } else if (sys == 5) {
                    if (GlobalUtilFactory.getGlobalUtil().clientType == 2) {
                        if (!TextUtils.isEmpty(uiConverId)) {
                            String message = obj.optString("message", "");
                            if (message.contains("result")) {
                                return;
                            }
                            if (nChatUICoreListener != null) {
                                nChatUICoreListener.onNotifyEvaluatedResult(0, message, msgTime);
                            }
                        }
                        return;
                    }
                    //客户端接受 评价结果
                    if (GlobalUtilFactory.getGlobalUtil().clientType == 1 && !TextUtils.isEmpty(msgContent)) {
                        try {
                            sendSystemMsg("evaluate", obj.optString("message", ""), msgTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    msg = null;
                } else if (sys == 6) {
                    //客户端接受会话总结
                    if (GlobalUtilFactory.getGlobalUtil().clientType == 1) {
                        String message = obj.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                        }
                        sendSystemMsg("conversationsum", message, msgTime);
                    }
                    msg = null;
                } else if (sys != 3 && sys != 1 && sys == 9 && GlobalUtilFactory.getGlobalUtil().clientType == 2) {
                    //转人工
                    String robotMsg = obj.optString("message");
                    NLogger.t("发送消息-转人工").i("robotmsg=" + robotMsg);
                    if (msgId.equals(receiveSwiftmsgId)) {
                        return;
                    }
                    receiveSwiftmsgId = msgId;
                    if (TextUtils.isEmpty(robotMsg)) {
                        return;
                    }
                    msg = sendSystemMsg("swiftToRobot", robotMsg, msgTime);
                } else {
                    msg = null;
                }
            }
            if (msgType == 15 && msg.position == 1000) {
                if (nChatUICoreListener != null) {
                    nChatUICoreListener.notifyRreshButtomHyperMedia(msg.hyperurl, msg.hyperhtml);
                }
                return;
            }
            if (msg != null) {
                msg.toUser = toUser;
                msg.msgTime = msgTime;
                // A null map means a live message, which goes through addMsgQuenu. Otherwise the
                // message is collected into the caller's history map.
                if (msgList == null) {
                    addMsgQuenu(msg);
                } else {
                    msgList.put(msg.msgID, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendSummary(String accessToken, RemoteSummaryConversation.NtSummary... summarys) {
        SDKCoreManager.getInstance().sendSummary(accessToken, summarys);
    }


    public void updateTime() {
        SDKCoreManager.getInstance().updateTime();
    }

    /**
     * 解析消息发送状态
     *
     * @param msg
     * @param obj
     */
    public void findMsgsendStatus(NMsg msg, JSONObject obj) {
        // Status normalisation: a present "sendstatus" becomes 1 if it is 1 and 2 otherwise. A
        // missing key means delivered (1). For example, 0 or -1 both become 2.
        if (obj.has("sendstatus")) {
            msg.sendStatus = obj.optInt("sendstatus", -1);
            if (msg.sendStatus == 1) {
            } else {
                msg.sendStatus = 2;
            }
        } else {
            msg.sendStatus = 1;
        }
    }


    public boolean isVisitor() {
        return false;
    }

    @Override
    public void onNotifyChatVideo(String siteId, int type, String message) {
        if (checkCurrentSiteid(siteId, GlobalUtilFactory.siteId)) {
            return;
        }
        if (this.onChatVideoMsgListener != null) {
            this.onChatVideoMsgListener.onStartChatVideo(type, message);
        }
    }

    @Override
    public void onChatVideoResult(String siteId, int result, String message) {
        if (checkCurrentSiteid(siteId, GlobalUtilFactory.siteId)) {
            return;
        }
        if (this.onChatVideoMsgListener != null) {
            this.onChatVideoMsgListener.onChatVideoResult(result, message);
        }
    }

    @Override
    public void onChatVideoLeave(String siteId, String userId, String message) {
        if (checkCurrentSiteid(siteId, GlobalUtilFactory.siteId)) {
            return;
        }
        if (this.onChatVideoMsgListener != null) {
            this.onChatVideoMsgListener.onUserLeave(userId, message);
        }
    }

    public void paserReceiveMsg(String siteId, Map<String, NMsg> msgList, JSONObject object) {
        String msgId;
        String converId;
        String waiterId;
        String fromusernamestr;
        long msgTime;
        NMsg msg;
        String text;
        try {
            NImLifecycleManager.newEvent(NImEvent.RECEIVE_MSG);
            //消息内容
            String msgContent = object.optString("msgContent", "");
            if (TextUtils.isEmpty(msgContent)) {
                return;
            }
            //消息类型
            int msgType = object.optInt("msgType", 11);
            object.optInt("superMsgType", 1);
            //消息id
            msgId = object.optString("msgId", "");
            //消息时间
            msgTime = object.optLong("msgTime", 0l);
            //消息接受者
            String toUser = object.optString("toUsers", "");
            converId = object.optString("converId", "");
            if (converId.isEmpty()) {
                converId = object.optString("converid", "");
            }
            //是否属于当前界面展示的会话
            boolean uiLevel = true;
            //接待客服id
            waiterId = object.optString("waiterId", "");
            if (!TextUtils.isEmpty(converId)) {
                ConversationInfo conversationInfo = getConversationManager().getConversationInfo(converId);
                if (conversationInfo != null) {
                    conversationInfo.setLastMsgTime(System.currentTimeMillis());
                }
                // uiLevel decides whether the parsed message goes into the visible list. When a
                // history map is passed in, a converId that does not start with the current
                // templateId is kept out. For live messages, the looser contains() test is used
                // instead.
                if (!converId.startsWith(GlobalUtilFactory.getGlobalUtil().templateId) && msgList != null) {
                    uiLevel = false;
                } else {
                    uiLevel = true;
                }
                if (msgList == null && !converId.contains(GlobalUtilFactory.getGlobalUtil().templateId)) {
                    uiLevel = false;
                }
            }
            // Once a conversation is open in the UI, only messages whose converId exactly equals
            // uiConverId are shown. A message without a converId is also excluded here, because ""
            // does not equal a non-empty uiConverId.
            if (!TextUtils.isEmpty(uiConverId)) {
                if (!converId.equals(uiConverId)) {
                    uiLevel = false;
                }
            }
            // msgType 10010 is handled exactly like a text message (11) from this point on.
            if (10010 == msgType) {
                msgType = 11;
            }
            JSONObject obj = new JSONObject(msgContent);
            // 客户端接收到的消息 发送方名称
            if (obj.has("fromuser")) {
                fromusernamestr = obj.optJSONObject("fromuser").optString("showname", "");
            } else {
                fromusernamestr = null;
            }

            if (11 == msgType) {
                int sys = obj.optInt("sys", -1);
                if (sys == 3) {
                    return;
                }
                String message = obj.optString("message", "");
                if (message.contains("<p>") && message.contains("</p>")) { //去除段落标签
                    message = message.replace("<p>", "").replace("</p>", "").replace("<br>", "").replace("</br>", "");
                }
                JSONArray richTextJsonArray = new RichTextBean().parseRichText(message);
                msg = new NMsg();
                msg.msgType = 11;
                msg.superMsgType = 2;
                msg.msgContent = richTextJsonArray.toString();
                msg.msgID = msgId;
                msg.userName = fromusernamestr;
                msg.sys = sys;
                msg.converID = converId;
                for (int i = 0; i < richTextJsonArray.length(); i++) {
                    JSONObject richTextObject = richTextJsonArray.getJSONObject(i);
                    if (richTextObject.optString("richType").equals("image")) {
                        msg.isPicText = true;
                        break;
                    }
                }
                int usertype = obj.optInt("usertype", 1);
                findMsgsendStatus(msg, obj);
                findSuperMsgType(msg, usertype);
            } else if (17 == msgType) {
                msg = new NMsg();
                msg.msgType = 17;
                msg.msgID = msgId;
                msg.sys = 0;
                msg.msgContent = "unknown";
                msg.userName = fromusernamestr;
                msg.converID = uiConverId;
                if (GlobalUtilFactory.getGlobalUtil().clientType == 1) {
                    msg.superMsgType = 1;
                } else {
                    msg.superMsgType = 2;
                }
            } else if (12 == msgType) {
                msg = new NMsg();
                msg.msgType = 12;
                msg.msgID = msgId;
                JSONObject jsonobj = new JSONObject(msgContent);
                msg.picName = jsonobj.optString("message");
                msg.msgContent = msg.picName;
                msg.thumbPath = jsonobj.optString("picthumbpath");
                msg.thumbUrl = jsonobj.optString("url");
                msg.sourceUrl = jsonobj.optString("sourceurl");
                msg.filePath = jsonobj.optString("picpath");
                msg.filesize = jsonobj.optString("size");
                msg.extension = jsonobj.optString("extension");
                msg.sys = jsonobj.optInt("sys");
                int usertype = jsonobj.optInt("usertype", 1);
                msg.superMsgType = 2;
                msg.userName = fromusernamestr;
                msg.converID = converId;
                findMsgsendStatus(msg, jsonobj);
                findSuperMsgType(msg, usertype);
            } else if (13 == msgType) {
                msg = new NMsg();
                msg.msgType = 13;
                msg.msgID = msgId;
                JSONObject jsonobj = new JSONObject(msgContent);
                msg.picName = jsonobj.optString("message");
                msg.msgContent = msg.picName;
                msg.thumbUrl = jsonobj.optString("url");
                msg.thumbPath = jsonobj.optString("path");
                msg.filesize = jsonobj.optString("size");
                msg.duration = jsonobj.optInt("duration");
                msg.sys = jsonobj.optInt("sys");
                int usertype = jsonobj.optInt("usertype", 2);
                msg.superMsgType = 2;
                msg.userName = fromusernamestr;
                msg.converID = converId;
                findMsgsendStatus(msg, jsonobj);
                findSuperMsgType(msg, usertype);
            } else if (14 == msgType) { //视频消息
                JSONObject j = new JSONObject(msgContent);
                msg = new NMsg();
                msg.msgID = msgId;
                msg.userName = fromusernamestr;
                msg.msgType = 14;
                if (j.has("data")) {
                    JSONObject data = j.getJSONObject("data");
                    JSONObject srcFile = data.getJSONObject("srcFileProperties");
                    try {
                        JSONObject screenshot = data.getJSONObject("screenshotProperties");
                        msg.picName = screenshot.optString("fileName");
                        msg.thumbUrl = screenshot.optString("url");
                        msg.picPath = screenshot.optString("path");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    msg.videoPath = srcFile.optString("path");
                    msg.videoUrl = srcFile.optString("url");
                } else {
                    msg.thumbUrl = j.optString("url");
                    msg.sourceUrl = j.optString("sourceurl");
                    msg.duration = j.optInt("duration");
                    msg.videoPath = j.optString("videoPath");
                    msg.picPath = j.optString("picPath");
                }
                // The value read here is overwritten by findMsgsendStatus on the next lines, which
                // maps anything but 1 to 2, and a missing key to 1.
                msg.sendStatus = j.optInt("sendstatus");
                int usertype = j.optInt("usertype", 2);
                msg.converID = converId;
                findMsgsendStatus(msg, j);
                findSuperMsgType(msg, usertype);
                msg.sys = j.optInt("sys", -1);
            } else if (10 == msgType) {
                if (GlobalUtilFactory.getGlobalUtil().clientType == 2) {
                    msg = sendSystemMsg("swiftTRobotFailed", nContext.getResources().getString(R.string.xn_swiftTorobot), msgTime);
                    if (nChatUICoreListener != null && uiLevel) {
                        nChatUICoreListener.notifyGiveUPQuene(false);
                    }
                } else {
                    msg = null;
                }
            } else if (15 == msgType) {
                msg = new NMsg();
                msg.userName = fromusernamestr;
                msg.msgType = 15;
                msg.msgID = msgId;
                msg.sys = 0;
                int tempPosition = obj.optInt("position");
                String hyperurl = obj.optString("hyperurl");
                String hyperhtml = obj.optString("hyperhtml");
                // Hypermedia positions 10 and 11 are not list items. When they carry HTML, they
                // update the snapshot view and return. Without HTML, msg.position stays at its
                // default and the message falls through to normal handling.
                if (tempPosition != 10 && tempPosition != 11) {
                    msg.position = tempPosition;
                    String[] phases = obj.optString("message").split("##");
                    msg.hyperurl = hyperurl;
                    msg.hyperhtml = hyperhtml;
                    if (phases.length > 1) {
                        msg.hypertext = phases[1];
                        msg.msgContent = msg.hypertext;
                    }
                    int usertype = obj.optInt("usertype", 1);
                    msg.converID = converId;
                    findMsgsendStatus(msg, obj);
                    findSuperMsgType(msg, usertype);
                } else if (!TextUtils.isEmpty(hyperhtml) && nChatUICoreListener != null && uiLevel) {
                    nChatUICoreListener.notifySnapView(hyperurl, hyperhtml, tempPosition);
                    return;
                }
                try {
                    // A snapshot in "snaphyperhtml" takes priority over adding the message to the
                    // list. When the message belongs to the visible conversation, it only updates
                    // the snapshot view.
                    String snapHtml = obj.optString("snaphyperhtml", "");
                    String snapUrl = obj.optString("hyperUrlSnap", "");
                    NLogger.t("超媒体").i("超媒体链接html = " + snapHtml);
                    if (!TextUtils.isEmpty(snapHtml) && nChatUICoreListener != null && uiLevel) {
                        nChatUICoreListener.notifySnapView(snapUrl, snapHtml, tempPosition);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                NLogger.t("接收消息ui层-系统消息").json(msgContent);
                int sys = obj.optInt("sys", -1);
                if (sys == 4) {
                    // If the body has no "message", the fallback text joins the incoming and UI
                    // conversation ids. It is only shown as an evaluation prompt on the visitor
                    // side (clientType 1).
                    String message = obj.optString("message", converId + "     " + uiConverId);
                    if (GlobalUtilFactory.getGlobalUtil().clientType == 1 && !TextUtils.isEmpty(message)) {
                        sendSystemMsg("evaluate", message, msgTime);
                        return;
                    }
                    msg = null;
                } else if (sys == 5) {
                    if (GlobalUtilFactory.getGlobalUtil().clientType == 2) {
                        if (!TextUtils.isEmpty(uiConverId)) {
                            String message = obj.optString("message", "");
                            // On the agent side, evaluation results whose text contains "result"
                            // are dropped. Any other result text is passed to the UI only while a
                            // conversation is open. No list item is created either way.
                            if (message.contains("result")) {
                                return;
                            }
                            if (nChatUICoreListener != null && uiLevel) {
                                nChatUICoreListener.onNotifyEvaluatedResult(0, message, msgTime);
                            }
                        }
                        return;
                    }
                    //客户端接受 评价结果
                    if (GlobalUtilFactory.getGlobalUtil().clientType == 1 && !TextUtils.isEmpty(msgContent)) {
                        try {
                            sendSystemMsg("evaluate", obj.optString("message", ""), msgTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    msg = null;
                } else if (sys == 6) {
                    //客户端接受会话总结
                    if (GlobalUtilFactory.getGlobalUtil().clientType == 1) {
                        String content = obj.optString("message");
                        if (!TextUtils.isEmpty(content)) {
                        }
                        // The summary is always shown under the fixed id "conversationsum".
                        // addMsgQuenu gives it a unique id when an earlier summary of another
                        // conversation is already present.
                        sendSystemMsg("conversationsum", content, msgTime);
                    }
                    msg = null;
                } else if (sys != 3 && sys != 1 && sys == 9 && GlobalUtilFactory.getGlobalUtil().clientType == 2) {
                    //转人工
                    String robotMsg = obj.optString("message");
                    NLogger.t("发送消息-转人工").i("robotmsg=" + robotMsg);
                    // Before the transfer-to-human prompt is shown, any earlier failure, queue,
                    // offline or server-failed prompts are removed, so only one status line
                    // remains in the list.
                    getInstance().removeSameMsg("swiftTRobotFailed", "queen", "offline", "serverfailed");//移除转人工重复提示
                    // receiveSwiftmsgId remembers the last transfer message handled, so a
                    // redelivered copy with the same msgId is ignored instead of adding a second
                    // prompt.
                    if (msgId.equals(receiveSwiftmsgId)) {
                        return;
                    }
                    receiveSwiftmsgId = msgId;
                    if (TextUtils.isEmpty(robotMsg)) {
                        return;
                    }
                    msg = sendSystemMsg("swiftToRobot", robotMsg, msgTime);
                } else {
                    msg = null;
                }
            }
            // A hypermedia message at position 1000 only refreshes the bottom hypermedia area. It
            // never enters the message list or the unread count. msg cannot be null here for type
            // 15, because that branch always creates one.
            if (msgType == 15 && msg.position == 1000) {
                if (nChatUICoreListener != null && uiLevel) {
                    nChatUICoreListener.notifyRreshButtomHyperMedia(msg.hyperurl, msg.hyperhtml);
                }
                return;
            }
            if (msg == null) {
                return;
            }
            msg.toUser = toUser;
            msg.msgTime = msgTime;
            if (uiLevel) {
                if (msgList == null) {
                    addMsgQuenu(msg);
                } else {
                    msgList.put(msg.msgID, msg);
                }
            }

            //通知栏与未读消息展示的文本
            text = "";
            Resources res = nContext.getResources();
            if (msg.msgType == 12) {
                // [图片]
                text = res.getString(R.string.nt_picture_message);
            } else if (msg.msgType == 14) {
                // 视频
                text = res.getString(R.string.nt_video_message);
            } else if (msg.msgType == 15) {
                // 超媒体
                text = res.getString(R.string.nt_hypermedia_message);
            } else if (msg.msgType == 17) {
                // 未知消息
                text = res.getString(R.string.nt_text_message);
            } else if (msg.msgType == 13) {
                // 语音
                text = res.getString(R.string.nt_voice_message);
            } else if (msg.msgType == 11) {
                //文本消息
                if (msg.superMsgType == 0) {
                    // System-type texts (superMsgType 0) use the raw message string as the
                    // preview, not the parsed rich-text array.
                    text = obj.optString("message");
                } else if (msg.isPicText) {
                    // For text with embedded images, the preview concatenates the text parts. If
                    // the first image is reached before any text, the preview becomes the picture
                    // placeholder, and scanning stops at that image.
                    JSONArray textArray = new JSONArray(msg.msgContent);
                    textArray.getJSONObject(0);
                    text = "";
                    for (int i = 0; i < textArray.length(); i++) {
                        JSONObject richObject = textArray.getJSONObject(i);
                        String txt = richObject.optString("text", "");
                        String richType = richObject.optString("richType", "");
                        if (!TextUtils.isEmpty(txt.trim())) {
                            text += txt;
                        } else {
                            if (TextUtils.isEmpty(txt.trim()) && richType.equals("image")) {
                                if (TextUtils.isEmpty(text.trim())) {
                                    text += nContext.getResources().getString(R.string.xn_function_picture);
                                }
                                break;
                            }
                        }
                    }
                } else {
                    JSONArray textArray = new JSONArray(msg.msgContent);
                    textArray.getJSONObject(0);
                    text = "";
                    for (int i = 0; i < textArray.length(); i++) {
                        JSONObject richObject = textArray.getJSONObject(i);
                        String txt = richObject.optString("text", "");
                        richObject.optString("richType", "");
                        if (!TextUtils.isEmpty(txt.trim())) {
                            text += txt;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String keyID;
        try {
            // The notification and unread key is the conversation id with its last "_" segment
            // removed. For example, "tpl_abc_17" gives "tpl_abc". An id with no "_" makes
            // lastIndexOf return -1, so substring throws, and the method returns before any
            // notification or unread counting happens.
            keyID = converId.substring(0, converId.lastIndexOf("_"));
        } catch (Exception e) {
            return;
        }
        try {
            // A local notification is shown only when every one of these holds: the message did
            // not come from a history load (msgList is null), push is available and enabled on
            // channel 1, the app is in the background and not in the chat window, the type is not
            // 19, and this msgID has not already been recorded in allMsgQuene. Recording the ID
            // before showing the notification means a redelivered message never raises a second
            // notification.
            if (msgList == null && PushManagerFactory.getInstance() != null && GlobalUtilFactory.checkPushEnable() && GlobalUtilFactory.PUSH_CHANNEL == 1 && !LifecycleHandler.isApplicationInForeground() && msg.msgType != 19 && !LifecycleHandler.isInChatWindow() && !allMsgQuene.containsKey(msg.msgID)) {
                allMsgQuene.put(msg.msgID, msg);
                NLogger.i("推送-----弹出本地的通知栏");
                PushManagerFactory.getInstance().showNotify(keyID, showName, text, R.drawable.nt_logo);
            }
            NConversationManager conversationManager = getConversationManager();
            // Unread bookkeeping runs only for live messages (msgList is null). It runs while the
            // app is in the background or the chat window is closed. Messages parsed into a
            // history map are never counted as unread.
            if (msgList == null && (!LifecycleHandler.isApplicationInForeground() || !getConversationManager().chatWindowOpen)) {
                NLogger.t("未读消息").i("templateId: %s; jso： %s", keyID, object);
                //未读消息按模板或按接待客服归类
                boolean byTemplate = GlobalUtilFactory.hasBeenListType == 0;
                String unreadKey = byTemplate ? keyID : waiterId;
                //系统消息排除
                if (getConversationManager().newMsgId == null) {
                    if (!msg.msgID.equals("logo") && !msg.msgID.equals("goodsinfo") && !msg.msgID.equals("historytip")) {
                        NLogger.t("UI刷新").i("新消息定位：%s", msg.toString());
                        getConversationManager().setUnReadNewMsg(msg.msgID, msg.msgTime);
                    }
                }
                // When the in-memory unread count is 0, the base count is reloaded from the stored
                // last-message rows for this key. After that, changeUnreadNum adds the distinct
                // message IDs seen in memory. If the stored row is missing, the count is left
                // unchanged for this message.
                if (conversationManager != null && conversationManager.unReadMsgNum == 0) {
                    //内存中没有未读数量时，从数据库读取
                    Map<String, LorrolorChatListBean> mapChatList = this.getHistoryCurrentMsgFromLocal();
                    if (mapChatList != null && mapChatList.size() != 0 && mapChatList.containsKey(unreadKey)) {
                        tempUnreadNum = Integer.parseInt(mapChatList.get(unreadKey).unReadMsgCount);
                        changeUnreadNum(conversationManager, msgId, text);
                        NLogger.t("未读消息").i("templateId: %s; unreadnum： %s", unreadKey, conversationManager.unReadMsgNum);
                    }
                } else if (conversationManager != null) {
                    changeUnreadNum(conversationManager, msgId, text);
                    NLogger.t("未读消息").i("templateId= %s; unreadnum= %s", keyID, conversationManager.unReadMsgNum);
                }
                if (GlobalUtilFactory.getGlobalUtil().clientType == 2) {
                    NDbManger.getInstance().getNDBHelper().upDateLastMsg(keyID, NDbManger.getInstance().getCustListTableName(), text, "" + msg.msgTime, 2, true);
                    NDbManger.getInstance().getNDBHelper().upDateLastMsg(waiterId, NDbManger.getInstance().getWaiterListTableName(), text, "" + msg.msgTime, 2, false);
                    // allMsgQuene also guards the unread callback, so each msgID reaches
                    // _OnUnreadmsgListener at most once. Because the same map is shared with the
                    // notification path, a message that already raised a notification will not
                    // also fire this callback.
                    if (this._OnUnreadmsgListener != null && !allMsgQuene.containsKey(msg.msgID)) {
                        allMsgQuene.put(msg.msgID, msg);
                        this._OnUnreadmsgListener.onUnReadMsg(unreadKey, fromusernamestr, text, msgTime, conversationManager.unReadMsgNum);
                    }
                }
            }
            if (msg.sys == 4 && GlobalUtilFactory.getGlobalUtil().clientType == 1) {
                sendSystemMsg("inviteEvaluation", msg.msgContent, msgTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The map is created on first use. It is cleared by clearUnreadMsgMap, which also resets the
     * base count.
     */
    private void changeUnreadNum(NConversationManager conversationManager, String msgID, String text) {
        if (unreadMsgMap == null) {
            unreadMsgMap = new HashMap<>();
        }
        unreadMsgMap.put(msgID, text);
        // The total is the stored base plus the number of distinct msgIDs in unreadMsgMap. For
        // example, a base of 3 plus 2 new IDs gives 5. The same ID arriving twice replaces its map
        // entry and is counted once.
        conversationManager.unReadMsgNum = tempUnreadNum + unreadMsgMap.size();
    }

    /*
     * 接收会话的消息
     */

    @Override
    public void onReceiveMsg(final String siteId, final String msgContent) {
        onReceiveMsg(siteId, msgContent, null);
    }

    private void onReceiveMsg(final String siteId, final String msgContent, Map<String, NMsg> msgList) {
        NLogger.t("接收消息ui层-5003").json(msgContent);
        if (!TextUtils.isEmpty(msgContent)) {
            try {
                paserReceiveMsg(siteId, msgList, new JSONObject(msgContent));
                if (onReceiveNMsgListener != null) {
                    onReceiveNMsgListener.onReceiveNMsg(msgContent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPredictMessage(final String siteId, final String msgContent) {
        if (checkCurrentSiteid(siteId, GlobalUtilFactory.siteId)) {
            return;
        }
        //预测消息
        try {
            NLogger.t("接收消息ui层-5004").json(msgContent);
            JSONObject obj = new JSONObject(msgContent);
            JSONObject json = obj.getJSONObject("body");
            String conversationID = json.optString("converid", "");
            String from_user_id = json.optString("fromuser", "");
            String message = json.optString("message", "");

            // Prediction notices from ourselves, for another template, or while no UI listener is
            // set are ignored. An empty message, or a placeholder that is already showing, clears
            // the prediction.
            if (SDKCoreManager.getInstance().getNtid().equals(from_user_id)) {
                return;
            } else if (!conversationID.contains(GlobalUtilFactory.getGlobalUtil().templateId)) {
                return;
            } else if (nChatUICoreListener == null) {
                return;
            } else {
                if (!TextUtils.isEmpty(message) && !tempMap.containsKey("msgPredict")) {
                    NMsg predict = new NMsg();
                    predict.msgType = 10086;
                    predict.msgID = "msgPredict";
                    predict.msgTime = MsgUtils.getMsgTime();
                    predict.superMsgType = 2;
                    predict.converID = conversationID;
                    predict.sys = 0;
                    nChatUICoreListener.notifyPredict(predict);
                } else {
                    nChatUICoreListener.notifyPredict(null);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSystemMessage(String siteId, String msgContent) {
        try {
            NLogger.t("接收消息ui层-6201").json(msgContent);
            JSONObject obj = new JSONObject(msgContent);
            JSONObject json = obj.getJSONObject("body");
            json.optString("messageid", "");
            String converID = json.optString("converid", "");
            int errorType = 1;
            if (json.has("errortype")) {
                errorType = json.optInt("errortype", 1);
            }
            json.optLong("createat", 0l);
            int fromType = json.optInt("fromtype", 0);
            int msgType = json.optInt("msgtype", 1);
            if (fromType != 0) {
                return;
            } else {
                // Only server messages (fromtype 0) of msgtype 1 with errortype 3 drop the
                // conversation and request a new agent. Everything else is ignored.
                if (1 == msgType && 3 == errorType) {
                    getConversationManager().removeCovnersationByConverId(converID);
                    requestWaiter();
                } else {
                    return;
                }
            }
        } catch (Exception e) {

        }
    }

    public void requestWaiter() {
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                NLogger.t("请求客服").i("请求客服 333333");
                SDKCoreManager.getInstance().startChat();
            }
        });
    }

    public void requestWaiter(LorrolorCoreCallback callback) {
        this.requestKFCallback = callback;
        SDKCoreManager.getInstance().startChat();
    }

    public void onRequestingKf() {
        if (nChatUICoreListener != null && GlobalUtilFactory.getGlobalUtil().clientType == 2) {
            nChatUICoreListener.onNotifyConversationInfo(GlobalUtilFactory.appContext.getResources().getString(R.string.xn_sdk_kefuname), -1, -1);
        }
    }

    /**
     * 用户信息同步
     *
     * @param siteId
     */
    @Override
    public void onUserInformation(String siteId, String obj) {
        if (checkCurrentSiteid(siteId, GlobalUtilFactory.siteId)) {
            return;
        }
    }

    @Override
    public void onInviteConversationEvaluation(String siteId, final String json) {
        if (checkCurrentSiteid(siteId, GlobalUtilFactory.siteId)) {
            return;
        }
        try {
            //邀请评价消息
            NLogger.t("接收消息ui层-5031").json(json);
            JSONObject obj = new JSONObject(json);
            JSONObject jsonObj = obj.getJSONObject("body");
            String converid = jsonObj.optString("converid", "");
            if (nChatUICoreListener != null) {
                nChatUICoreListener.onNotifyInviteEvaluate(converid);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onUserHistoryConversations(String brjid, String obj) {
        try {
            JSONObject jsonObj = new JSONObject(obj);
            JSONObject json = jsonObj.getJSONObject("body");

            json.optString("callbackid", "");
            json.optString("userid", "");
            json.optJSONArray("historyConversations");
        } catch (Exception e) {

        }
    }

    @Override
    public void onRobotSwitchResult(String brjid, String obj) {

        try {

            NLogger.t("接收消息ui层-5026").i(obj);
            JSONObject json = new JSONObject(obj).getJSONObject("body");
            // The switch result is wrapped as a type 10 message whose text is the reason. It is
            // then replayed through the normal receive path, so the same failure handling applies.
            JSONObject content = new JSONObject();
            content.put("message", json.optString("reason", ""));
            json.put("msgType", 10);
            json.put("msgContent", content);
            String toSend = json.toString();
            // The seller is set to the current site before the message is replayed.
            getConversationManager().sellerId = GlobalUtilFactory.siteId;
            try {
                json.optString("templateid", "");
                json.optString("waiterid", "");
                json.optString("waitername", "");
                String leaveNotice = json.optString("content", "");
                GlobalUtilFactory.getGlobalUtil().leaveMsgNotice = leaveNotice;
            } catch (Exception e) {
                e.printStackTrace();
            }

            onReceiveMsg(brjid, toSend);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onQueueInformation(String siteId, final String msgContent) {
        //排队信息
        if (checkCurrentSiteid(siteId, GlobalUtilFactory.siteId)) {
            return;
        }
        try {
            NLogger.t("接收消息ui层-5001").json(msgContent);
            if (GlobalUtilFactory.getGlobalUtil().clientType == 1) {
                return;
            }
            // Any queue notice answers a pending requestWaiter callback with failure code 504, and
            // the callback is consumed once.
            if (requestKFCallback != null) {
                requestKFCallback.failed(504);
                requestKFCallback = null;
            }
            NConversationManager conversationManager = this.getConversationManager();
            JSONObject queueinfo = new JSONObject(msgContent).getJSONObject("body");
            String mtemplateid = queueinfo.optString("templateid", "");  //模版id
            String mMytemplateid = GlobalUtilFactory.getGlobalUtil().templateId;   //我的模版id
            if (TextUtils.isEmpty(mMytemplateid)) {
                return;
            }
            // Without a templateid, the notice is matched by requestid against the one stored for
            // this template. Only notices for our own request continue.
            if (TextUtils.isEmpty(mtemplateid)) {
                String requestID = queueinfo.optString("requestid", "");
                // A forbidden flag drops the stored conversation before the ownership check, so it
                // is removed even when the notice is for another request.
                if (queueinfo.has("forbidden") && queueinfo.optInt("forbidden", 0) == 1) {
                    conversationManager.removeConversationByRequetId(requestID);
                }

                if (checkCurrentSiteid(requestID, conversationManager.getTargetId2RequestIdMap(mMytemplateid))) {
                    return;
                }
            } else {

                if (queueinfo.has("forbidden") && queueinfo.optInt("forbidden", 0) == 1) {
                    conversationManager.removeConversationByTemplateId(mtemplateid);
                }

                if (checkCurrentSiteid(mtemplateid, mMytemplateid)) {
                    return;
                }
            }

            if (queueinfo.has("content")) {
                GlobalUtilFactory.getGlobalUtil().leaveMsgNotice = queueinfo.optString("content", "");
            } else {
                GlobalUtilFactory.getGlobalUtil().leaveMsgNotice = null;
            }
            GlobalUtilFactory.getGlobalUtil().forbidden = 0;
            conversationManager.templateName = queueinfo.optString("template_name", "");
            conversationManager.isQueuing = true;
            String siteid = null;
            try {
                siteid = queueinfo.optString("siteid", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing siteid in the notice falls back to the current site.
            conversationManager.sellerId = (TextUtils.isEmpty(siteid)) ? GlobalUtilFactory.siteId : siteid;
            // The queue's template becomes the current one. Requestid-only notices keep the
            // current template.
            if (!TextUtils.isEmpty(mtemplateid)) {
                GlobalUtilFactory.getGlobalUtil().templateId = mtemplateid;
            }
            String waiterid = queueinfo.optString("waiterid", "");
            String waitername = queueinfo.optString("waitername", "");
            conversationManager.waiterId = (waiterid);
            conversationManager.waitername = (waitername);
            int number = queueinfo.optInt("number", 1);
            int support = queueinfo.optInt("support", 0);

            // When forbidden, the leave-message entry is opened only if support is 0. In every
            // case, forbidden ends processing here.
            if (queueinfo.has("forbidden") && queueinfo.optInt("forbidden", 0) == 1) {
                //禁用
                GlobalUtilFactory.getGlobalUtil().forbidden = 1;

                if (support == 0) {
                    if (nChatUICoreListener != null) {
                        nChatUICoreListener.notifyEnterLeavmsg();
                    }
                }
                return;
            }

            if (support == 0) {
                if (nChatUICoreListener != null) {
                    nChatUICoreListener.notifyEnterLeavmsg();
                }
            } else if (support == 1) {
                // support 1 expects queueConfig.web. If it is missing, the exception skips the UI
                // update.
                JSONObject config = queueinfo.getJSONObject("queueConfig").getJSONObject("web");
                int showNums = config.optInt("shownums", 0);
                int leaveMsg = config.optInt("leavemessage", 0);
                int giveUpQueue = config.optInt("giveupqueue", 0);
                String content = config.optString("content", "");
                if (nChatUICoreListener != null) {
                    nChatUICoreListener.onNotifyQueueInfo(number + "", leaveMsg, giveUpQueue, showNums, content, waitername);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 会话开启成功
     */
    @Override
    public void onConversationInformation(final String siteId, final String msgContent, boolean newConver) {
        if (checkCurrentSiteid(siteId, GlobalUtilFactory.siteId)) {
            return;
        }
        try {
            NImLifecycleManager.newEvent(NImEvent.RECEIVE_MSG);

            JSONObject queueinfo = new JSONObject(msgContent).getJSONObject("body");
            String converid = queueinfo.optString("converid");

            NLogger.t("接收消息ui层-5001").json(msgContent);
            String mtemplateid = GlobalUtilFactory.getGlobalUtil().templateId;
            NConversationManager conversationManager = this.getConversationManager();

            // The session start time is set only once, on the first conversation notice.
            if (0L == welcomeTipTime) {
                welcomeTipTime = MsgUtils.getMsgTime();
            }
            if (!queueinfo.has("conversationInfo"))
                return;
            if (GlobalUtilFactory.getGlobalUtil().clientType == 2) {
                conversationManager.isQueuing = false;
                // The stored conversation must exist for this converid. If it does not, the
                // exception skips all remaining handling, including the callback below.
                ConversationInfo con = conversationManager.getConversationInfo(converid);
                // 获取到信息的话，更新会话列表时间
                con.setLastMsgTime(System.currentTimeMillis());
                con.setConverid(converid);
                con.setConversationInfo(msgContent);
                JSONArray members = queueinfo.getJSONObject("conversationInfo").getJSONArray("members");
                List<WaiterInfo> groupData = new ArrayList<>();
                conversationManager.waiterList = groupData;
                JSONObject object = queueinfo.optJSONObject("conversationInfo");
                int conversType = 0;
                int isForbiddend = 0;
                try {
                    if (object != null) {
                        String requestid = object.optString("requestid");
                        String requestIdOld = conversationManager.getTargetId2RequestIdMap(mtemplateid);
                        NLogger.t("接收消息ui层-5001").i("请求的requestid: " + requestIdOld + "  返回的requestid: " + requestid);
                        // When the response answers a different request, it is accepted only if no
                        // conversation is set yet, or if it is the same conversation.
                        if (!requestid.equals(requestIdOld)) {
                            try {
                                NLogger.t("接收消息ui层-5001").i("本地的会话ID : " + GlobalUtilFactory.getGlobalUtil().converId + "  返回的会话ID : " + converid);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(GlobalUtilFactory.getGlobalUtil().converId) && !converid.equals(GlobalUtilFactory.getGlobalUtil().converId)) {
                                return;
                            }
                        }
                        // From here on this conversation is the visible one, and live messages
                        // from other conversations are hidden.
                        GlobalUtilFactory.getGlobalUtil().converId = uiConverId = converid;
                        String templateId = object.optString("templateid", "");
                        // A template change reloads history, so the list matches the new template.
                        if (TextUtils.isEmpty(GlobalUtilFactory.getGlobalUtil().templateId) || (!GlobalUtilFactory.getGlobalUtil().templateId.equals(templateId))) {
                            GlobalUtilFactory.getGlobalUtil().templateId = object.optString("templateid", "");
                            conversationManager.templateName = (object.optString("templatename", ""));
                            if (nChatUICoreListener != null) {
                                nChatUICoreListener.reloadHistroy();
                            }
                        }
                        GlobalUtilFactory.getGlobalUtil().customerId = object.optString("customerid", "");
                        con.setRequestID(requestid);
                        con.setTemplateid(GlobalUtilFactory.getGlobalUtil().templateId);
                    }
                    conversType = object.optInt("convertype", 0);
                    int evaluated = object.optInt("evaluated", 1);
                    isForbiddend = object.optInt("forbiddend", 0);
                    //处理状态
                    try {
                        // Status 5 for a known conversation removes it and stops.
                        if (5 == object.optInt("status", 3) && conversationManager.conversationInfoMap.containsKey(converid)) {
                            conversationManager.removeCovnersationByConverId(converid);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    GlobalUtilFactory.getGlobalUtil().forbidden = isForbiddend;
                    con.setEvaluated(evaluated);
                    try {
                        if (object.has("evaluatemethod") && !object.isNull("evaluatemethod")) {
                            JSONObject evaluateMethod = new JSONObject(object.optString("evaluatemethod"));
                            if (evaluateMethod.has("initiative")) {
                                JSONObject initiative = evaluateMethod.optJSONObject("initiative");
                                int useable = initiative.optInt("useable");
                                JSONArray terminal = initiative.optJSONArray("terminal");
                                boolean terminalEnabled = false;
                                for (int i = 0; i < terminal.length(); i++) {
                                    // Evaluation options apply only when terminal 2 is in the list
                                    // and useable is non-zero.
                                    if (terminal.getInt(i) == 2) {
                                        terminalEnabled = true;
                                    }
                                }
                                con.setInitiative_evaluate(terminalEnabled && useable != 0);
                            }
                            if (evaluateMethod.has("enforcement")) {
                                JSONObject enforcement = evaluateMethod.optJSONObject("enforcement");
                                int useable = enforcement.optInt("useable");
                                JSONArray terminal = enforcement.optJSONArray("terminal");
                                boolean terminalEnabled = false;
                                for (int i = 0; i < terminal.length(); i++) {
                                    if (terminal.getInt(i) == 2) {
                                        terminalEnabled = true;
                                    }
                                }
                                con.setEnforcement_evaluate(terminalEnabled && useable != 0);
                            }
                            for (int i = 0, count = members.length(); i < count; i++) {
                                JSONObject obj = members.getJSONObject(i);
                                int robottype = obj.optInt("type");
                                // Members of type 3 mark the robot as serving, but are otherwise
                                // handled like human agents (type 1).
                                if (robottype == 3) {
                                    conversationManager.waiterType = 3;
                                    robottype = 1;
                                } else if (robottype == 1) {
                                    conversationManager.waiterType = 1;
                                }
                                supplierStatus = obj.optInt("chatstatus", -1);
                                // 人工客服信息
                                if (robottype == 1) {
                                    showName = obj.optString("username", "");
                                    showName = obj.optString("showname", showName);
                                    String userId = obj.optString("userid", "");
                                    String signature = "";
                                    if (obj.has("signature")) {
                                        signature = obj.optString("signature", "");
                                    }
                                    String portrait = obj.has("portrait") ? obj.optString("portrait", "") : "";
                                    // Only agents with chat status 1 join the waiter list, while
                                    // the name of the last agent seen remains in showName.
                                    if (supplierStatus == 1) {
                                        WaiterInfo waiterInfo = new WaiterInfo();
                                        waiterInfo.setUserId(userId);
                                        waiterInfo.setShowName(showName);
                                        waiterInfo.setPortrait(portrait);
                                        waiterInfo.setChatStatus(supplierStatus);
                                        waiterInfo.setSignature(signature);
                                        groupData.add(waiterInfo);
                                    }
                                    NLogger.i("当前客服状态 = %d, 客服名称 = %s", supplierStatus, showName);
                                } else if (robottype == 2 && converid.startsWith(GlobalUtilFactory.getGlobalUtil().templateId)) {
                                    // 当前访客
                                    NLogger.i("当前访客状态 = %d", supplierStatus);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // convertype other than 0 treats statuses 5 and 0 as 1. Otherwise 5 becomes 0.
                if (conversType != 0) {
                    if (supplierStatus == 5 || supplierStatus == 0) {
                        supplierStatus = 1;
                    }
                } else {
                    if (supplierStatus == 5) {
                        supplierStatus = 0;
                    }
                }
                String logo = null, signature = null, externalName = null;
                try {
                    logo = object.optString("logo");
                    signature = object.optString("signature");
                    externalName = object.optString("externalname");
                } catch (Exception e) {
                }
                if (nChatUICoreListener != null) {
                    if (isForbiddend == 1) {
                        //禁用
                        conversationManager.removeCovnersationByConverId(converid);
                        nChatUICoreListener.notifyEnterLeavmsg();
                    } else {
                        // The server's newconver flag applies only when this call was for a new
                        // conversation. Otherwise it is 0.
                        if (object.has("newconver")) {
                            newconver = object.optInt("newconver");
                            if (!newConver) {
                                newconver = 0;
                            }
                        }
                        // For several agents, the name shows "more" and the signature joins their
                        // names. For example, "A,B," has the trailing comma cut to give "A,B".
                        if (groupData.size() > 1) {
                            showName = "more";
                            String names = "";
                            for (int x = 0; x < groupData.size(); x++) {
                                names += groupData.get(x).getShowName() + ",";
                            }
                            conversationManager.waiterSignature = (names.substring(0, names.length() - 1));
                            conversationManager.waiterIconUrl = ("");
                        }
                        if (groupData.size() != 0) {
                            supplierStatus = 1;
                        }
                        if (groupData.size() == 1) {
                            showName = groupData.get(0).getShowName();
                            conversationManager.waiterId = (groupData.get(0).getUserId());
                            conversationManager.waiterSignature = (groupData.get(0).getSignature());
                            conversationManager.waiterIconUrl = (groupData.get(0).getPortrait());
                            supplierStatus = 1;
                        }
                        // A configured logo overrides the agent display with the external name,
                        // signature and logo.
                        if (!TextUtils.isEmpty(logo)) {
                            showName = externalName;
                            conversationManager.waiterSignature = (signature);
                            conversationManager.waiterIconUrl = (logo);
                        }
                        nChatUICoreListener.onNotifyConversationInfo(showName, supplierStatus, newconver);
                    }
                }
            }
            // requestKFCallback succeeds only once, at the end. Parse failures earlier skip it.
            if (requestKFCallback != null) {
                requestKFCallback.successed();
                requestKFCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConversationMemberInfo(String siteId, String data) {
        if (checkCurrentSiteid(siteId, GlobalUtilFactory.siteId)) {
            return;
        }
        try {
            NLogger.t("接收消息ui层-5006").json(data);
            JSONObject body = new JSONObject(data).getJSONObject("body");
            body.optString("converid", "");
            JSONObject member = body.getJSONObject("member");
            int status = member.optInt("chatstatus");
            String userid = member.optString("userid");
            int type = member.optInt("type");
            // Duplicate status updates are ignored.
            if (status == supplierStatus) {
                return;
            }
            supplierStatus = status;
            if (nChatUICoreListener != null && GlobalUtilFactory.getGlobalUtil().clientType == 2 && type == 1) {
                NConversationManager conversationManager = this.getConversationManager();
                final List<WaiterInfo> groupData = conversationManager.waiterList;
                if (groupData != null) {
                    // Removing while indexing forward skips the element that follows each removal.
                    for (int i = 0; i < groupData.size(); i++) {
                        if (groupData.get(i).getUserId().equals(userid)) {
                            groupData.remove(i);
                        }
                    }
                }

                // groupData is dereferenced here even when waiterList was null, which throws into
                // the catch block.
                if (groupData.size() == 1) {
                    WaiterInfo info = groupData.get(0);
                    showName = info.getShowName();
                    status = info.getChatStatus();
                    conversationManager.waiterSignature = info.getSignature();
                    conversationManager.waiterIconUrl = info.getPortrait();
                }
                nChatUICoreListener.onNotifyConversationInfo(showName, status, 0);
            }
            if (nChatUICoreListener != null && GlobalUtilFactory.getGlobalUtil().clientType == 1 && type == 2) {
                nChatUICoreListener.onNotifyVistorStatus(status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConversationTerminated(String siteId, final String data) {
        try {
            NLogger.t("接收消息ui层-5007").json(data);
            JSONObject json = new JSONObject(data).getJSONObject("body");
            String reason = json.optString("reason", "");
            // The termination reason is shown only when present, but initiative evaluation is
            // disabled in every case.
            if (!TextUtils.isEmpty(reason)) {
                sendSystemMsg("conversationTerminate", reason);
            }
            disableInitiativeEvaluation();
        } catch (Exception e) {

        }
    }

    @Override
    public void onConversationLeaved() {
        // Clearing uiConverId widens the filter in paserReceiveMsg, so live messages are no longer
        // limited to one conversation.
        uiConverId = "";
        disableInitiativeEvaluation();
    }

    @Override
    public void onFastQuestion(String fastquestion) {
        try {
            JSONObject fast = new JSONObject(fastquestion).getJSONObject("body");
            fast.optString("groupId", "");
            fast.optString("groupName", "");
            fast.optInt("groupId", 0);
            fast.optString("creater", "");
            fast.optLong("createdTime", 0l);
            fast.optString("updater", "");
            fast.optLong("updateTime", 0l);
        } catch (Exception e) {

        }
    }

    @Override
    public void onGetGroupUsersResult(String siteId, String groupuser) {
        try {

            JSONObject body = new JSONObject(groupuser).getJSONObject("body");
            body.optString("groupid");
            body.optString("type", "");
            JSONArray jsonArray = body.optJSONArray("users");
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                object.optInt("level");
                object.optString("showname", "");
                object.optInt("status");
                object.optString("USER_ID", "");
                object.optString("username");
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onIMStatus(boolean connected, int status) {
        NLogger.t("IM连接").i("状态：" + status);
        if (connected) {
            sendPushTrail();
            // The login callback fires once, on the first connected status, and then it is
            // dropped.
            if (iMCallback != null) {
                iMCallback.successed();
                iMCallback = null;
            }
        }
    }

    @Override
    public void onSettingsInfo(String siteId, String param1, String param2, int autoconnect, int enable_evaluate, String param3) {
        NConversationManager conversationManager = getConversationManager();
        if (conversationManager != null) {
            conversationManager.autoconnect = autoconnect;
            conversationManager.enable_evaluate = enable_evaluate;
        }
        if (nChatUICoreListener != null) {
            nChatUICoreListener.onNotifySettingsInfo(param1, param2, param3);
        }
    }

    @Override
    public void onNotifyErrorMsg(String siteId, JSONObject errObject) {
        try {
            String errmsg = null;
            //解析错误提示
            errmsg = errObject.optString("description", "未查询到错误信息");
            NLogger.t("系统异常通知").e("系统错误信息", errmsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendConversationAssociateResult(String taskId, int status, String converId, int expires, String userId) {
        SDKCoreManager.getInstance().sendConversationAssociateResult(taskId, status, converId, expires, userId);
    }

    public void sendConversationAssociate(final String converId, final String visitorId, final String description, final int expires, String extraValue, final NConversationAssociate.NCooperateTargets... arrays) {
        SDKCoreManager.getInstance().sendConversationAssociate(converId, visitorId, description, expires, extraValue, arrays);
    }

    public void sendValuationMsg(int score, String content, RemoteEvaluationConversion.NtEvaluation... evaluations) {
        SDKCoreManager.getInstance().sendEvaluation(uiConverId, score, content, evaluations);
    }

    public void sendDefaultTrail(String converId) {
        SDKCoreManager.getInstance().sendDefaultTrail(converId);
    }

    public void joinConversation(String converId, int user) {
        SDKCoreManager.getInstance().joinConversation(converId, user);
    }
}
