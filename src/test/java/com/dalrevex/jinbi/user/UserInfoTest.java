/*
 * Tests the profile screen against the test server: editing the nickname, gender and baby birthday
 * through dialogs and saving them; verifying user 1002's mobile with a code; and moving user 1001
 * to a new mobile in two code-checked steps. Each test reads codes from the server's record of
 * sent codes and checks the outcome by reopening the screen, reading the server state, or logging
 * in.
 */
package com.dalrevex.jinbi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.ChangeMobileActivity;
import com.dalrevex.jinbi.activity.UserInfoActivity;
import com.dalrevex.jinbi.activity.VerifyMobileActivity;

import org.junit.Test;

public class UserInfoTest extends UserTest {

    /**
     * The nickname turns non-empty once the profile has loaded, so callers read fields only after
     * they are filled.
     */
    private static UserInfoActivity loaded(int userId) throws Exception {
        loginAs(userId);
        UserInfoActivity info = open(UserInfoActivity.class, new Intent());
        TextView nick = info.findViewById(R.id.tv_nickname);
        waitFor(() -> nick.getText().length() > 0);
        return info;
    }

    private static String text(UserInfoActivity info, int id) {
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    /** Asks for a code for the new mobile, and commits it. */
    private static void moveTo(ChangeMobileActivity change, String mobile) throws Exception {
        ((EditText) change.findViewById(R.id.new_mobile_number)).setText(mobile);
        // The toast confirms that the code request was accepted before the server's recorded code
        // for this mobile is typed; the caller checks what the commit leads to.
        click(change.findViewById(R.id.new_mobile_code));
        assertEquals(app().getString(R.string.verify_code_succeed_sent), toast());
        ((EditText) change.findViewById(R.id.new_mobile_content)).setText(shop.sentMobileCode(mobile));
        click(change.findViewById(R.id.new_mobile_commit));
    }

    @Test
    public void editsNicknameGenderAndBabyBirthday() throws Exception {
        UserInfoActivity info = loaded(1001);
        click(info.findViewById(R.id.nickname_layout));
        enter("豆豆妈");
        click(info.findViewById(R.id.gender_layout));
        inDialog(RadioGroup.class).check(R.id.rb_male);
        press("确定");
        click(info.findViewById(R.id.baby_birthday_layout));
        // Month 2 is March, because DatePicker months count from 0; the reloaded screen shows it
        // as 2019年03月05日.
        inDialog(DatePicker.class).updateDate(2019, 2, 5);
        press("确定");
        // a refused mobile, then cancel: the mobile saved stays as shown
        click(info.findViewById(R.id.mobile_layout));
        enter("12345");
        press("取消");
        // The user agreement box is ticked before the commit.
        click(info.findViewById(R.id.cb_user_agreements));
        click(info.findViewById(R.id.button_commit));
        assertEquals(app().getString(R.string.basic_user_info_saved), toast());

        // A second screen loads the profile from the server again, so the checks below see what
        // was saved rather than what was typed.
        UserInfoActivity again = loaded(1001);
        assertEquals("豆豆妈", text(again, R.id.tv_nickname));
        assertEquals("男", text(again, R.id.tv_gender));
        assertTrue(text(again, R.id.tv_baby_birthday).startsWith("2019年03月05日"));
        assertEquals("13800000001", shop.state.user(1001).get("Tel").getAsString());
    }

    @Test
    public void verifiesTheMobile() throws Exception {
        UserInfoActivity info = loaded(1002);
        View verify = info.findViewById(R.id.tv_verification);
        assertEquals(View.VISIBLE, verify.getVisibility());
        click(verify);
        // peek leaves the intent in the queue for follow to take, and keeps it so the result can
        // be delivered against this request below.
        Intent request = shadowOf(info).peekNextStartedActivity();
        VerifyMobileActivity screen = follow(info, VerifyMobileActivity.class);
        click(screen.findViewById(R.id.verification_verify_code));
        assertEquals(app().getString(R.string.verify_code_succeed_sent), toast());
        ((EditText) screen.findViewById(R.id.verification_mobile_code)).setText(shop.sentMobileCode("13800000002"));
        click(screen.findViewById(R.id.verification_mobile_commit));
        waitFor(screen::isFinishing);

        // Robolectric does not pass a finished activity's result back on its own, so the verify
        // screen's result code and intent are handed to the profile screen here.
        shadowOf(info).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitFor(() -> verify.getVisibility() == View.GONE);
        // MobieIsReal is the server field name as the code spells it; 1 means the mobile is now
        // verified.
        assertEquals(1, shop.state.user(1002).get("MobieIsReal").getAsInt());
    }

    @Test
    public void changesTheMobileAndLogsInWithIt() throws Exception {
        UserInfoActivity info = loaded(1001);
        click(info.findViewById(R.id.account_layout));
        ChangeMobileActivity change = follow(info, ChangeMobileActivity.class);
        // The current mobile is confirmed with its own code first; only after that does the
        // new-mobile field appear, which the wait at the end of this step checks.
        click(change.findViewById(R.id.current_verify_code));
        assertEquals(app().getString(R.string.verify_code_succeed_sent), toast());
        ((EditText) change.findViewById(R.id.current_mobile_code)).setText(shop.sentMobileCode("13800000001"));
        click(change.findViewById(R.id.current_mobile_commit));
        waitFor(() -> change.findViewById(R.id.new_mobile_number) != null);

        // another user's mobile is refused by the server
        moveTo(change, "13800000002");
        // 13800000002 is user 1002's mobile, the one verified in verifiesTheMobile.
        assertEquals("该手机号已注册", toast());
        moveTo(change, "13900000009");
        waitFor(change::isFinishing);
        // 10 is the result code the change screen sets when it closes after the new mobile is
        // accepted.
        assertEquals(10, shadowOf(change).getResultCode());

        // The new mobile logs in as 1001 with the unchanged password, and the old one no longer
        // finds an account.
        assertEquals(1001, login("13900000009", "123456"));
        assertEquals(0, login("13800000001", "123456"));
    }
}
