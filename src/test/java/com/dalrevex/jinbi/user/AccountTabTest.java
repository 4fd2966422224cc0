/*
 * Logs in as user 1002, opens the account tab of the home screen and clicks each of its rows in
 * turn, checking which activity each row starts. It then logs out and checks that the login screen
 * is started and that the stored user id is back to 0. The started screens are never built, so
 * every click is made on the same home screen.
 */
package com.dalrevex.jinbi.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.AboutActivity;
import com.dalrevex.jinbi.activity.AddressActivity;
import com.dalrevex.jinbi.activity.FeedbackActivity;
import com.dalrevex.jinbi.activity.GiftOrderActivity;
import com.dalrevex.jinbi.activity.GoldHistoryActivity;
import com.dalrevex.jinbi.activity.HomeActivity;
import com.dalrevex.jinbi.activity.LoginActivity;
import com.dalrevex.jinbi.activity.ModifyPasswordActivity;
import com.dalrevex.jinbi.activity.MyBabyActivity;
import com.dalrevex.jinbi.activity.RefundActivity;
import com.dalrevex.jinbi.activity.SignInActivity;
import com.dalrevex.jinbi.activity.UserInfoActivity;
import com.dalrevex.jinbi.activity.WantedActivity;
import com.dalrevex.jinbi.util.SpUtil;

import org.junit.Test;

public class AccountTabTest extends UserTest {

    @Test
    public void opensEachScreenAndLogsOut() throws Exception {
        loginAs(1002);
        HomeActivity home = open(HomeActivity.class, new Intent());
        click(home.findViewById(R.id.navi_account));
        // the user's name and gold on the tab: HomeActivityTest
        int[] rows = {R.id.tv_user_info, R.id.tv_gift_order, R.id.tv_refund, R.id.tv_address, R.id.tv_wanted,
                R.id.tv_my_baby, R.id.tv_gold_history, R.id.tv_sign_in, R.id.tv_feedback, R.id.tv_modify_password, R.id.tv_about};
        // Pairs with rows by index: both arrays hold 11 entries, and screens[i] is the activity
        // that rows[i] must start, so a new row needs its screen added at the same position.
        Class<?>[] screens = {UserInfoActivity.class, GiftOrderActivity.class, RefundActivity.class, AddressActivity.class,
                WantedActivity.class, MyBabyActivity.class, GoldHistoryActivity.class, SignInActivity.class,
                FeedbackActivity.class, ModifyPasswordActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(home.findViewById(rows[i]));
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity started by its own click and not one left over from an earlier row.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        click(home.findViewById(R.id.tv_logout));
        // Runs the tasks queued on the main looper before the started activity and the stored id
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // 0 is also the value UserTest.login writes to mean that nobody is logged in.
        assertEquals(0, SpUtil.get(app(), "user_id"));
    }
}
