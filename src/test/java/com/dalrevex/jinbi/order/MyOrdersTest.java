/*
 * Drives the order screens against the test shop server as user 1001. It covers the paged order
 * list, deleting a cancelled order and reloading on return from a detail, the detail screen and
 * its pay button, delivery traces, and a comment with photos that afterwards shows on the gift's
 * comment tab. Each activity is built from the intent the previous screen started, and results are
 * handed back by hand with receiveResult. The shop's state is read or changed directly to check or
 * steer what the server returns. The static helpers detail, pick and addImages are shared with the
 * return tests.
 */
package com.dalrevex.jinbi.order;

import static com.dalrevex.jinbi.gift.Screens.clickDialog;
import static com.dalrevex.jinbi.gift.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.ServerTest;
import com.dalrevex.jinbi.activity.CommentActivity;
import com.dalrevex.jinbi.activity.DeliveryDetailActivity;
import com.dalrevex.jinbi.activity.GiftDetailActivity;
import com.dalrevex.jinbi.activity.GiftOrderActivity;
import com.dalrevex.jinbi.activity.OrderDetailActivity;
import com.dalrevex.jinbi.activity.PayMoneyActivity;
import com.dalrevex.jinbi.gift.GiftDetailTest;
import com.dalrevex.jinbi.gift.Screens;
import com.dalrevex.jinbi.image.picker.ImagePickerTest;
import com.dalrevex.jinbi.image.picker.ui.activity.ImageGridActivity;
import com.dalrevex.jinbi.image.picker.ui.activity.ImagePreviewActivity;
import com.dalrevex.jinbi.model.CommentModel;
import com.dalrevex.jinbi.model.DeliveryModel;
import com.dalrevex.jinbi.model.OrderDetailModel;
import com.dalrevex.jinbi.model.OrderHistoryModel;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** My orders (GiftOrderActivity), an order's detail, its delivery, and commenting on a received gift. */
public class MyOrdersTest extends ServerTest {

    @Before
    public void signIn() {
        // Runs before each test so every screen below acts as user 1001.
        Screens.signIn(1001, shop.url());
    }

    private static OrderHistoryModel order(ListView list, int position) {
        // Reads from the adapter, so it also works for rows that are not on screen.
        return (OrderHistoryModel) list.getAdapter().getItem(position);
    }

    /** The list's row now on screen for the position. */
    private static View row(AbsListView list, int position) throws Exception {
        // getChildAt counts from the first row on screen and returns null past the last one, so
        // this waits for the row to be laid out. The position matches the adapter position only
        // while the list is scrolled to the top.
        waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    @Test
    public void ordersComeTenAPageACancelledOneIsDeletedAndTheListReloadsAfterTheDetail() throws Exception {
        final GiftOrderActivity orders = Robolectric.buildActivity(GiftOrderActivity.class).setup().get();
        final ListView list = orders.findViewById(R.id.list_view);
        // The first page holds ten orders, newest id first.
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals(5011, order(list, 0).getOrderId());
        // Pulling up loads the next page, which here holds only the eleventh order, 5001.
        Screens.pullUp(orders.findViewById(R.id.refresh_layout));
        waitFor(() -> list.getAdapter().getCount() == 11);
        assertEquals(5001, order(list, 10).getOrderId());

        // only the cancelled order (the second) has the delete menu
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.iv_more).getVisibility());
        assertEquals("已取消", text(row(list, 1), R.id.tv_order_status));
        click(row(list, 1).findViewById(R.id.iv_more));
        // The menu is a popup window, so its button is found through the latest popup rather than
        // through the activity.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_delete_order));
        clickDialog("确定");
        waitFor(() -> "订单已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, list.getAdapter().getCount());
        // The order is gone from the shop's state as well as from the list.
        assertNull(shop.state.find("orders", "OrderID", "5010"));

        // the detail opened from a row returns to a list that is loaded again: the shop has
        // shipped the order meanwhile
        click(row(list, 0).findViewById(R.id.btn_order_detail));
        Intent intent = shadowOf(orders).getNextStartedActivity();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The shop's state is changed before the result is handed back, so the reload that follows
        // sees the order as shipped.
        shop.state.find("orders", "OrderID", "5011").addProperty("OrderStatus", 1);
        detail.finish();
        // Results are not passed between these hand-built activities, so the detail's result code
        // is given to the list with the same intent.
        shadowOf(orders).receiveResult(intent, shadowOf(detail).getResultCode(), null);
        waitFor(() -> "已发货".equals(order(list, 0).getOrderStatusName()));
        // so does the detail opened by a touch on the row
        list.performItemClick(row(list, 1), 1, 0);
        ShadowActivity.IntentForResult touched = shadowOf(orders).getNextStartedActivityForResult();
        assertEquals(OrderDetailActivity.class.getName(), touched.intent.getComponent().getClassName());
        // A negative request code would make Android deliver no result, so the row touch must
        // start the detail for a result.
        assertTrue(touched.requestCode >= 0);
    }

    /**
     * Opens the detail for an order id string and returns once the price layout is visible, which
     * the test takes as the sign that the order has loaded.
     */
    static OrderDetailActivity detail(String orderId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", orderId);
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitFor(() -> detail.findViewById(R.id.price_layout).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void detailShowsTheOrderAndAnUnpaidOneIsPaidFromIt() throws Exception {
        OrderDetailActivity received = detail("5007");
        assertEquals("收货人：金小宝 13800000001", text(received, R.id.tv_receiver_mobile));
        assertEquals("北京北京市朝阳区建外街道建国路 1 号", text(received, R.id.tv_address));
        assertEquals("订单金额：300金币", text(received, R.id.tv_order_price));
        // The order is shown as parts in the lv_order list, each with its own status and delivery
        // number.
        View part = row(received.findViewById(R.id.lv_order), 0);
        assertEquals("已收货", text(part, R.id.tv_order_status));
        assertEquals("物流单号：EMS9800000001", text(part, R.id.tv_delivery_number));
        // A received order offers no pay buttons.
        assertEquals(View.GONE, received.findViewById(R.id.pay_button_layout).getVisibility());

        OrderDetailActivity unpaid = detail("5009");
        assertEquals("未支付", text(row(unpaid.findViewById(R.id.lv_order), 0), R.id.tv_order_status));
        click(unpaid.findViewById(R.id.pay_button));
        // Paying finishes the detail and starts the pay screen with the order as a serializable
        // extra.
        waitFor(unpaid::isFinishing);
        Intent pay = shadowOf(unpaid).getNextStartedActivity();
        assertEquals(PayMoneyActivity.class.getName(), pay.getComponent().getClassName());
        OrderDetailModel order = (OrderDetailModel) pay.getSerializableExtra("order");
        assertEquals("wx202404015009", order.getPrepayId());
        assertEquals("J2024040105009", order.getTradeNumber());
        assertEquals(1, order.getGifts().size());
    }

    private static ListView delivery(OrderDetailActivity detail) throws Exception {
        // The logistics button sits on the order's first part row.
        click(row(detail.findViewById(R.id.lv_order), 0).findViewById(R.id.btn_check_logistical));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        DeliveryDetailActivity screen = Robolectric.buildActivity(DeliveryDetailActivity.class, intent).setup().get();
        final ListView traces = screen.findViewById(R.id.logistics_listview);
        // Returns once the trace list has at least one entry.
        waitFor(() -> traces.getAdapter().getCount() > 0);
        return traces;
    }

    @Test
    public void deliveryIsTrackedByExpressCodeOrForJdByOrderCode() throws Exception {
        ListView express = delivery(detail("5007"));
        assertEquals(3, express.getAdapter().getCount());
        // Traces are listed newest first, so item 0 is the signed-for entry.
        DeliveryModel latest = (DeliveryModel) express.getAdapter().getItem(0);
        assertEquals("已签收，签收人：本人", latest.getContent());
        assertEquals("2024-03-04", text(row(express, 0), R.id.tv_date));

        // Order 5008 is tracked the other way named in the test and lists two traces.
        ListView jd = delivery(detail("5008"));
        assertEquals(2, jd.getAdapter().getCount());
        assertEquals("您的订单正在配送途中，配送员：张师傅", ((DeliveryModel) jd.getAdapter().getItem(0)).getContent());
    }

    /** Picks the photos in the picker the screen opens; the grid lists the device's images. */
    static void pick(Activity screen, int... positions) throws Exception {
        // Positions index the grid's on-screen children. Each call consumes the screen's next
        // started-for-result intent, so the screen must start the picker again before another
        // pick, as the return test does.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(2349, started.requestCode);
        ActivityController<ImageGridActivity> grid = Robolectric.buildActivity(ImageGridActivity.class, started.intent).setup();
        final RecyclerView images = grid.get().findViewById(R.id.picker_grid);
        // Waits until the grid has laid out a child, since the clicks go to on-screen views.
        waitFor(() -> images.getChildCount() > 0);
        for (int position : positions) {
            click(images.getChildAt(position).findViewById(R.id.picker_check));
        }
        grid.get().findViewById(R.id.btn_ok).performClick();
        grid.pause().stop().destroy();
    }

    /** Puts the images where the picker finds them (the device's media store). */
    static void addImages(String... names) throws Exception {
        // The provider is registered under MediaStore.AUTHORITY before any insert, so addImage's
        // rows land where the picker queries.
        Robolectric.setupContentProvider(ImagePickerTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        for (String name : names) {
            ImagePickerTest.addImage(RuntimeEnvironment.getApplication(), name);
        }
    }

    @Test
    public void aCommentWithPhotosIsListedWithTheGiftsComments() throws Exception {
        addImages("a.jpg", "b.jpg");
        OrderDetailActivity detail = detail("5007");
        // The gift row is nested: the order's first part row, then the first row of that part's
        // gift list.
        View gift = row(row(detail.findViewById(R.id.lv_order), 0).findViewById(R.id.lv_gift), 0);
        click(gift.findViewById(R.id.btn_evaluator_shopping));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        final CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        assertEquals("婴儿柔湿巾", text(comment, R.id.tv_gift_name));

        click(comment.findViewById(R.id.bt_select_photo));
        // Selects the grid's first two images through the picker the button opened.
        pick(comment, 0, 1);
        GridView grid = comment.findViewById(R.id.evaluate_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // a look at a photo keeps room for two more
        click(row(grid, 0).findViewById(R.id.image_photo_item));
        ShadowActivity.IntentForResult preview = shadowOf(comment).getNextStartedActivityForResult();
        ImagePreviewActivity previewScreen = Robolectric.buildActivity(ImagePreviewActivity.class, preview.intent).setup().get();
        click(previewScreen.findViewById(R.id.done_text));
        // The preview's result code and intent are passed back by hand so the comment screen
        // applies them.
        shadowOf(comment).receiveResult(preview.intent, shadowOf(previewScreen).getResultCode(), shadowOf(previewScreen).getResultIntent());
        assertEquals(View.VISIBLE, comment.findViewById(R.id.bt_select_photo).getVisibility());

        ((EditText) comment.findViewById(R.id.et_comment)).setText("湿巾很厚实");
        click(comment.findViewById(R.id.tv_submit_comment));
        waitFor(comment::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(9, shadowOf(comment).getResultCode());

        GiftDetailActivity giftDetail = GiftDetailTest.open("3");
        ((TabLayout) giftDetail.findViewById(R.id.tab_layout)).getTabAt(2).select();
        final ListView comments = giftDetail.findViewById(R.id.list_view);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() > 0);
        CommentModel newest = (CommentModel) comments.getAdapter().getItem(0);
        assertEquals("湿巾很厚实", newest.getContent());
        assertEquals("小金", newest.getNickName());
        assertFalse(newest.getImages().isEmpty());
        // The first photo's address must fetch a non-empty body.
        assertTrue(Screens.fetch(newest.getImages().get(0)).length() > 0);
        // Evaluated sits on the gift inside the order's first part, under parts then GiftList, and
        // reads 1 once the comment is saved.
        JsonObject evaluated = shop.state.find("orders", "OrderID", "5007");
        assertEquals(1, evaluated.getAsJsonArray("parts").get(0).getAsJsonObject()
                .getAsJsonArray("GiftList").get(0).getAsJsonObject().get("Evaluated").getAsInt());
    }
}
