/*
 * Robolectric tests for browsing screens: a channel page, the category page with its tabs and
 * price type switch, the privilege buy page and the group buy list. Tests change shop.state before
 * or during a run to shape what the screens load, then check the change after a pull to refresh.
 * Tests that empty or flip shared tables restore them in finally blocks, even when an assertion
 * fails. Taps that open a gift are checked with started, which takes the next started intent off
 * the application's queue.
 */
package com.dalrevex.jinbi.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.ChannelActivity;
import com.dalrevex.jinbi.activity.GiftDetailActivity;
import com.dalrevex.jinbi.activity.HomeActivity;
import com.dalrevex.jinbi.activity.PayOrderActivity;
import com.dalrevex.jinbi.model.db.GiftInfoModel;
import com.dalrevex.jinbi.util.SpUtil;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Channel pages, categories, privilege buy and group buy. */
public class BrowseScreensTest extends BrowseTest {

    /**
     * Takes the next started intent and requires it to open GiftDetailActivity for the given gift
     * id.
     */
    private Intent started(String gift) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GiftDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(gift, next.getStringExtra("gift_id"));
        return next;
    }

    /**
     * The TabLayout's first child is the strip holding one view per tab, so index picks the tab to
     * click before frame runs.
     */
    private static void selectTab(View page, int index) {
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        frame();
    }

    @Test
    public void channelPageShowsItsModules() throws Exception {
        SpUtil.put(RuntimeEnvironment.getApplication(), "user_id", 1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelActivity.class).putExtra("channel_code", "baby");
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
        final RecyclerView modules = channel.findViewById(R.id.recycler_view);
        // The channel has two modules, and position 1 holds the gift list whose name and gifts are
        // checked.
        waitFor(() -> modules.getAdapter().getItemCount() == 2);
        View gifts = modules.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(texts(gifts).contains("宝宝生日礼"));
        click(gifts, "【母婴】宽口径玻璃奶瓶 240ml");
        started("2004");

        // Reusing the intent with an unknown channel code must end in a toast rather than a page.
        intent.putExtra("channel_code", "nope");
        Robolectric.buildActivity(ChannelActivity.class, intent).setup();
        waitFor(() -> "频道不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void categoriesListGiftsByPageAndPriceType() throws Exception {
        startHome(1001);
        home.findViewById(R.id.navi_category).performClick();
        final View page = page(1);
        waitFor(() -> texts(page).contains("【美妆】丝绒哑光口红"));
        // The first category page lacks the face cream, while tab 2 shows a JD gift priced in gold
        // plus cash.
        assertFalse(texts(page).contains("玻尿酸保湿面霜"));
        selectTab(page, 2);
        waitFor(() -> texts(page).contains("【京东】声波电动牙刷"));
        assertTrue(texts(page).contains("100金币+￥19.90"));

        // gold alone, on every page (the app config turns the switch on)
        waitFor(() -> String.valueOf(SpUtil.getString(RuntimeEnvironment.getApplication(), "app_config")).contains("\"priceChangeOpen\":1"));
        CheckBox priceType = page.findViewById(R.id.cb_price_type_change);
        // Ticking the switch turns prices to gold only: the mixed-price gift disappears, and the
        // change also holds on tab 1.
        priceType.performClick();
        assertEquals("金币", priceType.getText().toString());
        waitFor(() -> texts(page).contains("【家居】不锈钢保温杯 500ml"));
        assertFalse(texts(page).contains("【京东】声波电动牙刷"));
        selectTab(page, 1);
        waitFor(() -> texts(page).contains("【母婴】婴儿手口湿巾 80抽×3"));
        click(page, "【母婴】婴儿手口湿巾 80抽×3");
        started("2005");

        // a pull reloads the page shown
        shop.state.find("gifts", "GiftID", "2005").addProperty("Stock", 0);
        shop.state.find("gifts", "GiftID", "2005").addProperty("GiftName", "【母婴】婴儿手口湿巾 售罄");
        pullDown(page.findViewById(R.id.refresh_layout));
        waitFor(() -> texts(page).contains("【母婴】婴儿手口湿巾 售罄"));
    }

    @Test
    public void priceTypeStaysWhenTheSwitchIsOff() throws Exception {
        // The switch is turned off in the first settings row and turned back on once the stored
        // config shows 0, even if that wait fails.
        shop.state.table("settings").get(0).getAsJsonObject().addProperty("priceChangeOpen", 0);
        startHome(1001);
        try {
            waitFor(() -> String.valueOf(SpUtil.getString(RuntimeEnvironment.getApplication(), "app_config")).contains("\"priceChangeOpen\":0"));
        } finally {
            shop.state.table("settings").get(0).getAsJsonObject().addProperty("priceChangeOpen", 1);
        }
        home.findViewById(R.id.navi_category).performClick();
        // Dialogs are counted before the click so only dialogs shown by this click are checked.
        int shown = ShadowDialog.getShownDialogs().size();
        CheckBox priceType = page(1).findViewById(R.id.cb_price_type_change);
        priceType.performClick();
        // With the switch off, the box still ticks but exactly one new dialog shows the refusal
        // text.
        assertTrue(priceType.isChecked());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(1, dialogs.size());
        assertTrue(texts(dialogs.get(0).getWindow().getDecorView()).contains("暂不支持切换价格类型"));
    }

    @Test
    public void privilegeBuyShowsItsChannelAndGiftsByCategory() throws Exception {
        startHome(1001);
        home.findViewById(R.id.navi_vip_buy).performClick();
        final View page = page(2);
        final RecyclerView channel = page.findViewById(R.id.channel_recycler_view);
        waitFor(() -> texts(page).contains("原价：￥99.00"));
        // The channel strip holds two gifts and the page also shows category tabs and prices.
        assertEquals(2, channel.getAdapter().getItemCount());
        assertTrue(texts(channel).contains("【家居】桌面收纳盒三件套"));
        assertTrue(texts(page).contains("美妆特权") && texts(page).contains("家居特权"));
        assertTrue(texts(page).contains("￥59.90"));

        selectTab(page, 1);
        waitFor(() -> texts(page).contains("【跨境】新西兰婴儿配方奶粉 900g"));
        click(page, "【跨境】新西兰婴儿配方奶粉 900g");
        started("2008");

        // pulls reload the channel; its rows keep one divider
        for (int i = 0; i < 2; i++) {
            shop.state.find("gifts", "GiftID", "2007").addProperty("GiftName", "收纳盒 " + i);
            pullDown(page.findViewById(R.id.refresh_layout));
            final String name = "收纳盒 " + i;
            waitFor(() -> texts(channel).contains(name));
        }
        assertEquals(1, channel.getItemDecorationCount());
    }

    @Test
    public void privilegeBuyBuildsItsTabsOnAPullAfterAnEmptyFirstList() throws Exception {
        // The types table is emptied in place, since shop.state holds this same array, and a deep
        // copy keeps the rows for restoring.
        JsonArray types = shop.state.table("tequangouTypes");
        JsonArray kept = types.deepCopy();
        while (types.size() > 0) {
            types.remove(0);
        }
        try {
            startHome(1001);
            home.findViewById(R.id.navi_vip_buy).performClick();
            final View page = page(2);
            waitFor(() -> texts(page).contains("【家居】桌面收纳盒三件套"));
            assertFalse(texts(page).contains("美妆特权"));
            types.addAll(kept);
            pullDown(page.findViewById(R.id.refresh_layout));
            waitFor(() -> texts(page).contains("美妆特权") && texts(page).contains("￥59.90"));
        } finally {
            // The rows are re-added only if the table is still empty, because a passing run
            // already put them back and adding them again would double them.
            if (types.size() == 0) {
                types.addAll(kept);
            }
        }
    }

    /**
     * frame lets the list lay out first. Only attached child rows are read, in their on-screen
     * order.
     */
    private static List<String> groupBuyNames(ListView list) {
        frame();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_group_buy_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void groupBuySortsAndBuysNow() throws Exception {
        SpUtil.put(RuntimeEnvironment.getApplication(), "user_id", 1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).setAction("check_group_buy");
        final View groupBuy = Robolectric.buildActivity(HomeActivity.class, intent).setup().get().findViewById(R.id.group_buy_layout);
        final ListView list = groupBuy.findViewById(R.id.secondlist);
        // Four group buys load, and the first list shows the popular group buy heading.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertTrue(texts(groupBuy.findViewById(R.id.firstlist)).contains("人气团购"));

        String diapers = "超薄纸尿裤 L码 52片", cup = "不锈钢保温杯 500ml", lipstick = "丝绒哑光口红", bottle = "宽口径玻璃奶瓶 240ml";
        // Sorting by stock gives one order. The first gold tap gives another, and the second gold
        // tap gives its exact reverse.
        groupBuy.findViewById(R.id.group_purchase_stock).performClick();
        assertEquals(List.of(diapers, lipstick, bottle, cup), groupBuyNames(list));
        groupBuy.findViewById(R.id.group_purchase_gift_gold).performClick();
        assertEquals(List.of(diapers, cup, lipstick, bottle), groupBuyNames(list));
        groupBuy.findViewById(R.id.group_purchase_gift_gold).performClick();
        assertEquals(List.of(bottle, lipstick, cup, diapers), groupBuyNames(list));

        // Tapping the cup opens the detail of gift 2006.
        click(list, cup);
        started("2006");
        // The buy button on the second shown row opens PayOrderActivity with a one-gift selection:
        // gift 2002 with quantity 1.
        list.getChildAt(1).findViewById(R.id.img_remainder).performClick();
        Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), buy.getComponent().getClassName());
        GiftInfoModel gift = ((ArrayList<GiftInfoModel>) buy.getSerializableExtra("selected")).get(0);
        assertEquals(2002, (int) gift.getGiftID());
        assertEquals(1, (int) gift.getGiftNum());
    }
}
