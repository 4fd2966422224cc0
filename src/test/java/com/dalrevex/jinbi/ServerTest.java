package com.dalrevex.jinbi;

import static org.junit.Assert.fail;

import android.os.Looper;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.Callable;

import server.shop.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: a fresh shop server on a free port of this machine for each test class,
 * named by the setting the app reads ({@code jinbi.server}) before the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class ServerTest {
    protected static ShopServer shop;

    @BeforeClass
    public static void startServers() throws Exception {
        shop = new ShopServer();
        System.setProperty("jinbi.server", shop.start(0));
    }

    @AfterClass
    public static void stopServers() {
        shop.stop();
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
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
