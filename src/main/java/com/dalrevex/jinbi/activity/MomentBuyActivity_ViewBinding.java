/*
 * Connects MomentBuyActivity's view fields to views found by id under the given root, and
 * disconnects them again. The constructor fills each field with Utils.findRequiredViewAsType,
 * which fails at once, naming the field in its message, when a view is missing or of the wrong
 * type. Only the twelve views are bound here, and the activity's adapters, lists and listeners are
 * untouched. unbind clears every bound field and drops the activity reference, and it works only
 * once.
 */
package com.dalrevex.jinbi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.view.CustomViewPager;
import com.dalrevex.jinbi.view.LockableListView;

public class MomentBuyActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind. The check in unbind relies on this to reject a second call.
     */
    private MomentBuyActivity target;

    @UiThread
    public MomentBuyActivity_ViewBinding(MomentBuyActivity target, View source) {
        this.target = target;

        // The activity's initData reads these fields, so binding must finish before it runs.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.vp_banner, "field 'banner'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.layout_indicator, "field 'indicator'", LinearLayout.class);
        target.lockableListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'lockableListView'", LockableListView.class);
        target.rlBrandTitle = Utils.findRequiredViewAsType(source, R.id.rl_brand_title, "field 'rlBrandTitle'", RelativeLayout.class);
        target.brandStreet = Utils.findRequiredViewAsType(source, R.id.rv_brand_street, "field 'brandStreet'", RecyclerView.class);
        target.historyViewPager = Utils.findRequiredViewAsType(source, R.id.vp_history, "field 'historyViewPager'", CustomViewPager.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.limit_radiogroup, "field 'radioGroup'", RadioGroup.class);
        target.bannerTitle = Utils.findRequiredViewAsType(source, R.id.banner_title, "field 'bannerTitle'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MomentBuyActivity target = this.target;
        // A second unbind throws instead of silently doing nothing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears each view reference so the activity no longer holds the destroyed views.
        target.toolbar = null;
        target.tabLayout = null;
        target.tvTitle = null;
        target.refreshLayout = null;
        target.banner = null;
        target.indicator = null;
        target.lockableListView = null;
        target.rlBrandTitle = null;
        target.brandStreet = null;
        target.historyViewPager = null;
        target.radioGroup = null;
        target.bannerTitle = null;
    }
}
