/*
 * Tests the lucky-gold list screen through the adapters of its current-stages list and past-stages
 * list. Rows of the current list are found by stage id, and past stages are compared as a
 * space-separated string of stage numbers. The test checks the lucky-star sort, the button of the
 * started stage 1 and of the coming stage 2, setting a reminder on stage 2, and that joining stage
 * 1 opens its detail.
 */
package com.dalrevex.jinbi.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.LuckyGoldActivity;
import com.dalrevex.jinbi.activity.LuckyGoldDetailActivity;
import com.dalrevex.jinbi.model.LuckyGoldNowModel;
import com.dalrevex.jinbi.model.LuckyGoldPastModel;
import com.dalrevex.jinbi.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LuckyGoldTest extends Screens {

    /**
     * Package-visible so that LuckyGoldDetailTest can reuse it. The view is cast to AdapterView,
     * so the id must name a list or a grid.
     */
    static Adapter adapter(android.app.Activity activity, int id) {
        return ((AdapterView<?>) activity.findViewById(id)).getAdapter();
    }

    /** The row of the current stages' list that shows the stage, or -1. */
    private static int row(Adapter now, int stageId) {
        // The row is looked up by stage id, so the test does not depend on the order the server
        // returns stages in.
        for (int i = 0; i < now.getCount(); i++) {
            if (((LuckyGoldNowModel) now.getItem(i)).getId() == stageId) {
                return i;
            }
        }
        return -1;
    }

    private static String pastStages(Adapter past) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < past.getCount(); i++) {
            s.append(((LuckyGoldPastModel) past.getItem(i)).getStageNum()).append(' ');
        }
        // Two stages read "1023 1022"; trim drops the trailing space, and an empty list reads "".
        return s.toString().trim();
    }

    @Test
    public void stagesPastStagesAndReminder() throws Exception {
        SpUtil.put(RuntimeEnvironment.getApplication(), "user_id", 1001);
        LuckyGoldActivity activity = Robolectric.buildActivity(LuckyGoldActivity.class).setup().get();
        final Adapter now = adapter(activity, R.id.list_now_gold_india);
        final Adapter past = adapter(activity, R.id.list_past_gold_india);
        // Both lists must have arrived: stage 2 in the current list and exactly two past stages.
        waitFor(() -> row(now, 2) >= 0 && past.getCount() == 2);
        assertEquals("1023 1022", pastStages(past));
        // lucky stars: the stages won with the least gold first
        click(activity.findViewById(R.id.tv_lucky_star));
        waitFor(() -> pastStages(past).equals("1022 1023"));

        View started = now.getView(row(now, 1), null, null);
        assertEquals("立即参与", ((Button) started.findViewById(R.id.btn_gold_india_partake)).getText().toString());
        assertTrue(texts(started).contains("无线蓝牙耳机|"));
        View coming = now.getView(row(now, 2), null, null);
        Button remind = coming.findViewById(R.id.btn_gold_india_partake);
        assertEquals("开抢提醒", remind.getText().toString());
        click(remind);
        // The condition looks the row up again on each poll and checks the model's reminder flag,
        // which the reply sets.
        waitFor(() -> row(now, 2) >= 0 && ((LuckyGoldNowModel) now.getItem(row(now, 2))).getIsAddRemind());
        // The row view is rebuilt after the change, because the view built earlier still shows the
        // old button.
        remind = now.getView(row(now, 2), null, null).findViewById(R.id.btn_gold_india_partake);
        assertEquals("已设提醒", remind.getText().toString());
        assertFalse(remind.isEnabled());

        started = now.getView(row(now, 1), null, null);
        click(started.findViewById(R.id.btn_gold_india_partake));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(LuckyGoldDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the stage id as a String extra "id", the same one
        // LuckyGoldDetailTest passes.
        assertEquals("1", detail.getStringExtra("id"));
    }
}
