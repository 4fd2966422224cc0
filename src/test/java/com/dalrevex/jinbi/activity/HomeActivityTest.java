package com.dalrevex.jinbi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.ServerTest;
import com.dalrevex.jinbi.adapter.TabPagerAdapter;
import com.dalrevex.jinbi.fragment.AccountFragment;
import com.dalrevex.jinbi.fragment.CartFragment;
import com.dalrevex.jinbi.fragment.CategoryFragment;
import com.dalrevex.jinbi.fragment.HomeFragment;
import com.dalrevex.jinbi.fragment.VipFragment;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.view.CustomViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class HomeActivityTest extends ServerTest {

    @Test
    public void tabsSwitchPagesAndCheckMainSelectsHome() throws Exception {
        SpUtil.put(RuntimeEnvironment.getApplication(), "user_id", 1001);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        final HomeActivity home = controller.get();
        CustomViewPager pager = home.findViewById(R.id.view_pager);
        TabPagerAdapter adapter = (TabPagerAdapter) pager.getAdapter();
        Class<?>[] pages = {HomeFragment.class, CategoryFragment.class, VipFragment.class, CartFragment.class, AccountFragment.class};
        int[] tabs = {R.id.navi_home, R.id.navi_category, R.id.navi_vip_buy, R.id.navi_cart, R.id.navi_account};
        for (int i = tabs.length - 1; i >= 0; i--) {
            home.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            assertTrue(pages[i].isInstance(adapter.getFragment(i)));
        }

        // the account tab shows the stored user's name and gold
        home.findViewById(R.id.navi_account).performClick();
        final TextView gold = home.findViewById(R.id.tv_gold);
        waitFor(() -> gold.getText().toString().contains("5000"));
        assertEquals("小金", ((TextView) home.findViewById(R.id.tv_nick_name)).getText().toString());

        controller.newIntent(new Intent(home, HomeActivity.class).setAction("check_main"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.id.navi_home, ((RadioGroup) home.findViewById(R.id.main_radiogroup)).getCheckedRadioButtonId());
    }
}
