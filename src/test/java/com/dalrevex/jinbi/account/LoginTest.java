/*
 * Drives the login screens with Robolectric against the shop server that ServerTest starts. Each
 * test builds an activity, types into its fields and clicks through click() so the main looper
 * runs, then waits with waitFor for the server's reply to reach the screen. Results are read from
 * the queue of started activities, from toasts and dialogs, and from what SpUtil stored under
 * user_id and user_token. Code logins first ask the server for a code and then read back the code
 * it sent through shop.sentCode, so no test depends on a fixed code.
 */
package com.dalrevex.jinbi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dalrevex.jinbi.App;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.ServerTest;
import com.dalrevex.jinbi.activity.BindAccountActivity;
import com.dalrevex.jinbi.activity.ConfirmUserActivity;
import com.dalrevex.jinbi.activity.HomeActivity;
import com.dalrevex.jinbi.activity.LoginActivity;
import com.dalrevex.jinbi.activity.RegisterActivity;
import com.dalrevex.jinbi.activity.UserAgreementsActivity;
import com.dalrevex.jinbi.model.UserInfoModel;
import com.dalrevex.jinbi.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTest {
    /**
     * The Robolectric application: it supplies the string resources the expected toasts are built
     * from, and it is the SpUtil store that the screens write to and the asserts read.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Sets the text directly, with no key events; a missing id gives a NullPointerException, and a
     * view that is not an EditText gives a ClassCastException.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** The next screen the activity started (the permission request has no component). */
    private static String nextScreen(Activity activity) {
        // getNextStartedActivity pops one intent per call, so the loop throws away intents with no
        // component and consumes the first real screen; a second call returns the screen started
        // after it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        // Null when nothing with a component was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * The login screen keeps its pages as fragments; these tests use index 0 as the password page
     * and index 1 as the code page that tv_vcode_login switches to.
     */
    private static View page(LoginActivity login, int index) {
        return login.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** Asks for a code for the mobile on the screen and waits for the server's reply. */
    private void requestCode(View root, String mobile, int mobileId, int buttonId) throws Exception {
        type(root, mobileId, mobile);
        click(root.findViewById(buttonId));
        // The success toast is the only sign that the server has answered, so the wait polls the
        // latest toast's text.
        waitFor(() -> "验证码已发送".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Clearing the toasts means a later check on the latest toast cannot match this success
        // message.
        ShadowToast.reset();
    }

    @Test
    public void appStartsAtLoginAndAStoredUserGoesHome() {
        // The application's static instance and the API object behind getWxApi exist as soon as
        // Robolectric has created the App.
        assertNotNull(App.getInstance());
        assertNotNull(App.getWxApi());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no user_id stored, the login screen starts nothing.
        assertNull(nextScreen(login));

        // A stored user id alone is enough to skip login: the next screen is HomeActivity and the
        // login screen finishes itself.
        SpUtil.put(app, "user_id", 1001);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), nextScreen(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void passwordLogin() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = page(login, 0);

        click(page.findViewById(R.id.button_login));
        // No waitFor is needed here, because an empty account is refused at once with the
        // account_null_msg toast.
        assertEquals(app.getString(R.string.account_null_msg), ShadowToast.getTextOfLatestToast());

        // A wrong password for jinbi01 produces a dialog, as the comment below describes.
        type(page, R.id.edittext_account, "jinbi01");
        type(page, R.id.edittext_password, "654321");
        click(page.findViewById(R.id.button_login));
        // any login error asks to confirm the account by its mobile, in place of the server's message
        waitFor(() -> dialogShows("取消"));
        // Cancelling that dialog leaves the account_null_msg toast as the latest one and stores no
        // user (user_id reads 0).
        clickDialogButton("取消");
        assertEquals(app.getString(R.string.account_null_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(0, SpUtil.get(app, "user_id"));

        // With the right password, jinbi01 logs in as user 1001, a non-empty token is stored, and
        // the screen finishes after starting HomeActivity.
        type(page, R.id.edittext_password, "123456");
        click(page.findViewById(R.id.button_login));
        waitFor(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextScreen(login));
        assertEquals(1001, SpUtil.get(app, "user_id"));
        assertTrue(SpUtil.getString(app, "user_token").length() > 0);
    }

    @Test
    public void smsCodeLoginChecksTheCodeItself() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_vcode_login));
        View page = page(login, 1);
        requestCode(page, "13800000002", R.id.edittext_mobile, R.id.button_verify_code);

        // Picks a code that differs from the one the server sent: "000000", or "111111" when
        // "000000" was the code sent. The wrong-code case therefore holds whatever code the server
        // chose.
        type(page, R.id.edittext_code, "000000".equals(shop.sentCode("13800000002")) ? "111111" : "000000");
        click(page.findViewById(R.id.button_login));
        // The toast is read without waiting, so this refusal comes from the screen's own check
        // against the code it received.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(page, R.id.edittext_code, shop.sentCode("13800000002"));
        click(page.findViewById(R.id.button_login));
        waitFor(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextScreen(login));
        // Mobile 13800000002 belongs to the seeded user 1002.
        assertEquals(1002, SpUtil.get(app, "user_id"));
    }

    @Test
    public void registerThenLogInAsThatUser() throws Exception {
        final LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(page(start, 0).findViewById(R.id.button_register));
        // Registration is started for a result, so its intent comes from the for-result queue. The
        // same intent builds RegisterActivity and later delivers that screen's result back to
        // start.
        Intent asked = shadowOf(start).getNextStartedActivityForResult().intent;
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, asked).setup().get();
        View root = register.getWindow().getDecorView();
        click(register.findViewById(R.id.tv_user_agreements));
        assertEquals(UserAgreementsActivity.class.getName(), nextScreen(register));
        // The agreements screen is built only to check that it opens; nothing from it is used.
        Robolectric.buildActivity(UserAgreementsActivity.class).setup();

        requestCode(root, "13900000009", R.id.edittext_mobile, R.id.button_verify_code);
        type(root, R.id.edittext_verify_code, shop.sentCode("13900000009"));
        // Clicking the birthday field opens a date dialog, and confirming it fills the field with
        // the date the dialog shows.
        click(register.findViewById(R.id.edittext_baby_birthday));
        clickDialogButton("确定");
        click(register.findViewById(R.id.cb_user_agreements));
        click(register.findViewById(R.id.button_register));
        waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        UserInfoModel user = (UserInfoModel) shadowOf(register).getResultIntent().getSerializableExtra("user");
        // The result intent carries the new user as a serializable "user" extra, with the mobile
        // that was registered.
        assertEquals("13900000009", user.getMobile());
        // LoginActivity takes the registered user as logged in
        shadowOf(start).receiveResult(asked, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals(HomeActivity.class.getName(), nextScreen(start));

        // logged out, a code login finds the same user
        SpUtil.put(app, "user_id", 0);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_vcode_login));
        View page = page(login, 1);
        requestCode(page, "13900000009", R.id.edittext_mobile, R.id.button_verify_code);
        type(page, R.id.edittext_code, shop.sentCode("13900000009"));
        click(page.findViewById(R.id.button_login));
        waitFor(login::isFinishing);
        // The code login must land on the id that the registration returned, which shows the
        // server kept the new user under that mobile.
        assertEquals(user.getUserId(), SpUtil.get(app, "user_id"));
    }

    @Test
    public void thirdPartySignInIsUnavailable() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.button_wx_login));
        // The extra idle lets any task posted by the click run before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("不可用"));
        // A refused sign-in starts no screen and stores no user.
        assertNull(nextScreen(login));
        assertEquals(0, SpUtil.get(app, "user_id"));
    }

    @Test
    public void bindAccountAndConfirmUserVerifyACodeAgainstTheServer() throws Exception {
        Intent bind = new Intent(app, BindAccountActivity.class).putExtra("openId", "wx-open-1").putExtra("platformId", 1);
        final BindAccountActivity binding = Robolectric.buildActivity(BindAccountActivity.class, bind).setup().get();
        View root = binding.getWindow().getDecorView();
        // The bind screen asks for a code the same way as the login pages, with the same field and
        // button ids.
        requestCode(root, "13800000001", R.id.edittext_mobile, R.id.button_verify_code);
        type(root, R.id.edittext_verify_code, shop.sentCode("13800000001"));
        click(binding.findViewById(R.id.button_bind_account));
        waitFor(binding::isFinishing);
        // Binding mobile 13800000001 returns its owner, user 1001, in the result intent's "user"
        // extra.
        assertEquals(1001, ((UserInfoModel) shadowOf(binding).getResultIntent().getSerializableExtra("user")).getUserId());

        // Marks user 1002 as abnormal in the server's state; the last assert checks that
        // confirming by code set the flag back to 0.
        shop.state.user(1002).addProperty("abnormal", 1);
        final ConfirmUserActivity confirm = Robolectric.buildActivity(ConfirmUserActivity.class).setup().get();
        root = confirm.getWindow().getDecorView();
        // This screen uses its own ids for the code button and the code field (tv_verify_code,
        // et_code).
        requestCode(root, "13800000002", R.id.edittext_mobile, R.id.tv_verify_code);
        type(root, R.id.et_code, shop.sentCode("13800000002"));
        click(confirm.findViewById(R.id.tv_confirm));
        waitFor(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertEquals(0, shop.state.user(1002).get("abnormal").getAsInt());
    }

    /**
     * Clicks the first view in the latest dialog whose text contains the given text;
     * FIND_VIEWS_WITH_TEXT matches contained text without regard to case. It does not check that
     * the dialog is showing, and it fails with IndexOutOfBoundsException when nothing matches.
     * performClick runs without idling the looper.
     */
    private static void clickDialogButton(String text) {
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        decor.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
