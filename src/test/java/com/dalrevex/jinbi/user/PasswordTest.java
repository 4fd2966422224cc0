/*
 * Changes user 1001's password through the screen reached from the account tab of the home screen.
 * It asks for a verification code, types the code the test server recorded and the new password
 * twice, and then logs in on the login screen with the old password and with the new one.
 */
package com.dalrevex.jinbi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.HomeActivity;
import com.dalrevex.jinbi.activity.ModifyPasswordActivity;
import com.dalrevex.jinbi.util.FileCacheUtil;

import org.junit.Test;

public class PasswordTest extends UserTest {

    @Test
    public void newPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        loginAs(1001);
        HomeActivity home = open(HomeActivity.class, new Intent());
        // home caches the profile; the password screen takes the mobile from it
        waitFor(() -> FileCacheUtil.readObject("user_info") != null);
        click(home.findViewById(R.id.navi_account));
        click(home.findViewById(R.id.tv_modify_password));
        // Builds the screen from the intent that the tab's click started, after checking that it
        // targets ModifyPasswordActivity.
        ModifyPasswordActivity screen = follow(home, ModifyPasswordActivity.class);
        assertEquals("13800000001", ((TextView) screen.findViewById(R.id.tv_mobile)).getText().toString());

        click(screen.findViewById(R.id.button_get_verify_code));
        assertEquals(app().getString(R.string.verify_code_succeed_sent), toast());
        ((EditText) screen.findViewById(R.id.edittext_password)).setText("654321");
        ((EditText) screen.findViewById(R.id.edittext_password_second)).setText("654321");
        ((EditText) screen.findViewById(R.id.edittext_verify_code)).setText(shop.sentCode("13800000001"));
        click(screen.findViewById(R.id.button_modify));
        assertEquals(app().getString(R.string.password_modify_succeed), toast());
        // The screen closing itself after the success toast is part of what is checked.
        assertTrue(screen.isFinishing());

        // login clears the stored id first and returns 0 when the login screen asks for
        // confirmation instead of storing a user, so 0 here means the old password was refused.
        assertEquals(0, login("jinbi01", "123456"));
        assertEquals(1001, login("jinbi01", "654321"));
    }
}
