/*
 * Exercises the refund screen as user 1001. It checks the history tab, returning a received gift
 * with a reason, photos, courier and bank details, and returning a gift not yet shipped, which is
 * refunded at once. list finds a tab's list by its fragment class. apply locates the order's row
 * in the refundable tab and opens the return screen from its first gift. apply also keeps the
 * started intent in the started field, so the screen's result can later be handed back to the
 * refund screen.
 */
package com.dalrevex.jinbi.order;

import static com.dalrevex.jinbi.gift.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.ServerTest;
import com.dalrevex.jinbi.activity.RefundActivity;
import com.dalrevex.jinbi.activity.ReturnApplicationActivity;
import com.dalrevex.jinbi.fragment.returnapplication.GiftRefundFragment;
import com.dalrevex.jinbi.fragment.returnapplication.GiftRefundHistoryFragment;
import com.dalrevex.jinbi.gift.Screens;
import com.dalrevex.jinbi.model.GiftRefundModel;
import com.dalrevex.jinbi.model.RefundGiftHistoryModel;
import com.dalrevex.jinbi.model.ReturnGoodsModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Refundable gifts and refund history (RefundActivity), applying for a return and following it. */
public class ReturnTest extends ServerTest {
    /** what the refund screen last started */
    private Intent started;

    @Before
    public void signIn() {
        // Every screen below acts as user 1001.
        Screens.signIn(1001, shop.url());
    }

    private static ListView list(RefundActivity refund, Class<? extends Fragment> tab) throws Exception {
        // Matches the tab by fragment class among the activity's fragments and returns its list
        // once it has rows.
        for (Fragment fragment : refund.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                final ListView list = fragment.getView().findViewById(R.id.list_view);
                waitFor(() -> list.getAdapter().getCount() > 0);
                return list;
            }
        }
        // Reached only when no fragment of that class is attached.
        throw new AssertionError("no tab " + tab);
    }

    /** Opens the return of the order's gift from the refundable tab. */
    private ReturnApplicationActivity apply(RefundActivity refund, int orderId) throws Exception {
        ListView orders = list(refund, GiftRefundFragment.class);
        int position = 0;
        // Scans adapter items from the top until the order id matches.
        while (((GiftRefundModel.ReturnBillListModel) orders.getAdapter().getItem(position)).getOrderId() != orderId) {
            position++;
        }
        // The row is built with getView rather than taken from the screen, so an order below the
        // visible rows is handled the same way.
        View row = orders.getAdapter().getView(position, null, orders);
        ListView gifts = row.findViewById(R.id.lv_return_gift);
        // Only the order's first gift is opened.
        click(gifts.getAdapter().getView(0, null, gifts).findViewById(R.id.btn_detail));
        started = shadowOf(refund).getNextStartedActivity();
        final ReturnApplicationActivity screen = Robolectric.buildActivity(ReturnApplicationActivity.class, started).setup().get();
        final Spinner reasons = screen.findViewById(R.id.spinner_return_application);
        // The screen is returned only after the reasons spinner has an adapter.
        waitFor(() -> reasons.getAdapter() != null);
        return screen;
    }

    private static void type(ReturnApplicationActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aReceivedGiftIsSentBackWithReasonPhotosAndExpressNumber() throws Exception {
        MyOrdersTest.addImages("a.jpg", "b.jpg");
        RefundActivity refund = Robolectric.buildActivity(RefundActivity.class).setup().get();
        RefundGiftHistoryModel.ReturnBillList done = (RefundGiftHistoryModel.ReturnBillList)
                list(refund, GiftRefundHistoryFragment.class).getAdapter().getItem(0);
        assertEquals("退货完成", done.getOrderStatusIntro());

        final ReturnApplicationActivity screen = apply(refund, 5007);
        assertEquals("婴儿柔湿巾", text(screen, R.id.tv_item_name));
        // A received gift shows the photo section.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lay_photo).getVisibility());
        Spinner reasons = screen.findViewById(R.id.spinner_return_application);
        assertEquals("质量问题", reasons.getAdapter().getItem(1));
        click(screen.findViewById(R.id.btn_application_sure));
        // Submitting before a reason is chosen is refused with a toast.
        assertEquals("请选择退货原因", ShadowToast.getTextOfLatestToast());
        reasons.setSelection(1);
        // Spinner selection is reported through the main looper, so the looper is run before the
        // next click.
        shadowOf(Looper.getMainLooper()).idle();
        click(screen.findViewById(R.id.btn_photo_return));
        MyOrdersTest.pick(screen, 0);
        click(screen.findViewById(R.id.btn_photo_return)); // a second go adds to the first
        MyOrdersTest.pick(screen, 1);
        type(screen, R.id.edit_return_policy, "瓶盖漏水");
        click(screen.findViewById(R.id.btn_application_sure));

        // the shop approves at once: the gift goes back to its address, with the express number
        waitFor(() -> screen.findViewById(R.id.lay_return_goods).getVisibility() == View.VISIBLE);
        assertEquals("退货进度：审核通过，请寄回礼品", text(screen, R.id.tv_order_status));
        assertEquals("上海市嘉定区安亭镇金币商城退货仓", text(screen, R.id.address_for_goods));
        type(screen, R.id.et_courier_name, "顺丰速运");
        type(screen, R.id.et_courier_number, "SF1234567890");
        type(screen, R.id.et_courier_money, "12");
        type(screen, R.id.et_bank_number, "79927398713");
        type(screen, R.id.et_bank_name, "招商银行");
        type(screen, R.id.et_bank_holdr__name, "金小宝");
        click(screen.findViewById(R.id.btn_submit_return_information));
        // Once the courier and bank details are submitted, the status changes to the shipped-back
        // text.
        waitFor(() -> text(screen, R.id.tv_order_status).equals("退货进度：礼品已寄回，等待签收"));
        final ListView log = screen.findViewById(R.id.returngoods_list);
        waitFor(() -> log.getAdapter().getCount() == 4);
        // The log holds four entries; the third is the shipped-back step with the courier name and
        // number.
        assertEquals("已寄回：顺丰速运 SF1234567890", ((ReturnGoodsModel) log.getAdapter().getItem(2)).getValue());
        assertEquals(View.GONE, screen.findViewById(R.id.lay_return_goods).getVisibility());
        // Both photos are stored in one Pictures string, joined by a bar.
        assertTrue(shop.state.find("returnBills", "OrderID", "5007").get("Pictures").getAsString().contains("|"));

        // back in the list, the new bill heads the history
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key finishes with result code 1, which the refund screen is then given along
        // with the started intent.
        assertEquals(1, shadowOf(screen).getResultCode());
        shadowOf(refund).receiveResult(started, 1, null);
        final ListView history = list(refund, GiftRefundHistoryFragment.class);
        // The reloaded history puts order 5007 first.
        waitFor(() -> ((RefundGiftHistoryModel.ReturnBillList) history.getAdapter().getItem(0)).getOrderID() == 5007);
        RefundGiftHistoryModel.ReturnBillList bill = (RefundGiftHistoryModel.ReturnBillList) history.getAdapter().getItem(0);
        assertEquals("礼品已寄回，等待签收", bill.getOrderStatusIntro());
        // One unit was returned.
        assertEquals(1, bill.getGiftList().get(0).getReturnGiftNum());
    }

    @Test
    public void aGiftNotYetShippedIsRefundedAtOnceWithoutPhotos() throws Exception {
        int before = PlaceOrderTest.gold(1001);
        RefundActivity refund = Robolectric.buildActivity(RefundActivity.class).setup().get();
        final ReturnApplicationActivity screen = apply(refund, 5011);
        // A gift not yet shipped has no photo section.
        assertEquals(View.GONE, screen.findViewById(R.id.lay_photo).getVisibility());
        Spinner reasons = screen.findViewById(R.id.spinner_return_application);
        // The reason list has three entries, and index 1 is chosen.
        assertEquals(3, reasons.getAdapter().getCount());
        reasons.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        click(screen.findViewById(R.id.btn_application_sure));
        // A reason is now set, so the toast reports the missing explanation instead.
        assertEquals("请填写退货说明", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edit_return_policy, "买重复了");
        click(screen.findViewById(R.id.btn_application_sure));
        waitFor(() -> text(screen, R.id.tv_order_status).equals("退货进度：退款完成"));
        // The refund goes straight to the balance, 1200 gold more than before.
        assertEquals(before + 1200, PlaceOrderTest.gold(1001));
        final ListView log = screen.findViewById(R.id.makesure_list);
        // The refund log lists two entries.
        waitFor(() -> log.getAdapter() != null && log.getAdapter().getCount() == 2);
    }
}
