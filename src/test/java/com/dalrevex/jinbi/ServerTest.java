package com.dalrevex.jinbi;

import static org.junit.Assert.fail;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import server.chat.ChatServer;
import server.shop.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: a fresh shop server on a free port of this machine for each test class,
 * named by the setting the app reads ({@code jinbi.server}) before the app starts; and one chat
 * server for all test classes, named by the chat SDK's setting ({@code lorrolor.server}). The chat
 * SDK keeps the addresses the gate gave it for an hour, so its server lives as long as the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class ServerTest {
    protected static ShopServer shop;
    protected static ChatServer chat;

    @BeforeClass
    public static void startServers() throws Exception {
        shop = new ShopServer();
        System.setProperty("jinbi.server", shop.start(0));
        if (chat == null) {
            chat = new ChatServer();
            System.setProperty("lorrolor.server", chat.start(0));
        }
    }

    @AfterClass
    public static void stopServers() {
        shop.stop();
    }

    /**
     * Runs what is left on the main looper, so that ButterKnife's click listeners (one static
     * switch for the whole process) are enabled again for the next test.
     */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the view and runs the main looper (ButterKnife's click listeners ignore a second click
     * until a task they post has run).
     */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies arrive on it), or fails after 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 10000);
    }

    /** As {@link #waitFor(Callable)}, failing after the given time (ms). */
    protected static void waitFor(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** True when the latest dialog is showing and shows the text (a request's loading dialog comes first). */
    protected static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }
}
