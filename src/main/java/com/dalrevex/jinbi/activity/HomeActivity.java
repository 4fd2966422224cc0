/*
 * Builds the main screen: five tab fragments in a ViewPager driven by a bottom NavigationView,
 * plus a group-buy fragment shown as an overlay above the pager. Navigation tabs are numbered from
 * 1, and each maps to pager index tab − 1 in the order addTab adds the fragments. Choosing any tab
 * hides the overlay, and Back while the overlay is up re-selects the current tab instead of
 * leaving. Intents at creation and through onNewIntent can switch tabs or open the overlay. Two
 * background requests save the app config and open the guide screen for a banner id not seen
 * before.
 */
package com.dalrevex.jinbi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.adapter.TabPagerAdapter;
import com.dalrevex.jinbi.common.ConfigManager;
import com.dalrevex.jinbi.fragment.AccountFragment;
import com.dalrevex.jinbi.fragment.CartFragment;
import com.dalrevex.jinbi.fragment.CategoryFragment;
import com.dalrevex.jinbi.fragment.GroupBuyFragment;
import com.dalrevex.jinbi.fragment.HomeFragment;
import com.dalrevex.jinbi.fragment.VipFragment;
import com.dalrevex.jinbi.fragment.base.BaseFragment;
import com.dalrevex.jinbi.model.GuideShowModel;
import com.dalrevex.jinbi.model.module.data.Banner;
import com.dalrevex.jinbi.request.NoCacheRequest;
import com.dalrevex.jinbi.request.SplashAdAction;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.view.CustomViewPager;
import com.dalrevex.jinbi.view.NavigationView;

import org.json.JSONObject;

/**
 * 主页：底部导航的五个标签页（首页、分类、特权购、购物车、我的），团购列表覆盖在标签页之上
 */
public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationChangedListener {
    @BindView(R.id.view_pager)
    CustomViewPager viewPager;
    @BindView(R.id.group_buy_layout)
    FrameLayout groupBuyLayout;
    @BindView(R.id.navigation_view)
    NavigationView navigationView;

    /**
     * Holds the tab fragments in the order addTab is called, so pager index i belongs to
     * navigation tab i + 1.
     */
    private TabPagerAdapter pagerAdapter;
    /**
     * Created on the first showGroupBuy and then reused, so the overlay fragment is added to the
     * fragment manager only once.
     */
    private GroupBuyFragment groupBuyFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return false;
    }

    @Override
    protected void initData() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        addTab(new HomeFragment(), R.string.navigation_btn_text_home);
        addTab(new CategoryFragment(), R.string.navigation_btn_text_category);
        addTab(new VipFragment(), R.string.navigation_btn_text_vip_buy);
        addTab(new CartFragment(), R.string.navigation_btn_text_cart);
        addTab(new AccountFragment(), R.string.navigation_btn_text_account);
        viewPager.setCanSlide(false);
        viewPager.setAdapter(pagerAdapter);
        // The listener is set before selectTab(1), so the first tab's selection can reach
        // onNavigationSelected with the adapter already attached.
        navigationView.setOnNavigationChangedListener(this);
        navigationView.selectTab(1);
        // Runs after the adapter is filled, because the category branch reads a fragment back from
        // it.
        handleAction(getIntent());
        requestAppConfig();
        requestGuide();
    }

    private void addTab(BaseFragment fragment, int titleResId) {
        Bundle bundle = new Bundle();
        // Each fragment carries its localized title in its arguments under the "title" key.
        bundle.putString("title", getResources().getString(titleResId));
        fragment.setArguments(bundle);
        pagerAdapter.addFragment(fragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newer intent rather
        // than the one that created the activity.
        setIntent(intent);
        handleAction(intent);
    }

    private void handleAction(Intent intent) {
        String action = intent.getAction();
        if ("check_main".equals(action)) {
            navigationView.selectTab(1);
        } else if ("check_cart".equals(action)) {
            // Tab 4 maps to pager index 3, which is the CartFragment.
            navigationView.selectTab(4);
        } else if ("check_group_buy".equals(action)) {
            showGroupBuy();
        } else if ("check_category".equals(action)) {
            // Tab 2 is pager index 1. The cast on getFragment(1) holds only while CategoryFragment
            // stays the second addTab. A missing category_index extra selects category 0.
            navigationView.selectTab(2);
            ((CategoryFragment) pagerAdapter.getFragment(1)).selectCategory(intent.getIntExtra("category_index", 0));
        }
    }

    @Override
    public void onNavigationSelected(int selectedTab) {
        // Any tab choice hides the group-buy overlay, including re-choosing the tab already shown.
        groupBuyLayout.setVisibility(View.GONE);
        // Converts the 1-based tab to a 0-based page. For example, tab 1 gives page 0,
        // HomeFragment. The false argument switches pages without a smooth-scroll animation.
        viewPager.setCurrentItem(selectedTab - 1, false);
        setTitle(pagerAdapter.getPageTitle(selectedTab - 1));
    }

    private void showGroupBuy() {
        if (groupBuyFragment == null) {
            groupBuyFragment = new GroupBuyFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.group_buy_layout, groupBuyFragment).commit();
        }
        groupBuyLayout.setVisibility(View.VISIBLE);
        setTitle(R.string.group_buy_title);
    }

    @Override
    public void onBackPressed() {
        if (groupBuyLayout.getVisibility() == View.VISIBLE) {
            // Re-selecting the current tab hides the overlay and restores that tab's title. For
            // example, current item 3 passes tab 4.
            onNavigationSelected(viewPager.getCurrentItem() + 1);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        navigationView.setUnreadNotifyCount(ConfigManager.getUnreadNotifyCount());
        // Back from another screen, the tab in front shows again as when it is chosen (the account
        // tab reloads the user's gold).
        pagerAdapter.getFragment(viewPager.getCurrentItem()).onVisible();
    }

    /**
     * 全局设置，存入 app_config 供 ConfigManager 读取
     */
    private void requestAppConfig() {
        NoCacheRequest request = new NoCacheRequest(this, "app_config");
        request.execute();
    }

    /**
     * 引导弹窗：同一个 id 只弹一次（GuideShowActivity 记下已看过的 id）
     */
    private void requestGuide() {
        SplashAdAction request = new SplashAdAction(this, "guide_banner");
        request.setShowLoading(false);
        request.execute();
    }

    @Override
    public void onSuccess(String action, JSONObject dataJson) {
        if ("app_config".equals(action)) {
            // The whole data object is kept as a raw JSON string under the same key as the action.
            SpUtil.putString(this, "app_config", dataJson.toString());
        } else if ("guide_banner".equals(action)) {
            Banner banner = new Gson().fromJson(dataJson.toString(), Banner.class);
            SharedPreferences preferences = getSharedPreferences("GuideShow", MODE_PRIVATE);
            // A banner id of 0 means there is no guide, and 0 is also the default when no id was
            // stored. For example, with id 5 stored, banner 7 opens the guide and banner 5 does
            // not.
            if (banner.getId() != 0 && banner.getId() != preferences.getInt("id", 0)) {
                GuideShowModel guide = new GuideShowModel();
                guide.setGuideShow(banner);
                Intent intent = new Intent(this, GuideShowActivity.class);
                intent.putExtra("data", guide);
                startActivity(intent);
            }
        }
    }

    /**
     * 全局设置和引导弹窗都在后台加载，失败或无数据时不提示
     */
    @Override
    public boolean onApiError(String action, JSONObject dataJson) {
        // Neither callback checks the action, so both requests get the same false result.
        return false;
    }

    @Override
    public boolean onSuccessWithDataNull(String action, JSONObject data) {
        return false;
    }
}
