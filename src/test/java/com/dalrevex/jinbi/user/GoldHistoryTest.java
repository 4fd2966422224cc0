/*
 * Spends gold two ways for user 1001: joining lucky-gold stage 1 and ordering gift 3 through
 * PlaceOrderTest's helpers. It then checks that the gold history lists both spends newest first,
 * each with the amount and the balance left after it.
 */
package com.dalrevex.jinbi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.GoldHistoryActivity;
import com.dalrevex.jinbi.activity.LuckyGoldDetailActivity;
import com.dalrevex.jinbi.activity.PayOrderActivity;
import com.dalrevex.jinbi.order.PlaceOrderTest;

import org.junit.Test;

public class GoldHistoryTest extends UserTest {

    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_description)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_gold_added)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_gold_remain)).getText();
    }

    @Test
    public void showsTheGoldSpentOnALuckyGoldStageAndOnAnOrder() throws Exception {
        loginAs(1001);
        LuckyGoldDetailActivity stage = open(LuckyGoldDetailActivity.class, new Intent().putExtra("id", "1"));
        TextView name = stage.findViewById(R.id.tv_gold_detatils_name);
        waitFor(() -> name.getText().length() > 0);
        click(stage.findViewById(R.id.bt_gold_india_have));
        press("确定");
        // Waiting on the server balance makes sure the stage entry is written before the order:
        // 5000 minus the 10 that row 1 shows gives 4990.
        waitFor(() -> shop.state.user(1001).get("ValidGold").getAsInt() == 4990);
        PayOrderActivity order = PlaceOrderTest.confirm(1001, "3", 1);
        PlaceOrderTest.submit(order);
        waitFor(order::isFinishing);

        ListView list = open(GoldHistoryActivity.class, new Intent()).findViewById(R.id.list_view);
        // Four rows are expected, of which the top three are checked: the two made here and an
        // exchange of 3000 that the test does not make.
        waitFor(() -> list.getAdapter().getCount() == 4);
        // The order number is not fixed, so a pattern is used; the balance is 4990 − 300 = 4690.
        assertTrue(row(list, 0).matches("说明：兑换礼品，订单J\\d+ 金币：-300 余额：4690"));
        assertEquals("说明：金币夺宝第1024期 金币：-10 余额：4990", row(list, 1));
        assertEquals("说明：兑换礼品 金币：-3000 余额：5000", row(list, 2));
    }
}
