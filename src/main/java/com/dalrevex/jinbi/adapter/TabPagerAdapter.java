/*
 * Feeds a ViewPager with fragments registered in order through addFragment, so a fragment's index
 * in that list is its page position. Each page title is read from the fragment's "title" argument.
 * Pages come from the super class's instantiateItem, which reuses a fragment already added to the
 * manager or else asks getItem for one.
 */
package com.dalrevex.jinbi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.dalrevex.jinbi.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
    }

    public BaseFragment getFragment(int position) {
        return fragments.get(position);
    }

    /**
     * Only adds to the list; no change notification is sent from here.
     */
    public void addFragment(BaseFragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are kept alive; nothing is torn down here.
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return fragments.indexOf(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each fragment needs arguments that hold a "title" string: with no arguments this call
        // throws, and with no such key the title is null.
        return getFragment(position).getArguments().getString("title");
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
