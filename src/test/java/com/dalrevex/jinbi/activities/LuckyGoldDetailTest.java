/*
 * Tests the detail screen of one lucky-gold stage against the shop server's state. detail() stores
 * a user id, opens the screen for a stage id and waits for the stage name to arrive; codes() reads
 * the user's codes from the grid as a single string. The test joins three times: with too little
 * gold, with enough, and after the stage's joined count is raised to 19. It checks the gold taken,
 * the codes shown and the lucky code drawn. Codes count up from 10000001, so the nth code joined
 * is 10000000 + n.
 */
package com.dalrevex.jinbi.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.TextView;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.LuckyGoldDetailActivity;
import com.dalrevex.jinbi.util.SpUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LuckyGoldDetailTest extends Screens {

    private static LuckyGoldDetailActivity detail(int userId, String stageId) throws Exception {
        SpUtil.put(RuntimeEnvironment.getApplication(), "user_id", userId);
        final LuckyGoldDetailActivity activity = Robolectric.buildActivity(LuckyGoldDetailActivity.class,
                new Intent().putExtra("id", stageId)).setup().get();
        final TextView name = activity.findViewById(R.id.tv_gold_detatils_name);
        // The stage loads asynchronously; returning before the name is shown would let callers
        // read an empty screen.
        waitFor(() -> name.getText().length() > 0);
        return activity;
    }

    /**
     * Each cell's visible texts end in "|". Three codes read "10000001|10000002|10000003|", and no
     * codes read "".
     */
    private static String codes(LuckyGoldDetailActivity activity) {
        Adapter codes = LuckyGoldTest.adapter(activity, R.id.gv_gold_india_detail_have_name);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < codes.getCount(); i++) {
            s.append(texts(codes.getView(i, null, null)));
        }
        return s.toString();
    }

    @Test
    public void joinTakesGoldForCodesNotEnoughGoldIsRefusedTheLastCodeDraws() throws Exception {
        // 20 gold buys no 3 codes at 10
        LuckyGoldDetailActivity poor = detail(1002, "1");
        assertEquals("10000001|10000002|10000003|", codes(poor));
        click(poor.findViewById(R.id.bt_increase));
        click(poor.findViewById(R.id.bt_increase));
        // Each increase adds one code's worth: 10 gold becomes 30 after two clicks.
        assertEquals("30", ((TextView) poor.findViewById(R.id.et_gold_count)).getText().toString());
        click(poor.findViewById(R.id.bt_gold_india_have));
        clickDialog("确定");
        waitFor(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refused join leaves user 1002's 20 gold untouched and the join button clickable
        // again.
        assertEquals(20, gold(1002));
        assertTrue(poor.findViewById(R.id.bt_gold_india_have).isClickable());

        final LuckyGoldDetailActivity activity = detail(1001, "1");
        // User 1001 holds no code of stage 1. One join at 10 gold takes 5000 down to 4990 and
        // hands out the 4th code, 10000004, after the three codes held by 1002.
        assertEquals("", codes(activity));
        click(activity.findViewById(R.id.bt_gold_india_have));
        clickDialog("确定");
        waitFor(() -> codes(activity).equals("10000004|"));
        assertEquals("成功获取1个夺宝号码：10000004", ShadowToast.getTextOfLatestToast());
        assertEquals(4990, gold(1001));
        assertTrue(texts(activity.getWindow().getDecorView()).contains("4人次已参与"));

        // the code that fills the stage draws it: one of its codes is lucky
        JsonObject stage = shop.state.find("dbStages", "id", "1");
        // With 19 joined, the next code is the 20th, 10000020, and the server then writes the
        // stage's luckcode.
        stage.addProperty("havejoin", 19);
        click(activity.findViewById(R.id.bt_gold_india_have));
        clickDialog("确定");
        final Button have = activity.findViewById(R.id.bt_gold_india_have);
        waitFor(() -> "本期已结束".equals(have.getText().toString()));
        assertFalse(have.isEnabled());
        TextView lucky = activity.findViewById(R.id.tv_lucky_user);
        assertEquals(View.VISIBLE, lucky.getVisibility());
        assertEquals("幸运号码：" + stage.get("luckcode").getAsString(), lucky.getText().toString());
        assertTrue(codes(activity).contains("10000020"));
    }
}
