/*
 * Pages a fixed list of ready-made views in a ViewPager. Each page view is added to the container
 * when it is shown, removed when it is destroyed, and returned as its own key.
 */
package cn.lorrolor.funcplus;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情pagerAdapter
 */
public class ViewPagerAdapter extends PagerAdapter {
    List<View> mData = new ArrayList<>();

    public ViewPagerAdapter(List<View> views) {
        mData = views;

    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(mData.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(mData.get(position));

        return mData.get(position);

    }

}
