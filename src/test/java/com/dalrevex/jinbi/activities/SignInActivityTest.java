/*
 * Tests the daily sign-in screen against the shop server. Each test starts from empty welfare and
 * sign-in tables, seeds sign-ins with signed(), then opens the screen with open(), which waits for
 * the reward ruler. The tests check that signing in marks today, pays gold once plus the three-day
 * reward, and is refused for a second screen opened before the sign-in. They also check what a
 * make-up does when a day is missing and when none is.
 */
package com.dalrevex.jinbi.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.SignInActivity;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.view.RulerProgressView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SignInActivityTest extends Screens {

    /**
     * Without welfare offers (those are the welfare dialog's job) the button signs in at once; each
     * test begins with no one signed.
     */
    @Before
    public void noWelfareOffersNorSignIns() {
        for (String table : new String[]{"welfareActivities", "signins"}) {
            JsonArray rows = shop.state.table(table);
            // The arrays are the server's live tables, so emptying them in place takes effect on
            // the next request.
            while (rows.size() > 0) {
                rows.remove(0);
            }
        }
    }

    private static SignInActivity open(int userId) throws Exception {
        SpUtil.put(RuntimeEnvironment.getApplication(), "user_id", userId);
        final SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // the rewards are asked for once the record is in
        final RulerProgressView ruler = activity.findViewById(R.id.reward_progress);
        waitFor(() -> ruler.getRewardModel() != null);
        return activity;
    }

    /** The calendar's cell of the day of this month. */
    private static TextView dayCell(SignInActivity activity, int day) {
        List<TextView> views = new ArrayList<>();
        // Takes the first visible cell whose text is exactly the day's number.
        collect(activity.findViewById(R.id.calendar_view), views);
        for (TextView view : views) {
            if (view.getText().toString().equals(String.valueOf(day))) {
                return view;
            }
        }
        throw new AssertionError("no day " + day);
    }

    /**
     * Writes a sign-in row straight into the server's table for the user on the given day, at
     * 09:00, in the form yyyy-MM-ddTHH:mm:ss.
     */
    private static void signed(int userId, Calendar day) {
        JsonObject record = new JsonObject();
        record.addProperty("UserID", userId);
        record.addProperty("IsBq", 0);
        record.addProperty("setTime", new SimpleDateFormat("yyyy-MM-dd'T'09:00:00", Locale.CHINA).format(day.getTime()));
        shop.state.table("signins").add(record);
    }

    @Test
    public void signTodayMarksTheCalendarGivesGoldOnceAndTheThirdDayReward() throws Exception {
        // two days of this month signed already: today's sign-in reaches the 3-day reward
        Calendar day = Calendar.getInstance();
        int today = day.get(Calendar.DAY_OF_MONTH);
        // Signs the first two days of the month other than today, for example the 1st and 2nd, or
        // the 1st and 3rd when today is the 2nd.
        for (int d = 1, n = 0; n < 2; d++) {
            if (d != today) {
                day.set(Calendar.DAY_OF_MONTH, d);
                signed(1002, day);
                n++;
            }
        }
        // Both screens load before either one signs in, so the second still shows today as
        // unsigned.
        SignInActivity first = open(1002);
        SignInActivity second = open(1002);
        // An unsigned day is drawn in a colour other than white; after the sign-in it turns white.
        assertNotEquals(Color.WHITE, dayCell(first, today).getCurrentTextColor());

        click(first.findViewById(R.id.button_daily_sign));
        waitFor(() -> dialogShows("签到成功"));
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("签到成功，获得2金币，本月签满3天，另得5金币"));
        // 20 seeded gold, plus 2 for today and 5 for the third signed day of the month.
        assertEquals(20 + 2 + 5, gold(1002));
        clickDialog("确定");
        assertEquals(Color.WHITE, dayCell(first, today).getCurrentTextColor());

        // the second screen still shows today unsigned: the server refuses, and gives nothing
        click(second.findViewById(R.id.button_daily_sign));
        waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(27, gold(1002));
        int rows = 0;
        for (JsonElement row : shop.state.table("signins")) {
            rows += row.getAsJsonObject().get("UserID").getAsInt() == 1002 ? 1 : 0;
        }
        // Two seeded rows plus the single row for today's sign-in; the refused attempt added none.
        assertEquals(3, rows);
    }

    @Test
    public void aMakeUpLeavesTodayToSign() throws Exception {
        SignInActivity activity = open(1001);
        click(activity.findViewById(R.id.button_sign));
        clickDialog("补签");
        // on the 1st of a month there is no day to make up, and the shop refuses
        waitFor(() -> dialogShows("确定") || ShadowToast.getTextOfLatestToast() != null);
        assertEquals("签到", ((TextView) activity.findViewById(R.id.button_daily_sign)).getText().toString());
    }

    @Test
    public void makeUpIsRefusedWhenNoDayBeforeTodayIsMissing() throws Exception {
        Calendar day = Calendar.getInstance();
        // Signs every day from the 1st through today, today included, so no earlier day is
        // missing.
        for (int d = 1; d <= Calendar.getInstance().get(Calendar.DAY_OF_MONTH); d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            signed(1001, day);
        }
        int before = gold(1001);
        SignInActivity activity = open(1001);
        // The make-up button is still shown. The server does the refusing, and no gold moves.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_sign).getVisibility());
        click(activity.findViewById(R.id.button_sign));
        clickDialog("补签");
        waitFor(() -> "本月没有需要补签的日期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, gold(1001));
    }
}
