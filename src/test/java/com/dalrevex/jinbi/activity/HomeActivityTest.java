/*
 * Robolectric tests that drive HomeActivity through its bottom tabs, its launch actions, a
 * confirm-account prompt and the guide banner. Before a test builds the activity it stores a user
 * id with SpUtil or calls startHome, and it may edit shop.state so the screens load different
 * data. Started activities are not launched by Robolectric, so the tests build each one from its
 * recorded intent and hand results back by hand.
 */
package com.dalrevex.jinbi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.adapter.TabPagerAdapter;
import com.dalrevex.jinbi.browse.BrowseTest;
import com.dalrevex.jinbi.fragment.AccountFragment;
import com.dalrevex.jinbi.fragment.CartFragment;
import com.dalrevex.jinbi.fragment.CategoryFragment;
import com.dalrevex.jinbi.fragment.HomeFragment;
import com.dalrevex.jinbi.fragment.VipFragment;
import com.dalrevex.jinbi.model.GuideShowModel;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.view.CustomViewPager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends BrowseTest {

    @Test
    public void tabsSwitchPagesAndCheckMainSelectsHome() throws Exception {
        // The user id is stored before setup so HomeActivity starts for user 1001, whose account
        // page is later expected to show a known nickname and 5000 gold.
        SpUtil.put(RuntimeEnvironment.getApplication(), "user_id", 1001);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        CustomViewPager pager = home.findViewById(R.id.view_pager);
        TabPagerAdapter adapter = (TabPagerAdapter) pager.getAdapter();
        // pages and tabs are parallel arrays: clicking tabs[i] must move the pager to item i, and
        // that item must hold a fragment of type pages[i].
        Class<?>[] pages = {HomeFragment.class, CategoryFragment.class, VipFragment.class, CartFragment.class, AccountFragment.class};
        int[] tabs = {R.id.navi_home, R.id.navi_category, R.id.navi_vip_buy, R.id.navi_cart, R.id.navi_account};
        // Going from the last tab to the first means every click moves the pager to a different
        // item than the click before it.
        for (int i = tabs.length - 1; i >= 0; i--) {
            home.findViewById(tabs[i]).performClick();
            // Idling the main looper runs the posted page switch and fragment work before the item
            // and fragment are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            assertTrue(pages[i].isInstance(adapter.getFragment(i)));
        }

        // the account tab shows the stored user's name and gold
        home.findViewById(R.id.navi_account).performClick();
        // The gold text is polled with waitFor rather than read once, because it can fill in after
        // the tab click returns.
        final TextView gold = page(4).findViewById(R.id.tv_gold);
        waitFor(() -> gold.getText().toString().contains("5000"));
        assertEquals("小金", ((TextView) page(4).findViewById(R.id.tv_nick_name)).getText().toString());

        // newIntent hands check_main to the running activity. After idling, both the pager and the
        // radio group must be back on home, so neither one may be left on the account tab.
        controller.newIntent(new Intent(home, HomeActivity.class).setAction("check_main"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.id.navi_home, ((RadioGroup) home.findViewById(R.id.main_radiogroup)).getCheckedRadioButtonId());
    }

    @Test
    public void checkGroupBuyShowsTheGroupBuyListOnStartAndWhenRunning() throws Exception {
        SpUtil.put(RuntimeEnvironment.getApplication(), "user_id", 1001);
        Intent groupBuy = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).setAction("check_group_buy");
        controller = Robolectric.buildActivity(HomeActivity.class, groupBuy).setup();
        final View list = controller.get().findViewById(R.id.group_buy_layout);
        // The group buy layout is visible right after setup. Its rows come later, so the gift name
        // taken from the shop data is waited for.
        assertEquals(View.VISIBLE, list.getVisibility());
        waitFor(() -> texts(list).contains("超薄纸尿裤 L码 52片"));

        // Switching to the cart tab hides the list. Delivering the same intent again through
        // newIntent shows it again, which covers the already-running path and not only a fresh
        // start.
        controller.get().findViewById(R.id.navi_cart).performClick();
        assertEquals(View.GONE, list.getVisibility());
        controller.newIntent(groupBuy);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void anAccountConfirmedFromHomeStaysSignedIn() throws Exception {
        // Flagging user 1002 as abnormal in the shop state makes Home ask for confirmation with a
        // dialog.
        shop.state.user(1002).addProperty("abnormal", 1);
        startHome(1002);
        waitFor(() -> dialogShows("确定"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // After the dialog is accepted, the stored user id is 0, so the user stays signed out
        // until the confirm screen succeeds.
        assertEquals(0, SpUtil.get(home, "user_id"));
        // The intent that Home started for a result is replayed into a ConfirmUserActivity built
        // here.
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        ConfirmUserActivity confirm = Robolectric.buildActivity(ConfirmUserActivity.class, asked).setup().get();
        ((EditText) confirm.findViewById(R.id.edittext_mobile)).setText("13800000002");
        click(confirm.findViewById(R.id.tv_verify_code));
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) confirm.findViewById(R.id.et_code)).setText(shop.sentCode("13800000002"));
        click(confirm.findViewById(R.id.tv_confirm));
        waitFor(confirm::isFinishing);
        // The confirm screen's result code and intent are handed back to Home. Home then has to
        // store id 1002 and a non-empty token, and must not finish.
        shadowOf(home).receiveResult(asked, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        assertEquals(1002, SpUtil.get(home, "user_id"));
        assertFalse(SpUtil.getString(home, "user_token").isEmpty());
        assertFalse(home.isFinishing());
    }

    /**
     * waitFor's condition assigns into a one-element array because a lambda cannot assign a local.
     * Each poll takes the next started intent off the application's queue, and the first non-null
     * one is returned.
     */
    private Intent started() throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void guideShowsOncePerBannerId() throws Exception {
        SpUtil.put(RuntimeEnvironment.getApplication(), "user_id", 1001);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first Home start launches GuideShowActivity carrying banner id 1 as a serialized
        // model.
        Intent guide = started();
        assertEquals(GuideShowActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(1, ((GuideShowModel) guide.getSerializableExtra("data")).getId());
        final GuideShowActivity shown = Robolectric.buildActivity(GuideShowActivity.class, guide).setup().get();
        // the picture and its close button show once the picture is in
        waitFor(() -> shown.findViewById(R.id.relative_guide).getVisibility() == View.VISIBLE);
        shown.findViewById(R.id.iv_cancel).performClick();
        assertTrue(shown.isFinishing());

        // seen: Home no longer shows it (the welfare button comes after the guide's reply)
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A second Home start waits for the welfare button on page 0, which per the comment above
        // arrives after the guide reply. A null next activity at that point means banner 1 is not
        // shown twice.
        waitFor(() -> page(0).findViewById(R.id.fab).getVisibility() == View.VISIBLE);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // a new banner shows, and its picture opens its link
        JsonObject banner = new JsonObject();
        // A new banner with id 2, an empty picture URL and an {h5} link is added to the shop, so
        // Home must show the guide again for this unseen id.
        banner.addProperty("id", 2);
        banner.addProperty("img_url", "");
        banner.addProperty("url", "{h5}/tuangou");
        shop.state.table("guideBanners").add(banner);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        guide = started();
        assertEquals(2, ((GuideShowModel) guide.getSerializableExtra("data")).getId());
        GuideShowActivity second = Robolectric.buildActivity(GuideShowActivity.class, guide).setup().get();
        second.findViewById(R.id.iv_guide_channel).performClick();
        // Tapping the second guide's picture follows its link, and the /tuangou link opens Home
        // with the check_group_buy action.
        assertEquals("check_group_buy", started().getAction());
    }

    @Test
    public void anAdvertWhoseGroupBuysHaveAllEndedShowsItsTitleAlone() throws Exception {
        JsonObject advert = new JsonObject();
        advert.addProperty("Title", "已结束的团购");
        // An empty GiftIDs array gives the advert no running group buy to list under it.
        advert.add("GiftIDs", new JsonArray()); // none of its group buys is running
        shop.state.table("groupBuyAdverts").add(advert);
        SpUtil.put(RuntimeEnvironment.getApplication(), "user_id", 1001);
        Intent groupBuy = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).setAction("check_group_buy");
        controller = Robolectric.buildActivity(HomeActivity.class, groupBuy).setup();
        final View list = controller.get().findViewById(R.id.group_buy_layout);
        waitFor(() -> texts(list).contains("已结束的团购"));
        // The advert's title shows while the running group buy rows are still listed beside it.
        assertTrue(texts(list).contains("超薄纸尿裤 L码 52片"));
    }
}
