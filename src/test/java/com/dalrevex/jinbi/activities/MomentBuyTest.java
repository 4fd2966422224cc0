/*
 * Tests the timed-sale screen and the 88-gifts screen by reading list, pager and recycler adapters
 * once the server's replies are in. rows() renders each row with the shared texts() helper, one
 * line per row. Tests can then check order with indexOf and check one row by splitting on line
 * ends. The first test covers the popular and past tabs, the banner, the brand list, the coming
 * and current filters, and a buy button that opens the gift's detail. The second test walks each
 * pager tab and waits for its gift count.
 */
package com.dalrevex.jinbi.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.BabaSpecialActivity;
import com.dalrevex.jinbi.activity.GiftDetailActivity;
import com.dalrevex.jinbi.activity.MomentBuyActivity;
import com.dalrevex.jinbi.adapter.TabPagerAdapter;
import com.dalrevex.jinbi.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MomentBuyTest extends Screens {

    private static Adapter list(View page) {
        // The screen and each tab page both use R.id.listview, so this one lookup serves the
        // activity's decor view and the fragments' views.
        return ((AdapterView<?>) page.findViewById(R.id.listview)).getAdapter();
    }

    /** The rows' texts, a row a line. */
    private static String rows(Adapter adapter) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView with no view to reuse and no parent builds a fresh row, which reads like
            // "name|price|stock|button|" and then a line end.
            s.append(texts(adapter.getView(i, null, null))).append('\n');
        }
        return s.toString();
    }

    @Test
    public void currentComingPopularAndPastSalesAndAGiftOpensItsDetail() throws Exception {
        SpUtil.put(RuntimeEnvironment.getApplication(), "user_id", 1001);
        MomentBuyActivity activity = Robolectric.buildActivity(MomentBuyActivity.class).setup().get();
        final Adapter now = list(activity.getWindow().getDecorView());
        TabPagerAdapter tabs = (TabPagerAdapter) ((ViewPager) activity.findViewById(R.id.vp_history)).getAdapter();
        // The tab fragments are fetched before their data loads; the adapters are kept and polled
        // while replies arrive.
        final Adapter popular = list(tabs.getFragment(0).getView());
        final Adapter past = list(tabs.getFragment(1).getView());
        // the tabs load once the current sales are in; the filter shows once the coming ones are too
        final View filter = activity.findViewById(R.id.limit_radiogroup);
        waitFor(() -> popular.getCount() == 2 && past.getCount() == 2 && filter.getVisibility() == View.VISIBLE);
        // The popular tab lists the lunch box before the cup and the past tab lists them the other
        // way round, so each tab's own order is checked.
        assertTrue(rows(popular).indexOf("不锈钢保温饭盒") < rows(popular).indexOf("儿童保温杯"));
        assertTrue(rows(past).indexOf("儿童保温杯") < rows(past).indexOf("不锈钢保温饭盒"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_title).getVisibility());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_brand_street)).getAdapter().getItemCount());

        click(activity.findViewById(R.id.limit_grab_forward));
        // The rows are passed as the assert message, so a failure prints what the list showed.
        assertTrue(rows(now), rows(now).startsWith("家用空气炸锅 3.5L|抢购价：599金币|剩余30件|敬请期待|"));
        click(activity.findViewById(R.id.limit_grab_popular));
        String[] current = rows(now).split("\n");
        assertTrue(current[0], current[0].startsWith("声波电动牙刷|抢购价：199金币|剩余50件|立即抢购|"));
        assertTrue(current[1], current[1].contains("婴儿纸尿裤 L码 54片|") && current[1].contains("已抢光|"));
        // The first current row is the toothbrush, gift 9006, so the detail receives gift_id
        // "9006" as a String.
        click(now.getView(0, null, null).findViewById(R.id.btn_limit_grab_buy));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GiftDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9006", detail.getStringExtra("gift_id"));
    }

    @Test
    public void babaTabsLoadTheir88Gifts() throws Exception {
        SpUtil.put(RuntimeEnvironment.getApplication(), "user_id", 1001);
        BabaSpecialActivity activity = Robolectric.buildActivity(BabaSpecialActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        TabPagerAdapter tabs = (TabPagerAdapter) pager.getAdapter();
        // baby goods, make-up, daily goods, then all of them
        int[] counts = {2, 1, 1, 4};
        for (int i = 0; i < counts.length; i++) {
            // The tab is selected before its fragment is read, so that the pager has created the
            // fragment's view.
            pager.setCurrentItem(i);
            final RecyclerView gifts = tabs.getFragment(i).getView().findViewById(R.id.recycler_view);
            // The count is copied into a final local because the lambda captures it.
            final int count = counts[i];
            waitFor(() -> gifts.getAdapter().getItemCount() == count);
        }
    }
}
