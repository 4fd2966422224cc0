/*
 * Builds the privilege-purchase screen as a chain of requests. initView and pull-to-refresh both
 * send the "tequangou_params" request. Its reply is kept in vipParams and supplies the channel
 * code for the "mall_channel" request. That reply fills a vertical module list and then calls
 * setupGiftTabs, which reads vipParams. So the params reply must arrive before the channel reply,
 * and it does, because only the params reply sends the channel request. The first pass builds one
 * VipGiftFragment tab per category; later passes only reload the gifts of the selected tab.
 */
package com.dalrevex.jinbi.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.adapter.ModuleAdapter;
import com.dalrevex.jinbi.adapter.TabPagerAdapter;
import com.dalrevex.jinbi.common.DividerItemDecoration;
import com.dalrevex.jinbi.fragment.base.BaseFragment;
import com.dalrevex.jinbi.model.VipParamsModel;
import com.dalrevex.jinbi.model.module.ModuleData;
import com.dalrevex.jinbi.model.module.ModuleModel;
import com.dalrevex.jinbi.model.module.ModuleModelDeserializer;
import com.dalrevex.jinbi.request.MallChannelRequest;
import com.dalrevex.jinbi.request.VipAction;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.view.CustomViewPager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 特权购
 */

public class VipFragment extends BaseFragment {
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    @BindView(R.id.channel_recycler_view)
    RecyclerView channelRecyclerView;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    CustomViewPager viewPager;

    private VipParamsModel vipParams;
    private ModuleAdapter moduleAdapter;

    private TabPagerAdapter pagerAdapter;

    /**
     * A pull restarts the whole chain from the params request, so the channel list and the current
     * gift tab reload in turn.
     */
    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            requestVipParams();
        }
    };

    /**
     * Only page selection is used; the new position is passed to the custom pager, and scroll
     * events are ignored.
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            viewPager.onPageChanged(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip;
    }

    @Override
    public void onDataObject(String loader, JSONObject dataObject) {

        // Every object reply ends the refresh indicator, whichever loader it came from.
        refreshLayout.finishRefresh();
        // The loader names match the names given to the requests in requestVipParams and
        // loadChannels.
        if ("tequangou_params".equals(loader)) {
            vipParams = new Gson().fromJson(dataObject.toString(), VipParamsModel.class);
            if (vipParams != null) {
                loadChannels(vipParams);
            }
        } else if ("mall_channel".equals(loader)) {
            JSONArray modules = dataObject.optJSONArray("modules");
            if (modules != null && modules.length() > 0) {

                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                channelRecyclerView.setLayoutManager(layoutManager);
                channelRecyclerView.setNestedScrollingEnabled(false);
                channelRecyclerView.setHasFixedSize(true);
                // One divider decoration, however often the channel is refreshed.
                if (channelRecyclerView.getItemDecorationCount() == 0) {
                    channelRecyclerView.addItemDecoration(new DividerItemDecoration(activity));
                }
                // Each channel reply builds a new adapter and replaces the earlier one, so no
                // stale modules stay in the list.
                moduleAdapter = new ModuleAdapter(activity);
                channelRecyclerView.setAdapter(moduleAdapter);
                channelRecyclerView.setVisibility(View.VISIBLE);
                showModules(modules);

            } else {
                // A missing or empty "modules" array hides the list, but the gift tabs below are
                // still set up.
                channelRecyclerView.setVisibility(View.GONE);
            }
            setupGiftTabs();
        }
    }

    @Override
    protected void initView() {

        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(refreshListener);

        // The pager keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(pageListener);

        // This is the first request; its reply sends the channel request.
        requestVipParams();
    }

    private void loadChannels(VipParamsModel params) {
        // The reply comes back to onDataObject under the "mall_channel" name, with the user id
        // read from stored preferences.
        MallChannelRequest mallChannel = new MallChannelRequest(this, "mall_channel");
        mallChannel.addParam("channelcode", params.getVipChannelCode());
        mallChannel.addParam("userid", String.valueOf(SpUtil.get(activity, "user_id")));
        mallChannel.sendRequest();
    }


    private void showModules(JSONArray modules) {
        List<ModuleData> moduleDataList = parseModules(modules);
        moduleAdapter.setModuleDataList(moduleDataList);
    }

    /**
     * Gson is given the whole array and asked for a ModuleModel, so the registered deserializer
     * decides how the array becomes the module list.
     */
    private List<ModuleData> parseModules(JSONArray modules) {
        Gson gson;
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(ModuleModel.class, new ModuleModelDeserializer());
        builder.serializeNulls();
        gson = builder.create();

        ModuleModel moduleModel = gson.fromJson(modules.toString(), ModuleModel.class);
        return moduleModel.getModuleList();
    }

    private void requestVipParams() {
        VipAction getVipParams = new VipAction(this, "tequangou_params");
        getVipParams.addParam("v", "2");
        getVipParams.execute();
    }

    /**
     * The first call builds the tabs. Later calls only reload the current tab. For example, with
     * three categories A, B and C and tab 1 selected, a refresh runs only B's requestGifts.
     */
    private void setupGiftTabs() {
        if (pagerAdapter == null) {
            // An empty result builds no adapter, so a later refresh builds the tabs.
            List<VipParamsModel.VipCategoryModel> categoryModelList = vipParams.getVipCategories();

            if (categoryModelList == null || categoryModelList.isEmpty()) {
                return;
            }
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

            for (VipParamsModel.VipCategoryModel categoryModel : categoryModelList) {
                VipGiftFragment vipGiftFragment = new VipGiftFragment();
                Bundle bundle = new Bundle();
                // VipGiftFragment reads these arguments in initView and sends category_code as its
                // "mskey" parameter.
                bundle.putString("title", categoryModel.getCategoryName());
                bundle.putString("category_code", categoryModel.getCategoryCode());
                vipGiftFragment.setArguments(bundle);
                pagerAdapter.addFragment(vipGiftFragment);
            }
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
        } else {
            // instanceof also rejects null, so a position with no fragment is skipped.
            BaseFragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (fragment instanceof VipGiftFragment) {
                ((VipGiftFragment) fragment).requestGifts();
            }
        }
    }

}
