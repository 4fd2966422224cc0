package com.dalrevex.jinbi.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.GoldHistoryActivity;
import com.dalrevex.jinbi.activity.LuckyGoldDetailActivity;

import org.junit.Test;

public class GoldHistoryTest extends UserTest {

    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_description)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_gold_added)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_gold_remain)).getText();
    }

    // (the gold an order takes is to be shown here too once orders are placed: issue 6)
    @Test
    public void showsTheGoldSpentOnALuckyGoldStage() throws Exception {
        loginAs(1001);
        LuckyGoldDetailActivity stage = open(LuckyGoldDetailActivity.class, new Intent().putExtra("id", "1"));
        TextView name = stage.findViewById(R.id.tv_gold_detatils_name);
        waitFor(() -> name.getText().length() > 0);
        click(stage.findViewById(R.id.bt_gold_india_have));
        press("确定");
        waitFor(() -> shop.state.user(1001).get("ValidGold").getAsInt() == 4990);

        ListView list = open(GoldHistoryActivity.class, new Intent()).findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("说明：金币夺宝第1024期 金币：-10 余额：4990", row(list, 0));
        assertEquals("说明：兑换礼品 金币：-3000 余额：5000", row(list, 1));
    }
}
