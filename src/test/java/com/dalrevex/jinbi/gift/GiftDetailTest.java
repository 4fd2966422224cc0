/*
 * Opens a gift's detail screen against the shop server and checks what it shows and what its
 * controls do. It covers stock by colour and size, the web pages and paged comments in its tabs,
 * count limits and tax info, the price-type switch, and the paths out to order confirmation and
 * the cart. Every test first signs in user 1001, and one signs in again as a user without a
 * birthday. open waits for the stock at the address before returning, so each check reads loaded
 * data; CartTest shares it.
 */
package com.dalrevex.jinbi.gift;

import static com.dalrevex.jinbi.gift.Screens.clickDialog;
import static com.dalrevex.jinbi.gift.Screens.fetch;
import static com.dalrevex.jinbi.gift.Screens.pullUp;
import static com.dalrevex.jinbi.gift.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.ServerTest;
import com.dalrevex.jinbi.activity.GiftDetailActivity;
import com.dalrevex.jinbi.activity.PayOrderActivity;
import com.dalrevex.jinbi.model.CommentModel;
import com.dalrevex.jinbi.model.db.GiftInfoModel;
import com.dalrevex.jinbi.view.SingleRadioButton;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class GiftDetailTest extends ServerTest {

    @Before
    public void signIn() {
        Screens.signIn(1001, shop.url());
    }

    /** Opens the gift's detail and waits until the stock at the default address shows. */
    public static GiftDetailActivity open(String giftId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftDetailActivity.class).putExtra("gift_id", giftId);
        final GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class, intent).setup().get();
        // The address ends in "：有货" or "：无货" only once the stock lookup for the default address
        // has finished.
        waitFor(() -> text(detail, R.id.tv_shipping_address).matches(".*：[有无]货"));
        return detail;
    }

    @Test
    public void detailShowsGiftStockAddressPagesAndComments() throws Exception {
        GiftDetailActivity detail = open("1");
        assertEquals("儿童保温杯", text(detail, R.id.tv_gift_name));
        assertEquals("1200金币", text(detail, R.id.tv_gift_price));
        assertEquals("剩余20件", text(detail, R.id.tv_gift_stock));
        assertEquals("北京北京市朝阳区建外街道：有货", text(detail, R.id.tv_shipping_address));

        // the detail and after-sale tabs show the shop's pages of the gift
        assertTrue(fetch(((WebView) detail.findViewById(R.id.wb_basic_info)).getUrl()).contains("316不锈钢"));
        // The web views are checked by fetching the URLs they were given straight from the shop
        // and looking for text on each page.
        assertTrue(fetch(((WebView) detail.findViewById(R.id.web_view)).getUrl()).contains("7天无理由退换"));

        // comments come ten a page, newest first; a pull up on the comment tab loads the next
        // page, until one comes back empty
        ((TabLayout) detail.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // The comments are on the third tab (index 2).
        final ListView comments = detail.findViewById(R.id.list_view);
        waitFor(() -> comments.getAdapter().getCount() == 10);
        // The first page holds 10 comments with the newest at index 0; the next pull adds 10 more,
        // making 20.
        assertEquals("会推荐给朋友", ((CommentModel) comments.getAdapter().getItem(0)).getContent());
        final RefreshLayout refresh = detail.findViewById(R.id.refresh_layout);
        pullUp((View) refresh);
        waitFor(() -> comments.getAdapter().getCount() == 20);
        assertEquals("杯子很轻，孩子很喜欢", ((CommentModel) comments.getAdapter().getItem(19)).getContent());
        // The third page comes back empty: loading ends, the count stays at 20, and a further pull
        // starts no load.
        pullUp((View) refresh);
        waitFor(() -> !refresh.isLoading());
        pullUp((View) refresh);
        assertFalse(refresh.isLoading());
        assertEquals(20, comments.getAdapter().getCount());
    }

    @Test
    public void colourSizeAndPriceTypeChangeWhatIsShown() throws Exception {
        final GiftDetailActivity detail = open("1");
        final SingleRadioButton colors = detail.findViewById(R.id.rb_color);
        final SingleRadioButton sizes = detail.findViewById(R.id.rb_size);
        // Blue has its 500ml sold out, so size 1 is disabled and blue's stock shows 4.
        colors.getChildAt(1).performClick(); // 蓝色: its 500ml is sold out
        waitFor(() -> !sizes.getChildAt(1).isEnabled());
        assertEquals("剩余4件", text(detail, R.id.tv_gift_stock));
        // Clicking the checked colour again unchecks it, which brings back the total of 20 and
        // re-enables size 1.
        colors.getChildAt(1).performClick(); // unchecked again
        assertEquals("剩余20件", text(detail, R.id.tv_gift_stock));
        assertTrue(sizes.getChildAt(1).isEnabled());
        colors.getChildAt(0).performClick(); // 红色
        waitFor(() -> text(detail, R.id.tv_gift_stock).equals("剩余8件"));
        sizes.getChildAt(1).performClick(); // 红色 500ml
        waitFor(() -> text(detail, R.id.tv_gift_stock).equals("剩余3件"));
        // Red 500ml is chosen; blue is disabled because its 500ml is sold out.
        assertFalse(colors.getChildAt(1).isEnabled());

        // the price-type switch shows the gold + cash gift of the same thing
        click(detail.findViewById(R.id.cb_price_type));
        // The gold and cash gift shows its own price and the first-purchase bonus.
        waitFor(() -> text(detail, R.id.tv_gift_price).equals("600金币+￥29.90"));
        assertEquals("首次现金购买返50金币", text(detail, R.id.tv_gold_back_first_bought));
    }

    @Test
    public void countStaysWithinStockAndTaxInfoShows() throws Exception {
        GiftDetailActivity detail = open("4"); // at most 5 a order, 2 in stock
        for (int i = 0; i < 3; i++) {
            // Gift 4 allows 5 an order but has only 2 in stock, so three raises from 1 stop at 2
            // with a toast.
            click(detail.findViewById(R.id.bt_increase));
        }
        assertEquals("2", text(detail, R.id.tv_gift_count));
        assertEquals("已超过最大数量", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 2; i++) {
            // Two lowerings from 2 stop at 1.
            click(detail.findViewById(R.id.bt_decrease));
        }
        assertEquals("1", text(detail, R.id.tv_gift_count));

        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_cross_border_gift).getVisibility());
        click(detail.findViewById(R.id.tv_tax_info));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Screens.dialogText().contains("税率：11.9%\n税费：￥23.56"));
    }

    @Test
    public void submitOrderOpensOrderConfirmationWithTheGift() throws Exception {
        GiftDetailActivity detail = open("3");
        click(detail.findViewById(R.id.bt_increase));
        click(detail.findViewById(R.id.bt_submit_order));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), intent.getComponent().getClassName());
        GiftInfoModel gift = (GiftInfoModel) ((ArrayList<?>) intent.getSerializableExtra("selected")).get(0);
        assertEquals(3, (int) gift.getGiftID());
        // The count of 2 set on the detail is carried in the intent; 2 at 300 each gives the 600
        // gold asserted below.
        assertEquals(2, (int) gift.getGiftNum());
        PayOrderActivity order = Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
        assertEquals("收货人：金小宝", text(order, R.id.tv_name));
        assertEquals("600金币", text(order, R.id.tv_price));
    }

    @Test
    public void aBirthdayGiftAsksForTheBabysBirthdayAndTheShopKeepsIt() throws Exception {
        // Signing in again here replaces the user that @Before stored.
        Screens.signIn(1002, shop.url()); // no baby birthday yet
        GiftDetailActivity detail = open("6");
        assertTrue(Screens.dialogText().contains("生日礼盒在宝宝生日当月发货"));
        clickDialog("提交");
        waitFor(() -> "生日已提交".equals(ShadowToast.getTextOfLatestToast()));
        // The server now stores a non-empty birthday for the user.
        assertFalse(shop.state.user(1002).get("BabyBirthday").getAsString().isEmpty());
        click(detail.findViewById(R.id.bt_add_cart));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClearedCountAddsTheShownCountToTheCart() throws Exception {
        GiftDetailActivity detail = open("3");
        ((EditText) detail.findViewById(R.id.tv_gift_count)).setText("");
        click(detail.findViewById(R.id.bt_add_cart));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        // After the field is cleared, the add uses 1 and the field shows 1 again.
        assertEquals("1", text(detail, R.id.tv_gift_count));
        assertEquals("{3=1}", CartTest.cartRows().toString());
    }
}
