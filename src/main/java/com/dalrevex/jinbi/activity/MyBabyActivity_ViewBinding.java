/*
 * Connects MyBabyActivity's refresh layout and list fields to views found by id, and routes taps
 * on the add button to addBaby. Lookups fail at once, naming the field or method, when a view is
 * missing or of the wrong type. unbind clears both fields, removes the button's listener and drops
 * the activity reference, and it works only once.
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

public class MyBabyActivity_ViewBinding implements Unbinder {
    private MyBabyActivity target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View addButton;

    @UiThread
    public MyBabyActivity_ViewBinding(final MyBabyActivity target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);

        addButton = Utils.findRequiredView(source, R.id.button_add, "method 'addBaby'");
        // The debouncing listener drops taps that follow too quickly after one just handled, so a
        // double tap opens only one name dialog.
        addButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.addBaby();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyBabyActivity target = this.target;
        // A second unbind throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.listView = null;

        // Removing the listener breaks the button's link back to the activity.
        addButton.setOnClickListener(null);
        addButton = null;
    }
}
