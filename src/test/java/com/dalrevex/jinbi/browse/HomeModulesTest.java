/*
 * Drives Home's first tab against the shop server that the test base provides. The first test
 * checks that each module row has the expected view type and texts, then changes the server's data
 * and checks that a pull-down reload shows the changes. The second test clicks the links in the
 * menu and recommended rows and checks that each one starts the screen it names, with the expected
 * extras. Both tests start Home through startHome and read rows by adapter position, so the row
 * indices below follow the order of the types array.
 */
package com.dalrevex.jinbi.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.BabaSpecialActivity;
import com.dalrevex.jinbi.activity.ChannelActivity;
import com.dalrevex.jinbi.activity.GiftDetailActivity;
import com.dalrevex.jinbi.activity.HomeActivity;
import com.dalrevex.jinbi.activity.LuckyGoldActivity;
import com.dalrevex.jinbi.activity.MomentBuyActivity;
import com.dalrevex.jinbi.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeModulesTest extends BrowseTest {

    @Test
    public void everyModuleShowsAndPullToRefreshReloads() throws Exception {
        startHome(1001);
        final RecyclerView modules = page(0).findViewById(R.id.recycler_view);
        // The rows are read only once "5000" shows, which is the user's gold in row 1; before that
        // the modules may not be bound.
        waitFor(() -> texts(modules).contains("5000"));
        // These are the view types in adapter order: row i's holder must report types[i] and show
        // every text in shown[i]. Row 0 has no texts to check.
        int[] types = {1, 4, 5, 6, 7, 8, 11, 16};
        assertEquals(types.length, modules.getAdapter().getItemCount());
        String[][] shown = {
                {},
                {"新用户连续签到7天送500金币", "5000"},
                {"母婴用品", "宝宝专区", "团购", "限时抢购", "幸运金币", "88卡专区", "帮助中心", "热卖纸尿裤"},
                {"【母婴】超薄纸尿裤 L码 52片", "【美妆】丝绒哑光口红", "限时秒杀", "拼团特惠"},
                {"美妆精选", "宝宝专区", "88卡特惠"},
                {"热卖推荐", "【家居】不锈钢保温杯 500ml", "800金币", "100金币+￥19.90"},
                {"我要提货", "【母婴】宽口径玻璃奶瓶 240ml", "【家居】桌面收纳盒三件套", "原价：￥49.00"},
                {"【美妆】玻尿酸保湿面霜 50g", "剩余50件 已售36件", "500金币+￥199.00"}};
        for (int i = 0; i < types.length; i++) {
            // findViewHolderForAdapterPosition returns a holder only for laid-out rows; the tall
            // screen set on BrowseTest lets all eight lay out, so none is null here.
            RecyclerView.ViewHolder holder = modules.findViewHolderForAdapterPosition(i);
            assertEquals(types[i], holder.getItemViewType());
            for (String text : shown[i]) {
                assertTrue(text + " in row " + i, texts(holder.itemView).contains(text));
            }
        }

        // a pull reloads the modules and the user's gold; the rows show each gift once
        shop.state.find("gifts", "GiftID", "2007").addProperty("GiftName", "【家居】桌面收纳盒四件套");
        // After the reload the user's 5000 gold plus this 1000 must show as 6000, alongside the
        // renamed gift set above, which proves that both the modules and the gold were fetched
        // again.
        shop.state.changeGold(shop.state.user(1001), 1000, "测试");
        pullDown(page(0).findViewById(R.id.refresh_layout));
        waitFor(() -> texts(modules).contains("6000") && texts(modules).contains("【家居】桌面收纳盒四件套"));
        // Row 6 (type 11) holds its own gift list; a count of 2 after the reload shows that the
        // list was replaced rather than appended to.
        RecyclerView type11 = modules.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.lv_gift);
        assertEquals(2, type11.getAdapter().getItemCount());
    }

    /**
     * Each call takes the next intent started from Home, so calls must follow the clicks one by
     * one; the clicked text doubles as the failure message.
     */
    private Intent open(View row, String text, Class<?> screen) {
        click(row, text);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(text, screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void moduleLinksOpenTheScreensTheyName() throws Exception {
        startHome(1001);
        final RecyclerView modules = page(0).findViewById(R.id.recycler_view);
        waitFor(() -> modules.getAdapter().getItemCount() > 0);
        View menu = modules.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("baby", open(menu, "宝宝专区", ChannelActivity.class).getStringExtra("channel_code"));
        // This link starts no new screen: it restarts Home with the action "check_group_buy".
        assertEquals("check_group_buy", open(menu, "团购", HomeActivity.class).getAction());
        open(menu, "限时抢购", MomentBuyActivity.class);
        open(menu, "幸运金币", LuckyGoldActivity.class);
        open(menu, "88卡专区", BabaSpecialActivity.class);
        assertEquals(shop.url() + "/xjyx/help", open(menu, "帮助中心", WebViewActivity.class).getStringExtra("url"));
        assertEquals("2003", open(menu, "热卖纸尿裤", GiftDetailActivity.class).getStringExtra("gift_id"));
        View recommended = modules.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("2006", open(recommended, "【家居】不锈钢保温杯 500ml", GiftDetailActivity.class).getStringExtra("gift_id"));

        // a category link selects the category tab and its page, on a running Home and on a new one
        Intent category = open(menu, "母婴用品", HomeActivity.class);
        // The default of 0 makes a missing extra fail this check, since the expected index is 1.
        assertEquals(1, category.getIntExtra("category_index", 0));
        // A running Home gets the intent through onNewIntent; the category page's inner pager must
        // then move to page 1.
        controller.newIntent(category);
        waitFor(() -> ((ViewPager) page(1).findViewById(R.id.viewpager)).getCurrentItem() == 1);
        assertTrue(((RadioButton) home.findViewById(R.id.navi_category)).isChecked());
        // home is replaced so that page() reads the new activity, which must select the tab and
        // page from the intent it was created with.
        home = Robolectric.buildActivity(HomeActivity.class, category).setup().get();
        assertTrue(((RadioButton) home.findViewById(R.id.navi_category)).isChecked());
        assertEquals(1, ((ViewPager) page(1).findViewById(R.id.viewpager)).getCurrentItem());
    }
}
