/*
 * Connects CartFragment to its layout: the constructor finds each required view in the source
 * tree, stores it in the fragment's field, and attaches click listeners that forward to checkMain,
 * onCheckBoxClicked and setUpOrder. References to the three clickable views are kept so that
 * unbind can detach their listeners after it clears every field, and a second unbind throws.
 */
package com.dalrevex.jinbi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dalrevex.jinbi.R;

public class CartFragment_ViewBinding implements Unbinder
{
    private CartFragment target;

    /**
     * These are kept only so unbind can remove the click listeners.
     */
    private View viewSelectAll;
    private View viewCommit;
    private View viewGoShopping;

    @UiThread
    public CartFragment_ViewBinding(final CartFragment target, View source)
    {
        this.target = target;

        View view;
        // Butter Knife's required lookup throws an exception using the quoted description if the
        // id is missing or the view has the wrong type.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
        // The select-all box is both stored in a field and wired to a click method, so it is
        // looked up once and then cast.
        view = Utils.findRequiredView(source, R.id.cb_select_all, "field 'cbSelectAll' and method 'onCheckBoxClicked'");
        target.cbSelectAll = Utils.castView(view, R.id.cb_select_all, "field 'cbSelectAll'", CheckBox.class);
        viewSelectAll = view;
        // The debouncing listener drops a repeated click that arrives before the previous one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckBoxClicked();
            }
        });
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button_commit, "field 'btCommit' and method 'setUpOrder'");
        target.btCommit = Utils.castView(view, R.id.button_commit, "field 'btCommit'", TextView.class);
        viewCommit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setUpOrder();
            }
        });
        // The go-shopping button has no field, only a click method, so no cast is needed.
        view = Utils.findRequiredView(source, R.id.go_shopping_button, "method 'checkMain'");
        viewGoShopping = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkMain();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind()
    {
        CartFragment target = this.target;
        // Clearing target first is what makes a second call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.listView = null;
        target.emptyView = null;
        target.cbSelectAll = null;
        target.tvTotalPrice = null;
        target.btCommit = null;

        viewSelectAll.setOnClickListener(null);
        viewSelectAll = null;
        viewCommit.setOnClickListener(null);
        viewCommit = null;
        viewGoShopping.setOnClickListener(null);
        viewGoShopping = null;
    }
}
