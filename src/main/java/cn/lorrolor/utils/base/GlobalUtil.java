package cn.lorrolor.utils.base;

import android.content.Context;
import android.text.TextUtils;

import cn.lorrolor.http.NHttpUitls;
import cn.lorrolor.manager.SDKCoreManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Run-time state of the SDK for one initialisation: who it is (client type, current conversation,
 * template, target), where its media files go, the gate's base URL and the clock offset to the
 * server, and a few helpers over them.
 */
public class GlobalUtil {
    /** 2: visitor SDK, 1: agent app */
    public int clientType = 2;
    public String serverHeader;
    /** server time minus local time, from the gate's reply */
    public long serverTime_correct;
    public String converId;
    public String templateId = "";
    public String toUser;
    public String customerId;
    public int ulevel;
    public boolean initSuccess;
    public boolean isLoadHistory;
    public boolean initListFinish;
    public boolean isShowKFName = true;
    public String leaveMsgNotice;
    /** 1 wifi, 2 mobile, 0 none */
    public int netStatus = 1;
    public String pageLevel;
    public String snapHtml;
    public String snapUrl;
    public String videoTaskId;
    public int vistorIcon;
    public int forbidden;
    /** 0: the plus panel carries the settings entry */
    public int functype;
    /** key of the speech recogniser; none is configured here */
    public String xfyunAppKey = "";
    /** extra parameters of hyper-media page requests */
    public Map<String, String> hyperdata = new HashMap<>();
    /** 0: the history shown in the window comes from the local store */
    private int historyDataMode;

    public String picdir;
    public String picthumbdir;
    public String audiodir;
    public String filedir;
    public String videodir;
    public String videodir_download;

    private String machineId;

    GlobalUtil(Context context) {
        String base = (context == null ? "" : context.getFilesDir().getAbsolutePath()) + "/lorrolor/";
        picdir = base + "pic/";
        picthumbdir = base + "picthumb/";
        audiodir = base + "audio/";
        filedir = base + "file/";
        videodir = base + "video/";
        videodir_download = base + "videodownload/";
    }

    public boolean checkNetState() {
        return NHttpUitls.isNetWorkConnected(GlobalUtilFactory.appContext);
    }

    /** A stable id of this installation, made once and kept in the config store. */
    public synchronized String getMachineId() {
        if (TextUtils.isEmpty(machineId)) {
            String saved = SDKCoreManager.getInstance().getConfig("machineId", "", "NMachineid");
            if (TextUtils.isEmpty(saved)) {
                saved = UUID.randomUUID().toString().replace("-", "");
                SDKCoreManager.getInstance().saveConfig("machineId", saved, "NMachineid");
            }
            machineId = saved;
        }
        return machineId;
    }

    /** The id a guest (no user logged in) is known by. */
    public String getDefaultUserId() {
        return "guest" + getMachineId();
    }

    /**
     * The user id to log in with: the host's id as given; encrypted ids go as they are and the
     * account service decrypts them.
     */
    public String getUserId(String encryptId) {
        return encryptId == null ? null : encryptId.trim();
    }

    /** A new id for an audio (1) or video (2) call task in the conversation: it starts with its id. */
    public String getVideoTaskId(int remoteType) {
        return converId + "_" + remoteType + "_" + UUID.randomUUID().toString().replace("-", "");
    }

    public void createFileDirs(String... dirs) {
        for (String dir : dirs) {
            if (!TextUtils.isEmpty(dir)) {
                new File(dir).mkdirs();
            }
        }
    }

    public int getHistoryDataMode() {
        return historyDataMode;
    }

    /** The current time on the server's clock. */
    public long getTime_millis() {
        return System.currentTimeMillis() + serverTime_correct;
    }
}
