/*
 * Tests the web screen and the script bridge it adds as UserModel, against pages the shop server
 * serves. Before each test, openHelpPage stores a user with the stale token "old" and an
 * app_config that names the server as the web domain, then opens the help page. The screen loads
 * that page through the server's login address, signed with the token and a timestamp. js() calls
 * a bridge method by reflection, as page script would, and fetch() reads what the server returns
 * for an address.
 */
package com.dalrevex.jinbi.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.GiftDetailActivity;
import com.dalrevex.jinbi.activity.LuckyGoldActivity;
import com.dalrevex.jinbi.activity.PayOrderActivity;
import com.dalrevex.jinbi.activity.WebViewActivity;
import com.dalrevex.jinbi.model.db.GiftInfoModel;
import com.dalrevex.jinbi.util.SpUtil;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

public class WebViewActivityTest extends Screens {
    private WebViewActivity activity;
    /**
     * The platform WebView that the SDK's view wraps; Robolectric's shadow, which holds the loaded
     * URL and the bridge, works on this inner view.
     */
    private android.webkit.WebView web;

    @Before
    public void openHelpPage() {
        Application app = RuntimeEnvironment.getApplication();
        SpUtil.put(app, "user_id", 1001);
        SpUtil.putString(app, "user_token", "old");
        // the app config names the web site's domain, as HomeActivity stores it from app_config
        SpUtil.putString(app, "app_config", "{\"h5_domain\":\"" + shop.url() + "\",\"domains\":[\"" + shop.url() + "\"]}");
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("url", shop.url() + "/xjyx/help");
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        web = (android.webkit.WebView) ((WebView) activity.findViewById(R.id.web_view)).getView();
    }

    /** Calls the bridge the way the page's script does: window.UserModel.name(args). */
    private Object js(String name, String... args) throws Exception {
        // Takes the first public method with the name that carries @JavascriptInterface. Overloads
        // are not told apart, and the string arguments are passed as they are.
        Object bridge = shadowOf(web).getJavascriptInterface("UserModel");
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)) {
                return method.invoke(bridge, (Object[]) args);
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    /** What the browser gets for the address. */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // With the "\\A" delimiter, next() returns the whole body as one token; an empty body
            // would throw NoSuchElementException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void pageOpensThroughSignedLoginAndTheLoginBridgeRenewsTheToken() throws Exception {
        // The first load is the server's login address rather than the help page: it carries the
        // stale token and has the help page as its redirect.
        String stale = shadowOf(web).getLastLoadedUrl();
        assertTrue(stale, stale.startsWith(shop.url() + "/xjyx/login?") && stale.contains("tokenId=old&"));
        assertTrue(stale, stale.endsWith("&redirect=" + shop.url() + "/xjyx/help"));
        String refused = fetch(stale);
        // For the stale token the server returns a page that calls UserModel.login, asking the app
        // to log in again.
        assertTrue(refused, refused.contains("UserModel.login("));

        // The bridge's login gets a fresh token from the server, and the screen then reloads the
        // login address with it.
        js("login", "{}");
        waitFor(() -> !"old".equals(SpUtil.getString(activity, "user_token")));
        String token = SpUtil.getString(activity, "user_token");
        // The new token is the server's TokenID for user 1001.
        assertEquals(shop.state.user(1001).get("TokenID").getAsString(), token);
        String signed = shadowOf(web).getLastLoadedUrl();
        assertTrue(signed, signed.contains("tokenId=" + token));
        String login = fetch(signed);
        // Once the signature checks out, the login page forwards to the help page.
        assertTrue(login, login.contains("url=" + shop.url() + "/xjyx/help\""));
        assertTrue(fetch(shop.url() + "/xjyx/help").contains("UserModel.checkPage('LuckyGoldActivity')"));

        // a changed parameter breaks the signature
        assertTrue(fetch(signed.replace("timestamp=", "timestamp=9")).contains("UserModel.login("));
    }

    @Test
    public void bridgeOpensGiftPagesOrdersAndTellsTheVersion() throws Exception {
        js("checkGiftDetail", "9006");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftDetailActivity.class.getName(), next.getComponent().getClassName());
        // The gift id reaches the detail screen as the String extra gift_id.
        assertEquals("9006", next.getStringExtra("gift_id"));

        js("checkPage", "LuckyGoldActivity");
        assertEquals(LuckyGoldActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        js("checkPage", "NoSuchActivity");
        // An unknown page name starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // submitOrder takes the order as JSON and opens the payment screen with a "selected" list
        // holding that one gift.
        js("submitOrder", "{\"GiftID\":9006,\"GiftName\":\"声波电动牙刷\",\"Gold\":260,\"GiftNum\":1,\"isJD\":0}");
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), next.getComponent().getClassName());
        GiftInfoModel gift = ((List<GiftInfoModel>) next.getSerializableExtra("selected")).get(0);
        assertEquals(9006, (int) gift.getGiftID());
        assertEquals(1, (int) gift.getGiftNum());

        int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        // getAppVersion returns the package's versionCode as a string.
        assertEquals(String.valueOf(versionCode), js("getAppVersion"));

        // the sign-in from the page ended on 2019-02-01: the page's message is shown instead
        js("dailySign", "签到活动已结束");
        assertEquals("签到活动已结束", ShadowToast.getTextOfLatestToast());
        // The page's message is shown as the toast, and no screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
