/*
 * Shows one tab per product category, each holding a CategoryFragment, plus a checkbox that
 * switches how prices are shown in every tab at once. initViews attaches the checkbox listener and
 * creates the pager adapter, then builds the category models before the fragments, since
 * initFragments reads the models list by index. The tab selected at start is the one whose
 * category id equals the intent's "category_index" extra.
 */
package com.dalrevex.jinbi.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.adapter.TabFragmentAdapter;
import com.dalrevex.jinbi.fragment.CategoryFragment;
import com.dalrevex.jinbi.model.CategoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页面
 */

public class CategoryActivity extends BaseActivity {

    /**
     * Title string resources, matched by position to categoryIds; loadCategories indexes both
     * arrays with the same i, so they must keep the same length and order.
     */
    private static int[] titleIds = {R.string.category_title_make_up,
            R.string.category_title_baby_goods,
            R.string.category_title_daily_goods};
    /**
     * Each id goes into a fragment's "category_id" argument and is compared with the
     * "category_index" extra to pick the starting tab.
     */
    private static int[] categoryIds = {0, 1, 2};
    private TabFragmentAdapter pagerAdapter;
    private List<CategoryModel> categories;

    @BindView(R.id.tabs)
    TabLayout tabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * 价格类型切换
     */
    @BindView(R.id.cb_price_type_change)
    CheckBox checkBox;
    /**
     * Checked shows the money-only label and sends price type 1 to every fragment; unchecked shows
     * the gold-only label and sends type 2. Each fragment the adapter holds is cast to
     * CategoryFragment.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            checkBox.setText(isChecked ? R.string.price_type_only_money : R.string.price_type_only_gold);
            for (int i = 0; i < pagerAdapter.getFragmentCount(); i++) {
                // 更新每个分类页的价格显示类型
                ((CategoryFragment) pagerAdapter.getFragment(i)).setPriceType(isChecked ? 1 : 2);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    protected void initViews() {
        checkBox.setOnCheckedChangeListener(checkedListener);
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        loadCategories();
        initFragments();
    }

    /**
     * Passes each fragment its title and id through an arguments bundle. For example, with
     * "category_index" 2 the third model matches and curPage becomes 2; with no match, or no extra
     * (default 0), the first tab stays selected.
     */
    private void initFragments() {
        int curPage = 0;
        for (int i = 0; i < titleIds.length; i++) {
            CategoryModel categoryModel = categories.get(i);
            CategoryFragment categoryFragment = new CategoryFragment();
            Bundle args = new Bundle();
            args.putString("title", categoryModel.getCategoryTitle());
            args.putInt("category_id", categoryModel.getCategoryId());
            categoryFragment.setArguments(args);
            pagerAdapter.addFragment(categoryFragment);
            if (categoryModel.getCategoryId() == getIntent().getIntExtra("category_index", 0)) {
                curPage = i;
            }
        }
        // The adapter is set only once all fragments are added, and the tabs are linked last so
        // they are built from the full page count.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(curPage);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Builds models in titleIds order, reading each title from resources; must run before
     * initFragments.
     */
    private void loadCategories() {
        categories = new ArrayList<>();
        for (int i = 0; i < titleIds.length; i++) {
            CategoryModel categoryModel = new CategoryModel();
            categoryModel.setCategoryTitle(getResources().getString(titleIds[i]));
            categoryModel.setCategoryId(categoryIds[i]);
            categories.add(categoryModel);
        }
    }
}
