/*
 * Builds a tabbed pager of three category list pages followed by one BabaFragment page, and opens
 * on that last page. initCategories pairs each title resource with the id at the same index in
 * categoryIds. initViewPager turns each CategoryModel into a BabaListFragment whose arguments
 * carry that id and title. initData must create pagerAdapter before initViewPager adds fragments
 * to it.
 */
package com.dalrevex.jinbi.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.adapter.TabPagerAdapter;
import com.dalrevex.jinbi.fragment.BabaFragment;
import com.dalrevex.jinbi.fragment.BabaListFragment;
import com.dalrevex.jinbi.model.CategoryModel;

import java.util.ArrayList;
import java.util.List;

public class BabaSpecialActivity extends BaseActivity {
    /**
     * Parallel to categoryIds: the title at index i goes with the id at index i, so the first
     * title gets id 1, the second 0 and the third 2.
     */
    private static int[] titleResIds = new int[]{
            R.string.category_title_baby_goods,
            R.string.category_title_make_up,
            R.string.category_title_daily_goods};

    private static int[] categoryIds = new int[]{1, 0, 2};
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    private List<CategoryModel> categories;
    private TabPagerAdapter pagerAdapter;

    private void initViewPager() {
        // The loop bound comes from titleResIds, and initCategories builds exactly that many
        // entries, so get(i) stays in range.
        for (int i = 0; i < titleResIds.length; i++) {
            CategoryModel category = categories.get(i);
            BabaListFragment fragment = new BabaListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("category_id", category.getCategoryId());
            bundle.putString("title", category.getCategoryTitle());
            fragment.setArguments(bundle);
            pagerAdapter.addFragment(fragment);
        }
        // Added after the loop, so it becomes the fourth and last page.
        BabaFragment fragment = new BabaFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", getResources().getString(R.string.navigation_btn_text_account));
        fragment.setArguments(bundle);
        pagerAdapter.addFragment(fragment);

        viewPager.setAdapter(pagerAdapter);
        // With four pages, getCount() - 1 is 3, so the pager opens on the BabaFragment page.
        viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
        // Called after setAdapter so the tabs are created from the adapter's pages and stay in
        // sync with swipes.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initCategories() {
        categories = new ArrayList<>();
        for (int i = 0; i < titleResIds.length; i++) {
            CategoryModel category = new CategoryModel();
            category.setCategoryTitle(getResources().getString(titleResIds[i]));
            category.setCategoryId(categoryIds[i]);
            categories.add(category);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baba_special;
    }

    @Override
    protected int getTitleResId() {
        return R.string.baba_special_title;
    }

    @Override
    protected void initData() {
        // The adapter must exist before initViewPager adds fragments, and categories must be built
        // before it reads them.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        initCategories();
        initViewPager();
    }
}
