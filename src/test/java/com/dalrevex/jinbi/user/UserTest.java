package com.dalrevex.jinbi.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.ServerTest;
import com.dalrevex.jinbi.activity.LoginActivity;
import com.dalrevex.jinbi.util.SpUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Base of the account screens' tests: a logged-in user, dialogs, the login screen. */
abstract class UserTest extends ServerTest {

    /**
     * ButterKnife takes no click until a runnable posted by the last one has run on the main
     * looper; a test elsewhere that ends before it runs would leave every later click ignored.
     */
    @Before
    public void takeClicks() throws Exception {
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void loginAs(int userId) {
        SpUtil.put(app(), "user_id", userId);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The started activity the screen asked for, built and shown. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    /** The first view of the type under the root (showing the text, unless it is null). */
    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of the type in the latest dialog. */
    static <T extends View> T inDialog(Class<T> type) {
        return find(dialog().getWindow().getDecorView(), type, null);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the button of the latest dialog that shows the text. */
    static void press(String button) {
        click(find(dialog().getWindow().getDecorView(), TextView.class, button));
    }

    /** Types the text into the edit box of the latest dialog and confirms it. */
    static void enter(String text) {
        inDialog(EditText.class).setText(text);
        press("确定");
    }

    /** Waits for the next toast and returns it. */
    static String toast() throws Exception {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** Logs in on the login screen: the user id stored, or 0 when it asks to confirm the account. */
    static int login(String account, String password) throws Exception {
        SpUtil.put(app(), "user_id", 0);
        ShadowDialog.reset();
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.edittext_account)).setText(account);
        ((EditText) login.findViewById(R.id.edittext_password)).setText(password);
        click(login.findViewById(R.id.button_login));
        waitFor(() -> SpUtil.get(app(), "user_id") != 0 || dialogShows("确定"));
        return SpUtil.get(app(), "user_id");
    }
}
