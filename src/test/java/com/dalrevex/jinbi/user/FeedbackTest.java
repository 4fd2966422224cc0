/*
 * Seeds twelve messages for user 1002 and checks that the feedback screen pages them ten at a
 * time, oldest at the top. A pull-down refresh puts the older page above the first. Sending a
 * message adds a row, and a reopened screen shows it last. Clearing the messages through the menu
 * empties the list but leaves the other user's messages on the server.
 */
package com.dalrevex.jinbi.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.FeedbackActivity;
import com.dalrevex.jinbi.model.ChatModel;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;

public class FeedbackTest extends UserTest {

    /**
     * The list has a header view, so its adapter is a HeaderViewListAdapter; the wrapped adapter
     * holds only the messages, and position 0 is then the first message.
     */
    private static ListAdapter rows(FeedbackActivity screen) {
        return ((HeaderViewListAdapter) ((ListView) screen.findViewById(R.id.list_view)).getAdapter()).getWrappedAdapter();
    }

    private static String text(ListAdapter rows, int position) {
        return ((ChatModel.Conversation) rows.getItem(position)).getText();
    }

    @Test
    public void pagesOlderQuestionsSendsAndClears() throws Exception {
        loginAs(1002);
        for (int i = 1; i <= 12; i++) {
            JsonObject q = new JsonObject();
            q.addProperty("ID", shop.state.nextId("questions", "ID"));
            q.addProperty("UserID", 1002);
            // i % 2 is 1 for odd i, so 留言1, 留言3 and the other odd messages are questions, and the
            // even ones are the answers.
            q.addProperty("IsQuestion", i % 2);
            q.addProperty("Text", "留言" + i);
            // The minutes run from 11 to 22, so a higher i is newer: i = 1 gives 10:11 and i = 12
            // gives 10:22.
            q.addProperty("CreateTime", "2018-07-01 10:" + (10 + i) + ":00");
            shop.state.table("questions").add(q);
        }
        FeedbackActivity screen = open(FeedbackActivity.class, new Intent());
        ListAdapter rows = rows(screen);
        waitFor(() -> rows.getCount() == 10);
        // The first page is the ten newest, 留言3 to 留言12, with the oldest at position 0.
        assertEquals("留言3", text(rows, 0));
        assertEquals("留言12", text(rows, 9));

        // pulling down brings the older page above
        ((RefreshLayout) screen.findViewById(R.id.refresh_layout)).autoRefresh();
        // The two older messages go above the first page, so the count is 12 and 留言1 is at the
        // top.
        waitFor(() -> rows.getCount() == 12);
        assertEquals("留言1", text(rows, 0));

        ((EditText) screen.findViewById(R.id.et_message)).setText("还没有收到货");
        click(screen.findViewById(R.id.btn_send));
        waitFor(() -> rows.getCount() == 13);
        FeedbackActivity again = open(FeedbackActivity.class, new Intent());
        ListAdapter newest = rows(again);
        // A fresh screen loads only the newest ten again, so the message just sent is the last of
        // them, at position 9.
        waitFor(() -> newest.getCount() == 10);
        assertEquals("还没有收到货", text(newest, 9));

        // Robolectric's shadow delivers the menu item to the activity as if it had been selected
        // from the options menu.
        shadowOf(again).clickMenuItem(R.id.clear_feedback);
        press("确定");
        waitFor(() -> newest.getCount() == 0);
        // the other user's questions stay
        assertEquals(2, shop.state.table("questions").size());
    }
}
