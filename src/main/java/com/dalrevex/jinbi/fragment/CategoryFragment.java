/*
 * Hosts a tabbed pager of three category pages, each a CategoryDetailFragment built from the
 * parallel titles and categoryIds arrays. initView has to create the pager adapter, build the
 * categories and then set up the pager in that order, because setupViewPager reads both. The
 * price-type box pushes type 1 or 2 to every page when the app config allows switching, and
 * otherwise reverts itself and shows a dialog. Pull-to-refresh reloads only the visible page, and
 * that page's loaded callback finishes the refresh.
 */
package com.dalrevex.jinbi.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.adapter.TabPagerAdapter;
import com.dalrevex.jinbi.common.ConfigManager;
import com.dalrevex.jinbi.fragment.base.BaseFragment;
import com.dalrevex.jinbi.model.CategoryModel;
import com.dalrevex.jinbi.view.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment
{
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.cb_price_type_change)
    CheckBox checkBox;

    private TabPagerAdapter pagerAdapter;

    private List<CategoryModel> categories;

    /**
     * titles and categoryIds are read by the same index and must have the same length, because
     * initCategories and setupViewPager both loop over titles.length.
     */
    private static int[] titles = {
            R.string.category_title_make_up,
            R.string.category_title_baby_goods,
            R.string.category_title_daily_goods
    };

    private static int[] categoryIds = {
            0,
            1,
            2
    };

    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // When the price switch is off, the box is reverted and a dialog is shown. The revert
            // happens inside this callback, so CheckBox does not call the listener for it.
            if (ConfigManager.getAppConfig().isPriceSwitchOn())
            {
                // Checked shows the money-only label and sends type 1; unchecked shows the
                // gold-only label and sends type 2.
                checkBox.setText(isChecked ? R.string.price_type_only_money : R.string.price_type_only_gold);
                for (int i = 0; i < pagerAdapter.getCount(); i++)
                {
                    ((CategoryDetailFragment) pagerAdapter.getFragment(i)).setPriceType(isChecked ? 1 : 2);
                }
            }
            else
            {
                checkBox.setChecked(!isChecked);
                showPriceSwitchOffDialog();
            }
        }
    };

    private OnRefreshListener refreshListener = new OnRefreshListener()
    {
        @Override
        public void onRefresh(RefreshLayout refreshLayout)
        {
            // Only the visible page reloads; its loaded callback ends the refresh.
            BaseFragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (fragment instanceof CategoryDetailFragment)
            {
                ((CategoryDetailFragment) fragment).loadGifts();
            }
        }
    };

    private CategoryDetailFragment.CategoryLoadedListener loadedListener
            = new CategoryDetailFragment.CategoryLoadedListener()
    {
        @Override
        public void onLoaded()
        {
            // The null check covers a load that completes after the views have been unbound.
            if (refreshLayout != null)
            {
                refreshLayout.finishRefresh();
            }
        }
    };

    private void setupViewPager()
    {
        int index = 0;
        for (int i = 0; i < titles.length; i++)
        {
            CategoryModel model = categories.get(i);
            CategoryDetailFragment detailFragment = new CategoryDetailFragment();
            Bundle arguments = new Bundle();
            arguments.putString("title", model.getCategoryTitle());
            arguments.putInt("category_id", model.getCategoryId());
            detailFragment.setArguments(arguments);
            detailFragment.setListener(loadedListener);
            pagerAdapter.addFragment(detailFragment);
            // The tab opened first is the one whose id matches the host intent's category_index,
            // which defaults to 0; for example, a value of 2 opens the third tab.
            if (model.getCategoryId() == activity.getIntent().getIntExtra("category_index", 0))
            {
                index = i;
            }
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(index);
        // The tabs are set up after the adapter is attached, so they take their entries from the
        // pages already added.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Opens the page of the category, once the pages exist (before that, setupViewPager reads
     * category_index from the host's intent).
     */
    public void selectCategory(int categoryId)
    {
        // An id with no match leaves the current page as it is; before initCategories runs,
        // categories is null and the loop is skipped.
        for (int i = 0; categories != null && i < categories.size(); i++)
        {
            if (categories.get(i).getCategoryId() == categoryId)
            {
                viewPager.setCurrentItem(i);
            }
        }
    }

    private void initCategories()
    {
        categories = new ArrayList<>();
        for (int i = 0; i < titles.length; i++)
        {
            CategoryModel category = new CategoryModel();
            // getResources needs the fragment to be attached, which holds while initView runs.
            category.setCategoryTitle(getResources().getString(titles[i]));
            category.setCategoryId(categoryIds[i]);
            categories.add(category);
        }
    }

    private void showPriceSwitchOffDialog()
    {
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitle(R.string.dialog_title);
        dialog.setMessage(R.string.price_switch_off_message);
        // The dialog is informational only, so just the OK button is shown.
        dialog.getNegativeButton().setVisibility(View.GONE);
        dialog.setPositiveButton(R.string.ok, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_category;
    }

    @Override
    protected void initView()
    {
        // Load-more is switched off; only pull-to-refresh is used here.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(refreshListener);
        // Keeps one page on each side of the current one alive, so neighbouring pages are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(1);
        checkBox.setOnCheckedChangeListener(checkedListener);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        initCategories();
        setupViewPager();
    }
}
