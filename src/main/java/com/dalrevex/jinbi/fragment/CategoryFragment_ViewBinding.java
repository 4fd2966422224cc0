/*
 * Finds CategoryFragment's four required views in the source tree and stores them in its fields;
 * unbind nulls those fields and throws if it is called a second time.
 */
package com.dalrevex.jinbi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalrevex.jinbi.R;

public class CategoryFragment_ViewBinding implements Unbinder
{
    private CategoryFragment target;

    @UiThread
    public CategoryFragment_ViewBinding(CategoryFragment target, View source)
    {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_price_type_change, "field 'checkBox'", CheckBox.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        CategoryFragment target = this.target;
        // target is cleared before the fields, so a repeated unbind fails at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.checkBox = null;
    }
}
