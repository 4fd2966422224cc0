/*
 * Attaches AddressActivity's refresh layout and list view and routes the add button to
 * addShippingAddress(); unbind() clears all three links.
 */
package com.dalrevex.jinbi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dalrevex.jinbi.R;

public class AddressActivity_ViewBinding implements Unbinder {
    private AddressActivity target;

    private View addButton;

    @UiThread
    public AddressActivity_ViewBinding(final AddressActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its view is absent, so the layout must contain refresh_layout,
        // list_view and button_add. The refresh_layout view must also be a RefreshLayout.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
        view = Utils.findRequiredView(source, R.id.button_add, "method 'addShippingAddress'");
        addButton = view;
        // The listener is debounced, so rapid repeat taps are dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addShippingAddress();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressActivity target = this.target;
        // Calling unbind() twice throws. The button's listener is removed so that it no longer
        // holds the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.listView = null;

        addButton.setOnClickListener(null);
        addButton = null;
    }
}
