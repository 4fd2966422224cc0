/*
 * Application subclass that starts the app's libraries and exposes static access to itself.
 * MultiDex is installed in attachBaseContext, before onCreate runs. onCreate then sets the release
 * build type and turns off debug logging, and initializes analytics, WeChat, ShareSDK, the X5
 * engine, the Lorrolor push SDK and AndFix patches, in that order. The instance is stored in a
 * static field so static helpers have a Context. getFilePath, getDaoSession and getWxApi all rely
 * on onCreate having run first.
 */
package com.dalrevex.jinbi;

import android.content.Context;

import cn.lorrolor.api.Lorrolor;
import cn.lorrolor.push.NotifyIconCallBack;
import cn.lorrolor.push.PushManagerFactory;
import cn.sharesdk.framework.ShareSDK;

import com.alipay.euler.andfix.patch.PatchManager;
import com.jinbi.network.RootApp;
import com.jinbi.network.common.ApiConstant;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.dalrevex.jinbi.database.DaoMaster;
import com.dalrevex.jinbi.database.DaoSession;
import com.dalrevex.jinbi.util.AppUtil;
import com.dalrevex.jinbi.util.LogUtil;

import java.io.File;

public class App extends RootApp {

    /**
     * Joins the internal files directory and fileName with the platform separator, so "a.txt"
     * gives the files directory path followed by "/a.txt".
     */
    public static String getFilePath(String fileName) {
        return instance.getFilesDir().getAbsolutePath() + File.separator + fileName;
    }

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    private static DaoSession daoSession;
    private static DaoMaster daoMaster;

    /**
     * Created from the shared DaoMaster on the first call and returned unchanged afterwards, so
     * every caller shares one session.
     */
    public static DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = getDaoMaster().newSession();
        }
        return daoSession;
    }

    /**
     * Opens the database named "ujinbi_db" for writing on first use, through DevOpenHelper, with
     * the application instance as Context.
     */
    private static DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(instance, "ujinbi_db", null);
            daoMaster = new DaoMaster(devOpenHelper.getWritableDatabase());
        }
        return daoMaster;
    }

    private static IWXAPI wxApi;

    public static IWXAPI getWxApi() {
        return wxApi;
    }

    private void initUmeng() {
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    private void initWeChat() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void initShareSdk() {
        ShareSDK.initSDK(this);
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs after super so the base context exists, and before onCreate, so classes in
        // secondary dex files can load during startup.
        android.support.multidex.MultiDex.install(this);
    }

    private void initX5() {
        QbSdk.initX5Environment(this, null);
    }

    /**
     * The debug and push flags are set before initSDK so the SDK starts with them; the callback
     * gives the launcher icon for notifications.
     */
    private void initLorrolor() {
        Lorrolor.getInstance().enableDebug(false);
        Lorrolor.getInstance().setPushEnable(true);
        Lorrolor.getInstance().initSDK(getApplicationContext(), "YOUR_LORROLOR_SITE_ID", "");
        PushManagerFactory.getInstance().setNotifyIcon(new NotifyIconCallBack() {
            @Override
            public int notifyIcon() {
                return R.mipmap.ic_launcher;
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ApiConstant.setBuildType(ApiConstant.BuildType.Release);
        LogUtil.setDebug(false);
        // Set before the init calls, so static helpers reached from here on have a non-null
        // instance.
        instance = this;
        initUmeng();
        initWeChat();
        initShareSdk();
        initX5();
        initLorrolor();
        initPatch();
    }

    private void initPatch() {
        // init must run before loadPatch, and it receives the version name read by AppUtil.
        PatchManager patchManager = new PatchManager(this);
        patchManager.init(AppUtil.getVersionName(this));
        patchManager.loadPatch();
    }
}
