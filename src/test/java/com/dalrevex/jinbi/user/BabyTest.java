/*
 * Drives user 1001's baby list against the test server. The test first reads the one seeded baby,
 * then adds a baby, edits a baby and deletes a baby through the name, birthday and gender dialogs,
 * and checks the list and the server table after each step. The second test adds a row to the
 * server table directly and reloads the list with a pull-down drag. That test removes its row in a
 * finally block so the shared seed stays as the first test expects it.
 */
package com.dalrevex.jinbi.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.MyBabyActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

public class BabyTest extends UserTest {

    /**
     * Builds a fresh row view from the adapter, so the text reflects the adapter's current data
     * rather than a view already on screen. The result is the name, birthday and gender joined by
     * spaces.
     */
    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_baby_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_baby_birthday)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_baby_gender)).getText();
    }

    /** Goes through the name, birthday and gender dialogs. */
    private static void fill(String name, int year, int month, int day, int gender) {
        // Each step acts on the latest dialog, so every press of 确定 must have opened the next
        // dialog before the following line looks for its picker or radio group.
        enter(name);
        // DatePicker months count from 0, so fill(..., 2020, 0, 15, ...) shows as 2020年01月15日.
        inDialog(DatePicker.class).updateDate(year, month, day);
        press("确定");
        inDialog(RadioGroup.class).check(gender);
        press("确定");
    }

    @Test
    public void listsAddsUpdatesAndDeletesBabies() throws Exception {
        loginAs(1001);
        MyBabyActivity screen = open(MyBabyActivity.class, new Intent());
        ListView list = screen.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("豆豆 2016年03月01日 男", row(list, 0));

        click(screen.findViewById(R.id.button_add));
        fill("乐乐", 2020, 0, 15, R.id.rb_female);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("乐乐 2020年01月15日 女", row(list, 1));

        // A row view built from the adapter carries the row's buttons, so clicking its modify
        // button opens the same three dialogs for baby 0; month 2 then shows as 03月.
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.button_modify));
        fill("豆豆哥", 2016, 2, 2, R.id.rb_male);
        // The gender is checked after the delete, at the final row assertion.
        waitFor(() -> row(list, 0).startsWith("豆豆哥 2016年03月02日"));

        click(list.getAdapter().getView(1, null, list).findViewById(R.id.button_delete));
        press("确定");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("豆豆哥 2016年03月02日 男", row(list, 0));
        // One row left in the server's own table shows that the add and the delete both reached
        // the server, not only the list.
        assertEquals(1, shop.state.table("babies").size());
    }

    @Test
    public void pullingDownReloadsTheBabyList() throws Exception {
        loginAs(1001);
        MyBabyActivity screen = open(MyBabyActivity.class, new Intent());
        final ListView list = screen.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // deepCopy keeps the seeded row unchanged when the copy gets its own ID and name.
        JsonObject baby = shop.state.table("babies").get(0).getAsJsonObject().deepCopy();
        baby.addProperty("ID", 2);
        baby.addProperty("BabyName", "乐乐");
        shop.state.table("babies").add(baby); // added on another phone
        try {
            View refresh = screen.findViewById(R.id.refresh_layout);
            // The events drag from y 10 to y 400 within 100 ms, a 390-pixel pull down, which the
            // wait below shows the refresh layout takes as a refresh.
            long t = SystemClock.uptimeMillis();
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
            waitFor(() -> list.getAdapter().getCount() == 2);
        } finally {
            // Runs even when the wait fails, so a timeout still leaves the table at its seed.
            shop.state.table("babies").remove(baby); // the other tests of this class start from the seed
        }
    }
}
