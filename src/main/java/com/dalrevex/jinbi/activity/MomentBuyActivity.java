/*
 * Builds the limited-grab screen: a looping banner pager, a horizontal brand strip, a gift list
 * that can switch between two lists, and a two-tab pager of fragments. initData wires adapters and
 * listeners, then starts an automatic refresh whose listener sends four independent requests, and
 * each reply reaches onSuccess, which routes it by the request's class. The popular and forward
 * gift lists are kept in fields so the radio group can swap them into the one MomentBuyNowAdapter
 * without refetching. The adapter's saleStarted flag records which list is showing. A popular-list
 * reply also makes both fragments request a page, passing on whether the load was a refresh or a
 * load-more.
 */
package com.dalrevex.jinbi.activity;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jinbi.network.action.ApiAction;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.adapter.BrandStreetAdapter;
import com.dalrevex.jinbi.adapter.LoopViewPagerAdapter;
import com.dalrevex.jinbi.adapter.MomentBuyNowAdapter;
import com.dalrevex.jinbi.adapter.TabPagerAdapter;
import com.dalrevex.jinbi.fragment.limitgrab.HistoryFragment;
import com.dalrevex.jinbi.fragment.limitgrab.PopularFragment;
import com.dalrevex.jinbi.model.GiftLimitGrabModel;
import com.dalrevex.jinbi.model.module.ModuleData;
import com.dalrevex.jinbi.model.module.data.Banner;
import com.dalrevex.jinbi.request.BrandStreetRequest;
import com.dalrevex.jinbi.request.FocusBannerRequest;
import com.dalrevex.jinbi.request.ForwardGiftRequest;
import com.dalrevex.jinbi.request.PopularGiftRequest;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.view.CustomViewPager;
import com.dalrevex.jinbi.view.LockableListView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MomentBuyActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.limit_radiogroup)
    RadioGroup radioGroup;
    @BindView(R.id.vp_history)
    CustomViewPager historyViewPager;
    private TabPagerAdapter limitGrabPagerAdapter;
    private PopularFragment popularFragment;
    private HistoryFragment historyFragment;
    @BindView(R.id.banner_title)
    RelativeLayout bannerTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.listview)
    LockableListView lockableListView;
    @BindView(R.id.vp_banner)
    ViewPager banner;
    @BindView(R.id.layout_indicator)
    LinearLayout indicator;
    @BindView(R.id.rl_brand_title)
    RelativeLayout rlBrandTitle;
    @BindView(R.id.rv_brand_street)
    RecyclerView brandStreet;

    private MomentBuyNowAdapter momentBuyAdapter;
    /**
     * Null until the first reply. Each reply replaces the whole list, including load-more replies,
     * so nothing is appended.
     */
    private List<GiftLimitGrabModel> popularList;
    private List<GiftLimitGrabModel> historyList;
    private List<Banner> bannerList;
    private LoopViewPagerAdapter bannerAdapter;
    /**
     * True for pull or auto refresh and false for load-more. onSuccess reads it and passes it to
     * both fragments, so it must be set before the request is sent.
     */
    private boolean isRefresh;
    private BrandStreetAdapter brandStreetAdapter;
    private List<Banner> brandStreetList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moment_buy;
    }


    @Override
    protected boolean isToolbarHidden() {
        return true;
    }

    /**
     * Swaps the list adapter between the two stored lists and sets saleStarted to match. Any other
     * checked id leaves the adapter as it is.
     */
    private RadioGroup.OnCheckedChangeListener filterCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            List<GiftLimitGrabModel> data;
            switch (checkedId) {
                case R.id.limit_grab_popular:
                    momentBuyAdapter.setSaleStarted(true);
                    data = popularList;
                    momentBuyAdapter.setGifts(data);
                    break;
                case R.id.limit_grab_forward:
                    momentBuyAdapter.setSaleStarted(false);
                    data = historyList;
                    momentBuyAdapter.setGifts(data);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Opens the banner's target only when the banner and its image URL are non-null, so
     * placeholder Banners added by padBrandStreet do nothing when tapped if their image URL is
     * unset.
     */
    private BrandStreetAdapter.OnBrandClickListener brandClickListener = new BrandStreetAdapter.OnBrandClickListener() {
        @Override
        public void onBannerClick(Banner banner) {
            if (banner != null && banner.getImgUrl() != null) {
                startActivity(ModuleData.getIntent(MomentBuyActivity.this, banner.getUrl()));
            }
        }
    };

    @Override
    protected void initData() {

        // The layout hides the base toolbar (isToolbarHidden returns true), so this screen's own
        // toolbar becomes the action bar here.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            if (isHomeAsUpEnabled()) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        radioGroup.setOnCheckedChangeListener(filterCheckListener);
        limitGrabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabLayout.setTabTextColors(Color.GRAY, getResources().getColor(R.color.limit_grab_tab));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.limit_grab_tab));

        momentBuyAdapter = new MomentBuyNowAdapter(this);
        momentBuyAdapter.setOnGiftClickListener(giftClickListener);
        lockableListView.setAdapter(momentBuyAdapter);

        // Both stay hidden until replies show there is data for them. updateVisibility and the
        // banner branch of onSuccess reveal them.
        radioGroup.setVisibility(View.GONE);
        bannerTitle.setVisibility(View.GONE);

        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setOnLoadmoreListener(loadMoreListener);
        // initTabs and initBrandStreet still run before this method returns, so the fragments and
        // the brand adapter exist before onSuccess uses them.
        refreshLayout.autoRefresh();

        initToolbar();
        initTabs();
        initBrandStreet();
    }

    /**
     * Sets up the banner pager, not the toolbar. The null-adapter check keeps a second call from
     * adding the adapter and its page listener twice. The pager's height comes from the adapter.
     */
    private void initToolbar() {
        if (banner.getAdapter() == null) {
            bannerAdapter = new LoopViewPagerAdapter(this, banner, indicator);
            banner.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, bannerAdapter.getBannerHeight()));
            banner.setAdapter(bannerAdapter);
            banner.addOnPageChangeListener(bannerAdapter);
        }
    }

    /**
     * Creates the two fragments, each with a "title" argument that the TabLayout uses for its
     * labels. The offscreen limit of 2 keeps both pages alive, so requestPage calls from onSuccess
     * reach a fragment even when its tab is not shown.
     */
    private void initTabs() {
        popularFragment = new PopularFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", getResources().getString(R.string.limit_grad_popular));
        popularFragment.setArguments(bundle);

        historyFragment = new HistoryFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("title", getResources().getString(R.string.limit_grab_history));
        historyFragment.setArguments(bundle1);

        limitGrabPagerAdapter.addFragment(popularFragment);
        limitGrabPagerAdapter.addFragment(historyFragment);

        historyViewPager.setAdapter(limitGrabPagerAdapter);
        historyViewPager.setCurrentItem(0);
        historyViewPager.setOffscreenPageLimit(2);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(historyViewPager);

        historyViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Forwards every page selection to the custom pager's own hook.
                historyViewPager.onPageChanged(position);
            }
        });
    }

    private void initBrandStreet() {
        brandStreetAdapter = new BrandStreetAdapter(this);
        brandStreetAdapter.setOnBrandClickListener(brandClickListener);
        brandStreet.setAdapter(brandStreetAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        brandStreet.setLayoutManager(layoutManager);
        brandStreet.setHasFixedSize(true);
        brandStreet.addItemDecoration(new ItemSpacingDecoration());
    }

    /**
     * Leaves 2 pixels (not dp) to the right of every brand item and no other gap.
     */
    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 2, 0);
        }
    }

    private OnRefreshListener refreshListener = new OnRefreshListener() {

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            isRefresh = true;
            loadAll();
        }
    };

    /**
     * Sends all four requests at once without waiting on any of them. Their replies can arrive in
     * any order, which is why onSuccess guards each list on the current adapter state.
     */
    private void loadAll() {
        loadBanners();
        loadPopularList();
        loadBrandStreet();
        loadHistoryList();
    }

    private void loadBanners() {
        FocusBannerRequest bannerAction = new FocusBannerRequest(this, "gift_xsqd_focus");
        bannerAction.addParam("type", "1");
        bannerAction.execute();
    }

    private void loadPopularList() {
        // The popular and forward lists share this action name and differ only in "type" ("1"
        // here, "2" in loadHistoryList). onSuccess tells them apart by request class, not by name.
        PopularGiftRequest popularListAction = new PopularGiftRequest(this, "gift_xsqd_list");
        popularListAction.addParam("userid", String.valueOf(SpUtil.get(this, "user_id")));
        popularListAction.addParam("type", "1");
        popularListAction.execute();
    }

    private void loadBrandStreet() {
        BrandStreetRequest brandAction = new BrandStreetRequest(this, "gift_xsqd_focus");
        brandAction.addParam("type", "1");
        brandAction.execute();
    }

    private void loadHistoryList() {
        ForwardGiftRequest historyListAction = new ForwardGiftRequest(this, "gift_xsqd_list");
        historyListAction.addParam("userid", String.valueOf(SpUtil.get(this, "user_id")));
        historyListAction.addParam("type", "2");
        historyListAction.execute();
    }

    /**
     * Any successful reply ends both the refresh and load-more indicators, so the first of the
     * four replies stops the spinner even while the others are still pending.
     */
    @Override
    public void onSuccess(ApiAction action, JSONArray data) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();

        boolean isPopular = action instanceof PopularGiftRequest;
        if (isPopular) {
            Type giftType = new TypeToken<List<GiftLimitGrabModel>>() {
            }.getType();
            final Gson gson = new Gson();
            popularList = gson.fromJson(data.toString(), giftType);
            // The popular list replaces the shown list only while the adapter is already in
            // started mode and the list is non-empty. For example, if the forward reply came first
            // and switched the adapter to not-started, this reply is stored but not shown until
            // the user picks the popular button.
            if (momentBuyAdapter.isSaleStarted() && popularList != null && popularList.size() > 0) {
                momentBuyAdapter.setSaleStarted(true);
                momentBuyAdapter.setGifts(popularList);
            }

            // Both fragments reload only when the popular list arrives, which covers both refresh
            // and load-more, and isRefresh tells them which kind of load it was.
            historyFragment.setRefresh(isRefresh);
            historyFragment.requestPage();
            popularFragment.setRefresh(isRefresh);
            popularFragment.requestPage();
        } else if (action instanceof ForwardGiftRequest) {
            Type giftType = new TypeToken<List<GiftLimitGrabModel>>() {
            }.getType();
            final Gson gson = new Gson();
            historyList = gson.fromJson(data.toString(), giftType);
            if (historyList != null && historyList.size() > 0) {
                // A non-empty forward list is shown when the adapter is in not-started mode or no
                // popular reply has arrived yet. An empty but non-null popular list in started
                // mode keeps the forward list off screen.
                if (!momentBuyAdapter.isSaleStarted() || popularList == null) {
                    momentBuyAdapter.setSaleStarted(false);
                    momentBuyAdapter.setGifts(historyList);
                }
            }

        } else if (action instanceof FocusBannerRequest) {
            Type bannerType = new TypeToken<List<Banner>>() {
            }.getType();
            final Gson gson = new Gson();
            bannerList = gson.fromJson(data.toString(), bannerType);

            // Hides the banner area on a null or empty reply. Otherwise it hands the list to the
            // looping adapter and shows the area.
            if (bannerList == null || bannerList.size() <= 0) {
                bannerTitle.setVisibility(View.GONE);
            } else {
                bannerAdapter.setBanners(bannerList);
                bannerTitle.setVisibility(View.VISIBLE);
            }
        } else if (action instanceof BrandStreetRequest) {
            Type brandStreetType = new TypeToken<List<Banner>>() {
            }.getType();
            final Gson gson = new Gson();
            brandStreetList = gson.fromJson(data.toString(), brandStreetType);
            if (brandStreetList == null || brandStreetList.size() <= 0) {
                rlBrandTitle.setVisibility(View.GONE);
                brandStreet.setVisibility(View.GONE);
            } else {
                // Padding happens before setBanners so the adapter receives at least three items.
                // An empty reply skips this and hides the whole brand section.
                padBrandStreet();
                brandStreetAdapter.setBanners(brandStreetList);
                rlBrandTitle.setVisibility(View.VISIBLE);
                brandStreet.setVisibility(View.VISIBLE);
            }
        }
        // The radio toggle depends on both gift lists, so visibility is recomputed only after one
        // of them changes.
        if (isPopular || action instanceof ForwardGiftRequest) {
            updateVisibility();
        }
    }

    private void updateVisibility() {
        // The toggle appears only when both lists are non-empty. Otherwise one plain title is
        // shown. For example, 4 popular and 0 forward items show the title.
        boolean isAvailable = historyList != null && historyList.size() > 0;
        if (isAvailable && popularList != null && popularList.size() > 0) {
            tvTitle.setVisibility(View.GONE);
            radioGroup.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Pads the brand street with empty banners up to three items.
     */
    private void padBrandStreet() {
        // Changes brandStreetList in place. One item gets two empty Banners, giving 3. Two items
        // get one. A list of 0, or of 3 or more, is left unchanged.
        int bannerSize = brandStreetList.size();
        if (bannerSize < 3 && bannerSize > 0) {
            int emptyCount = 3 - bannerSize;
            for (int i = 0; i < emptyCount; i++) {
                Banner emptyBanner = new Banner();
                brandStreetList.add(emptyBanner);
            }
        }
    }

    @Override
    public boolean onApiError(String action, JSONObject result) {
        // Ends both the refresh and load-more states.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // The result comes from the base class, so its error handling still runs.
        return super.onApiError(action, result);
    }

    @Override
    public void onFailure() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // The base failure handling runs after the indicators are stopped.
        super.onFailure();
    }

    /**
     * Load-more asks only for the popular list, with isRefresh cleared. The reply replaces
     * popularList rather than adding to it, and it still triggers requestPage on both fragments.
     */
    private OnLoadmoreListener loadMoreListener = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshLayout) {
            isRefresh = false;
            loadPopularList();
        }
    };

    /**
     * Opens the gift detail screen with the clicked position, as a string, in the "gift_id" extra.
     */
    private MomentBuyNowAdapter.GiftClickListener giftClickListener = new MomentBuyNowAdapter.GiftClickListener() {
        @Override
        public void onGiftClick(int postion) {
            Intent intent = new Intent(MomentBuyActivity.this, GiftDetailActivity.class);
            intent.putExtra("gift_id", String.valueOf(postion));
            startActivity(intent);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_transparent, menu);
        // Inflates the transparent menu and returns the base class's decision on whether to show
        // it.
        return super.onCreateOptionsMenu(menu);
    }
}
