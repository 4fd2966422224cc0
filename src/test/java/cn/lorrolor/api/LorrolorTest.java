package cn.lorrolor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import cn.lorrolor.account.XNAccountManager;
import cn.lorrolor.dbcenter.NDbManger;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.ntalkerchatpush.PushManager;
import cn.lorrolor.push.PushManagerFactory;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.ServerTest;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The chat SDK as the app joins it: App.onCreate initialises it (debug off, push on, the site,
 * the notification icon); LoginActivity logs its user in. Against the chat server of ServerTest.
 */
public class LorrolorTest extends ServerTest {
    /** the site id App passes to initSDK */
    private static final String SITE = "YOUR_LORROLOR_SITE_ID";

    /** As LoginActivity.loginLorrolor does it; returns once the SDK has the user logged in. */
    private static void loginLikeLoginActivity(final String uid, final String name) throws Exception {
        if (!Lorrolor.getInstance().hasLogin(uid, name)) {
            Lorrolor.getInstance().login(uid, name, null);
        }
        waitFor(() -> Lorrolor.getInstance().hasLogin(uid, name));
    }

    @Test
    public void appStartFetchesTheServerMapFromTheGateAndSavesIt() throws Exception {
        waitFor(() -> !SDKCoreManager.getInstance().getConfig(SITE, "", "saveServer").toString().isEmpty());

        assertTrue(chat.state.gateCalls.contains(SITE));
        JSONObject saved = new JSONObject(SDKCoreManager.getInstance().<String>getConfig(SITE, "", "saveServer"));
        assertEquals(chat.url(), saved.getString("httpServer_acount"));
        assertEquals(chat.url(), saved.getString("setting_server"));
        assertEquals(chat.url(), saved.getString("pushServer"));
    }

    @Test
    public void loginGetsIdsFromTheServerAndMakesTheUsersMessageStore() throws Exception {
        loginLikeLoginActivity("1001", "jinbi01");

        JsonObject visitor = chat.state.visitorByLogin(SITE, "1001");
        assertNotNull(visitor);
        assertEquals(visitor.get("ntid").getAsString(), XNAccountManager.getInstance().getNtid());
        // the user's own message store, which the history the server keeps for the user lands in
        waitFor(() -> "waiterlorrolor1001".equals(NDbManger.getInstance().getTableName()));
        waitFor(() -> {
            java.util.List<JSONObject> msgs = NDbManger.getInstance().getNDBHelper().selectMsg("kf_9001_template_1", 10, 0);
            return msgs != null && msgs.size() == 3;
        });
        assertTrue(Lorrolor.getInstance().hasLogin("1001", "jinbi01"));
        assertFalse(Lorrolor.getInstance().hasLogin("1002", "jinbi02"));
    }

    @Test
    public void anotherUserLoggingInGetsTheirOwnIdsAndStore() throws Exception {
        loginLikeLoginActivity("1001", "jinbi01");
        String first = XNAccountManager.getInstance().getNtid();

        loginLikeLoginActivity("1002", "jinbi02");

        assertEquals(chat.state.visitorByLogin(SITE, "1002").get("ntid").getAsString(), XNAccountManager.getInstance().getNtid());
        assertFalse(first.equals(XNAccountManager.getInstance().getNtid()));
        // the user's store is opened after the login is told
        waitFor(() -> "waiterlorrolor1002".equals(NDbManger.getInstance().getTableName()));
        assertFalse(Lorrolor.getInstance().hasLogin("1001", "jinbi01"));
    }

    @Test
    public void pushSwitchAndNotifyIconReachThePushLayer() throws Exception {
        loginLikeLoginActivity("1001", "jinbi01");
        final String ntid = XNAccountManager.getInstance().getNtid();
        Application app = RuntimeEnvironment.getApplication();
        final String statusKey = SITE + "/" + ntid + "/" + PushManager.getInstance().getDeviceToken(app);

        // the app goes to the background: with push on, the device asks to be pushed to
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.pause().stop();
        waitFor(() -> chat.state.deviceStatus.containsKey(statusKey), 15000);
        assertEquals(1, chat.state.deviceStatus.get(statusKey).get("status").getAsInt());
        assertTrue(GlobalUtilFactory.checkPushEnable());

        // a message notification carries the icon App gave
        PushManagerFactory.getInstance().showNotify("kf_9001_template_1", "小商", "您好", 0);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
    }
}
