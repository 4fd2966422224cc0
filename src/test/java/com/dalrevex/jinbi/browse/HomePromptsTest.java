/*
 * Checks the prompts Home's first tab raises. A user with no baby birthday is asked for one until
 * the chosen date reaches the server. The fab opens a welfare-code dialog that lists the codes
 * submitted so far, credits gold once for each valid code, and reopens an activity's rules from
 * the past-activities list.
 */
package com.dalrevex.jinbi.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.dalrevex.jinbi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What home asks of the user: the baby's birthday, and codes for the welfare activities. */
public class HomePromptsTest extends BrowseTest {

    /**
     * This gives null once the latest dialog is dismissed, so callers use it only while a dialog
     * is up.
     */
    private static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    @Test
    public void babyBirthdayIsAskedForUntilGiven() throws Exception {
        // User 1002 starts with no baby birthday on the server.
        startHome(1002);
        waitFor(() -> dialogShows("您还没有填写宝宝生日"));
        click(dialog(), "确定");
        assertTrue(dialogShows("选择生日"));
        // DatePicker months count from zero, so (2023, 4, 6) is 6 May 2023, which the server
        // stores as 2023年05月06日.
        first(dialog(), DatePicker.class).updateDate(2023, 4, 6);
        click(dialog(), "确定");
        waitFor(() -> "2023年05月06日".equals(shop.state.user(1002).get("BabyBirthday").getAsString()));

        // user_info now gives the birthday, and home no longer asks
        int shown = ShadowDialog.getShownDialogs().size();
        // Dialogs shown before this second start are skipped by the loop below, which checks only
        // those opened after it.
        startHome(1002);
        waitFor(() -> texts(page(0)).contains("我的金币"));
        // Waiting for the loaded page and the fab gives the birthday prompt the time it would need
        // to appear.
        waitFor(() -> page(0).findViewById(R.id.fab).getVisibility() == View.VISIBLE);
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertFalse(texts(dialog.getWindow().getDecorView()).contains("您还没有填写宝宝生日"));
        }
    }

    /**
     * Opens the rules dialog, enters the code and submits it; the caller waits for the toast that
     * follows.
     */
    private void submit(String code) throws Exception {
        page(0).findViewById(R.id.fab).performClick();
        waitFor(() -> dialogShows("活动规则"));
        ((EditText) dialog().findViewById(R.id.et_tb_order_code)).setText(code);
        dialog().findViewById(R.id.bt_submit_tb_order).performClick();
    }

    @Test
    public void welfareCodesAreListedAndCountOnce() throws Exception {
        startHome(1001);
        final View fab = page(0).findViewById(R.id.fab);
        waitFor(() -> fab.getVisibility() == View.VISIBLE);
        fab.performClick();
        waitFor(() -> dialogShows("TB2024050101"));
        assertTrue(dialogShows("提交淘宝订单号即可获得100金币。\n\n每个订单号只能提交一次。"));
        assertTrue(dialogShows("2024-05-01"));

        submit("TB2024050102");
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The user starts with 5000 gold; one accepted code adds 100.
        assertEquals(5100, shop.state.user(1001).get("ValidGold").getAsInt());
        fab.performClick();
        waitFor(() -> dialogShows("TB2024050102"));

        submit("TB2024050102");
        waitFor(() -> "该订单号已使用".equals(ShadowToast.getTextOfLatestToast()));
        submit("TB1234");
        waitFor(() -> "订单号无效".equals(ShadowToast.getTextOfLatestToast()));
        // No wait here: an empty code is refused on the spot with its toast.
        submit("");
        assertEquals("请输入订单号", ShadowToast.getTextOfLatestToast());
        // The three refused codes leave the gold at 5100.
        assertEquals(5100, shop.state.user(1001).get("ValidGold").getAsInt());

        // the past activities list reopens an activity's rules
        click(dialog(), "往期活动");
        // The list dialog needs a frame to lay out its rows before one can be found and clicked.
        frame();
        waitFor(() -> dialogShows("淘宝下单返金币"));
        click(dialog(), "淘宝下单返金币");
        waitFor(() -> dialogShows("TB2024050102"));
    }
}
