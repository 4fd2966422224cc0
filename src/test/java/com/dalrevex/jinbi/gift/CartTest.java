/*
 * Tests the cart through the app's database and the shop server. Adding from a gift's detail
 * writes rows to GIFT_INFO_MODEL, one per gift and size, with the count capped by the gift's
 * maximum. The cart tab on Home then selects rows, totals their prices, changes counts, deletes
 * rows and submits the selection to order confirmation. The @Before method clears the table, so
 * each test counts from an empty cart; cartRows and addToCart are also used by GiftDetailTest.
 */
package com.dalrevex.jinbi.gift;

import static com.dalrevex.jinbi.gift.Screens.clickDialog;
import static com.dalrevex.jinbi.gift.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dalrevex.jinbi.App;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.ServerTest;
import com.dalrevex.jinbi.activity.GiftDetailActivity;
import com.dalrevex.jinbi.activity.HomeActivity;
import com.dalrevex.jinbi.activity.PayOrderActivity;
import com.dalrevex.jinbi.adapter.TabPagerAdapter;
import com.dalrevex.jinbi.model.db.GiftInfoModel;
import com.dalrevex.jinbi.view.CustomViewPager;
import com.dalrevex.jinbi.view.SingleRadioButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class CartTest extends ServerTest {

    @Before
    public void signIn() {
        // Deleting every cart row makes assertions such as {3=1} reflect only what this test
        // added.
        Screens.signIn(1001, shop.url());
        App.getDaoSession().getGiftInfoModelDao().deleteAll();
    }

    /** GIFT_ID -> GIFT_NUM of table GIFT_INFO_MODEL in the app's database ujinbi_db. */
    static Map<Integer, Integer> cartRows() {
        // The table is read with raw SQL, so the checks see what is stored rather than what the
        // dao caches.
        SQLiteDatabase db = App.getDaoSession().getDatabase();
        assertTrue(db.getPath().endsWith("/ujinbi_db"));
        // A TreeMap sorts by gift id, so toString gives a fixed order such as "{3=2, 4=1}".
        Map<Integer, Integer> rows = new TreeMap<>();
        try (Cursor cursor = db.rawQuery("SELECT GIFT_ID, GIFT_NUM FROM GIFT_INFO_MODEL", null)) {
            while (cursor.moveToNext()) {
                // If a gift has rows in several sizes, only the count of the last row read is
                // kept.
                rows.put(cursor.getInt(0), cursor.getInt(1));
            }
        }
        return rows;
    }

    static GiftDetailActivity addToCart(String giftId) throws Exception {
        // open returns only after the detail's stock at the default address shows, so the
        // add-to-cart click acts on loaded data.
        GiftDetailActivity detail = GiftDetailTest.open(giftId);
        click(detail.findViewById(R.id.bt_add_cart));
        return detail;
    }

    @Test
    public void addingAGiftAgainRaisesItsCountAndTheBadgeCountsTheCart() throws Exception {
        GiftDetailActivity detail = addToCart("3"); // at most 3
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        assertEquals("{3=1}", cartRows().toString());
        // iv_target is the cart badge, which shows 1 for the single row.
        assertEquals("1", text(detail, R.id.iv_target));

        click(detail.findViewById(R.id.bt_increase));
        // The count was raised to 2 on the detail, so the existing 1 plus 2 reaches gift 3's
        // maximum of 3.
        click(detail.findViewById(R.id.bt_add_cart)); // 1 + 2: the most there may be
        assertEquals("{3=3}", cartRows().toString());
        // Another add would pass 3, so it is refused and the row stays at 3.
        click(detail.findViewById(R.id.bt_add_cart));
        assertEquals("购物车中该商品已达最大数量", ShadowToast.getTextOfLatestToast());
        assertEquals("{3=3}", cartRows().toString());

        // Gift 3 holds 3 units and gift 4 holds 1, yet the badge shows 2: it counts rows, not
        // units.
        assertEquals("2", text(addToCart("4"), R.id.iv_target));
    }

    @Test
    public void aGiftInAnotherSizeIsItsOwnCartRow() throws Exception {
        final GiftDetailActivity detail = GiftDetailTest.open("1");
        SingleRadioButton sizes = detail.findViewById(R.id.rb_size);
        ((SingleRadioButton) detail.findViewById(R.id.rb_color)).getChildAt(0).performClick(); // 红色
        // Red is chosen above; its first size has 5 in stock and its second has 3, which the waits
        // confirm before each add.
        sizes.getChildAt(0).performClick();
        waitFor(() -> text(detail, R.id.tv_gift_stock).equals("剩余5件"));
        click(detail.findViewById(R.id.bt_add_cart));
        sizes.getChildAt(1).performClick();
        waitFor(() -> text(detail, R.id.tv_gift_stock).equals("剩余3件"));
        click(detail.findViewById(R.id.bt_add_cart));
        StringBuilder rows = new StringBuilder();
        // Ordering by _id lists rows in the order they were inserted.
        try (Cursor cursor = App.getDaoSession().getDatabase().rawQuery("SELECT SIZE, GIFT_NUM FROM GIFT_INFO_MODEL ORDER BY _id", null)) {
            while (cursor.moveToNext()) {
                rows.append(cursor.getString(0)).append('=').append(cursor.getInt(1)).append(' ');
            }
        }
        // One gift in two sizes makes two rows, each with a count of 1.
        assertEquals("350ml=1 500ml=1 ", rows.toString());
    }

    @Test
    public void cartSelectsChangesCountsDeletesAndSubmits() throws Exception {
        addToCart("3");
        addToCart("4");
        // Home is built after both adds, so the cart tab loads two rows.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.navi_cart));
        View cart = ((TabPagerAdapter) ((CustomViewPager) home.findViewById(R.id.view_pager)).getAdapter())
                .getFragment(3).getView();
        ListView list = cart.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        // No row starts selected, so commit counts 0 and is refused.
        assertEquals("结算(0)", text(cart, R.id.button_commit));
        click(cart.findViewById(R.id.button_commit));
        assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());

        row(list, 0, R.id.checkbox).performClick();
        assertEquals("300金币", text(cart, R.id.tv_total_price));
        click(cart.findViewById(R.id.cb_select_all));
        // Gift 3 costs 300 gold and gift 4 costs 500 gold plus ￥198, so selecting both totals 800
        // gold plus ￥198.
        assertEquals("800金币+￥198.00", text(cart, R.id.tv_total_price));
        assertEquals("结算(2)", text(cart, R.id.button_commit));
        row(list, 0, R.id.bt_increase).performClick();
        // Gift 3 at 2 gives 600 plus 500, which is 1100 gold; the new count is written to the
        // table at once.
        assertEquals("1100金币+￥198.00", text(cart, R.id.tv_total_price));
        assertEquals("{3=2, 4=1}", cartRows().toString());
        // Gift 4 has 2 in stock: the first raise to 2 passes and the second is refused.
        row(list, 1, R.id.bt_increase).performClick(); // only 2 in stock, 1 more is fine
        row(list, 1, R.id.bt_increase).performClick();
        assertEquals("已超过最大数量", ShadowToast.getTextOfLatestToast());
        row(list, 1, R.id.bt_decrease).performClick();
        row(list, 1, R.id.delete_button).performClick();
        clickDialog("确定");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("{3=2}", cartRows().toString());
        // Deleting gift 4 leaves gift 3 at 2, which is 600 gold.
        assertEquals("600金币", text(cart, R.id.tv_total_price));

        // the selection goes to order confirmation, which loads the default address
        click(cart.findViewById(R.id.button_commit));
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PayOrderActivity.class.getName(), started.intent.getComponent().getClassName());
        // The "selected" extra carries only the selected rows, here gift 3.
        ArrayList<?> selected = (ArrayList<?>) started.intent.getSerializableExtra("selected");
        assertEquals(1, selected.size());
        assertEquals(3, (int) ((GiftInfoModel) selected.get(0)).getGiftID());
        final PayOrderActivity order = Robolectric.buildActivity(PayOrderActivity.class, started.intent).setup().get();
        // Order confirmation loads the default address from the server, so its name is waited for.
        waitFor(() -> text(order, R.id.tv_name).equals("收货人：金小宝"));

        // an empty cart offers to go shopping: back to the home tab
        row(list, 0, R.id.delete_button).performClick();
        // Deleting the last row empties the list and shows the empty view.
        clickDialog("确定");
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty_view).getVisibility());
        click(cart.findViewById(R.id.go_shopping_button));
        assertEquals("check_main", shadowOf(home).getNextStartedActivity().getAction());
    }

    /** A view of the list's row as the cart's adapter makes it. */
    private static View row(ListView list, int position, int id) {
        // Idling first runs posted updates. getView with a null convertView builds a fresh row for
        // the position, and clicks on its views act on the adapter's data.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }
}
