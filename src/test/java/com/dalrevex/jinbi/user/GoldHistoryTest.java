package com.dalrevex.jinbi.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.GoldHistoryActivity;
import com.dalrevex.jinbi.activity.HomeActivity;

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
    public void showsTheGoldAWelfareCodeBrought() throws Exception {
        loginAs(1001);
        HomeActivity home = open(HomeActivity.class, new Intent());
        View fab = home.findViewById(R.id.fab);
        waitFor(() -> fab.getVisibility() == View.VISIBLE);
        click(fab);
        ((EditText) dialog().findViewById(R.id.et_tb_order_code)).setText("TB2024050102");
        click(dialog().findViewById(R.id.bt_submit_tb_order));
        assertEquals(app().getString(R.string.submit_order_finished), toast());

        click(home.findViewById(R.id.navi_account));
        click(home.findViewById(R.id.tv_gold_history));
        ListView list = follow(home, GoldHistoryActivity.class).findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("说明：淘宝下单返金币 金币：100 余额：5100", row(list, 0));
        assertEquals("说明：兑换礼品 金币：-3000 余额：5000", row(list, 1));
    }
}
