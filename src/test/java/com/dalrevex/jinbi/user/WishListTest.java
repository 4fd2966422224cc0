/*
 * Loads user 1002's wish list and checks that both gifts are shown with their name, ratio and
 * rate. It then deletes the first gift after a confirmation, opens a new screen to show that the
 * deletion reached the server, and clicks the remaining row to open that gift's detail screen.
 */
package com.dalrevex.jinbi.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.GiftDetailActivity;
import com.dalrevex.jinbi.activity.WantedActivity;

import org.junit.Test;

public class WishListTest extends UserTest {

    /**
     * The name, ratio and rate texts of one row, joined by spaces.
     */
    private static String row(View row) {
        return ((TextView) row.findViewById(R.id.tv_wanted_item_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_wanted_item_ratio)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_wanted_item_rate)).getText();
    }

    @Test
    public void listsRemovesAndOpensTheGift() throws Exception {
        loginAs(1002);
        WantedActivity screen = open(WantedActivity.class, new Intent());
        ListView list = screen.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Built once and kept, so its delete button below acts on the gift at position 0.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("儿童保温杯 350ml 20/300 6%", row(first));
        assertEquals("婴儿洗衣液 2kg 20/260 7%", row(list.getAdapter().getView(1, null, list)));

        click(first.findViewById(R.id.delete_button));
        press("确定");
        waitFor(() -> list.getAdapter().getCount() == 1);
        ListView reloaded = open(WantedActivity.class, new Intent()).findViewById(R.id.list_view);
        waitFor(() -> reloaded.getAdapter().getCount() == 1);

        // After the delete, position 0 holds the remaining gift, so the click opens 婴儿洗衣液 2kg;
        // follow checks that a GiftDetailActivity was started and builds it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        TextView gift = follow(screen, GiftDetailActivity.class).findViewById(R.id.tv_gift_name);
        waitFor(() -> "婴儿洗衣液 2kg".equals(gift.getText().toString()));
    }
}
