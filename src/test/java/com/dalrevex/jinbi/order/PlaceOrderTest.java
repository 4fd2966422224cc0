/*
 * Places and pays orders against the test shop. confirm signs a user in, caches the user info,
 * opens a gift's detail, sets the count and builds PayOrderActivity from the intent it starts.
 * submit then presses the order button and confirms the dialog. The tests cover a gold-only order
 * paid at once with a coupon, a user whose mobile must first be verified and whose balance is too
 * low, and an order with a cash part that both pay buttons leave unpaid. Balances and order and
 * coupon flags are read from the shop's state before and after, to check what the server changed.
 */
package com.dalrevex.jinbi.order;

import static com.dalrevex.jinbi.gift.Screens.clickDialog;
import static com.dalrevex.jinbi.gift.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.ServerTest;
import com.dalrevex.jinbi.activity.GiftDetailActivity;
import com.dalrevex.jinbi.activity.OrderDetailActivity;
import com.dalrevex.jinbi.activity.PayMoneyActivity;
import com.dalrevex.jinbi.activity.PayOrderActivity;
import com.dalrevex.jinbi.gift.GiftDetailTest;
import com.dalrevex.jinbi.gift.Screens;
import com.dalrevex.jinbi.model.OrderDetailModel;
import com.dalrevex.jinbi.model.UserInfoModel;
import com.dalrevex.jinbi.util.FileCacheUtil;
import com.dalrevex.jinbi.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Placing an order (PayOrderActivity) and paying it (PayMoneyActivity). */
public class PlaceOrderTest extends ServerTest {

    static int gold(int userId) {
        // Reads the balance from the shop's state, so it shows what the server charged.
        return shop.state.user(userId).get("ValidGold").getAsInt();
    }

    /** The order confirmation gift detail opens for the gift and count, at the user's default address. */
    public static PayOrderActivity confirm(int userId, String giftId, int count) throws Exception {
        Screens.signIn(userId, shop.url());
        // the user's info as the home screen keeps it
        FileCacheUtil.save(new Gson().fromJson(shop.state.user(userId).toString(), UserInfoModel.class), "user_info");
        GiftDetailActivity detail = GiftDetailTest.open(giftId);
        // Clicks increase count minus one times: once for a count of 2, and not at all for 1 or
        // less.
        for (int i = 1; i < count; i++) {
            click(detail.findViewById(R.id.bt_increase));
        }
        click(detail.findViewById(R.id.bt_submit_order));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        return Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
    }

    /** Submits the order and confirms it. */
    public static void submit(PayOrderActivity order) throws Exception {
        click(order.findViewById(R.id.bt_submit_order));
        // Waits for the confirmation dialog to be showing before its text is read.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Screens.dialogText().contains("确定提交订单吗？"));
        clickDialog("确定");
    }

    @Test
    public void aGoldOrderWithItsCouponIsPaidAtOnceFromTheBalance() throws Exception {
        int before = gold(1001);
        final PayOrderActivity order = confirm(1001, "3", 2);
        waitFor(() -> order.findViewById(R.id.coupon_layout).getVisibility() == View.VISIBLE);
        assertEquals("婴儿柔湿巾 立减100金币", text(order, R.id.coupon_name_text));
        // Two units at 300 gold each make 600; ticking the coupon takes off 100, giving 500.
        assertEquals("600金币", text(order, R.id.tv_price));
        click(order.findViewById(R.id.cb_coupon));
        assertEquals("500金币", text(order, R.id.tv_price));

        submit(order);
        waitFor(order::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The whole 500 comes out of the balance at once, with no pay screen.
        assertEquals(before - 500, gold(1001));
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The placed order is found by the detail intent's order_id extra.
        JsonObject placed = shop.state.find("orders", "OrderID", next.getStringExtra("order_id"));
        assertEquals(1, placed.get("PayStatus").getAsInt());
        // The coupon is marked used in the shop's state.
        assertEquals(1, shop.state.find("coupons", "coupon_id", "1").get("used").getAsInt());

        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
        waitFor(() -> detail.findViewById(R.id.price_layout).getVisibility() == View.VISIBLE);
        assertEquals("共2件商品", text(detail, R.id.tv_item_count));
        assertEquals(View.GONE, detail.findViewById(R.id.pay_button_layout).getVisibility());
    }

    @Test
    public void anUnverifiedMobileIsVerifiedByCodeAndTooLittleGoldIsRefused() throws Exception {
        final PayOrderActivity order = confirm(1002, "3", 1); // 300 gold; the user has 20
        submit(order);
        // The verification dialog follows the confirm dialog, so the wait is for a latest dialog
        // that has the code field.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_verify_code) != null);
        final Dialog verify = ShadowDialog.getLatestDialog();
        assertEquals("13800000002", text(verify.getWindow().getDecorView(), R.id.tv_mobile));
        click(verify.findViewById(R.id.tv_send_code));
        // Sending the code shows another dialog, and the wait ends once that one has closed.
        waitFor(() -> ShadowDialog.getLatestDialog() != verify && !ShadowDialog.getLatestDialog().isShowing());

        EditText code = verify.findViewById(R.id.et_verify_code);
        // Picks a code certain to differ from the one sent: 111111 when the shop sent 000000,
        // otherwise 000000.
        code.setText("000000".equals(shop.sentCode("13800000002")) ? "111111" : "000000");
        clickDialog(verify, "验证");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        code.setText(shop.sentCode("13800000002"));
        clickDialog(verify, "验证");
        waitFor(() -> "金币余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the balance at 20.
        assertEquals(20, gold(1002));
    }

    /** The pay result WeChat hands the app's entry activity, and what that passes on. */
    static Intent weChatPayResult(int errCode) {
        // Builds a PayResp with the given error code, writes it into a bundle and sends it with
        // the SDK's MMessageActV2 to WXPayEntryActivity, which Robolectric records as a started
        // activity.
        Context app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        Intent toEntry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, toEntry).setup().get();
        // The entry activity finishes as soon as it is set up; the intent it starts is what the
        // pay screen is given.
        assertTrue(entry.isFinishing());
        return shadowOf(entry).getNextStartedActivity();
    }

    @Test
    public void weChatAndAlipayLeaveACashOrderUnpaid() throws Exception {
        int before = gold(1001);
        PayOrderActivity order = confirm(1001, "5", 1); // 100 gold + ￥39.90
        submit(order);
        waitFor(order::isFinishing);
        // Only the gold part, 100, is taken when the order is placed; the cash part waits on the
        // pay screen.
        assertEquals(before - 100, gold(1001));
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(PayMoneyActivity.class.getName(), pay.getComponent().getClassName());
        String orderId = String.valueOf(((OrderDetailModel) pay.getSerializableExtra("order")).getOrderId());
        ActivityController<PayMoneyActivity> controller = Robolectric.buildActivity(PayMoneyActivity.class, pay).setup();
        PayMoneyActivity screen = controller.get();
        assertEquals("￥39.90", text(screen, R.id.un_payed_money));

        // WeChat is not on the device: the request goes nowhere, and a result WeChat would send
        // reaches the screen through the entry activity
        click(screen.findViewById(R.id.button_wx_pay));
        Intent result = weChatPayResult(-2);
        assertEquals("wx_pay", result.getAction());
        // newIntent delivers the relayed result as the pay screen's new intent, and errCode -2
        // gives the failure toast.
        controller.newIntent(result);
        assertEquals("微信支付失败", ShadowToast.getTextOfLatestToast());
        controller.newIntent(weChatPayResult(0));
        // With errCode 0 the screen queries the order, and the shop reports it unpaid because
        // nothing has marked it paid.
        assertEquals("正在查询订单状态", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "订单尚未支付".equals(ShadowToast.getTextOfLatestToast()));

        // Clears the toasts so the wait below is not met by the unpaid toast left from the WeChat
        // round.
        ShadowToast.reset();
        click(screen.findViewById(R.id.button_zfb_pay));
        waitFor(() -> "订单尚未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, shop.state.find("orders", "OrderID", orderId).get("PayStatus").getAsInt());
        // The WeChat button stays enabled after both attempts.
        assertTrue(screen.findViewById(R.id.button_wx_pay).isEnabled());
    }
}
