/*
 * Fills GoldHistoryActivity's refresh layout and list fields by looking up each id under the given
 * root view and requiring the expected type. unbind nulls both fields and forgets the target.
 */
package com.dalrevex.jinbi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dalrevex.jinbi.R;

public class GoldHistoryActivity_ViewBinding implements Unbinder {
    private GoldHistoryActivity target;

    @UiThread
    public GoldHistoryActivity_ViewBinding(GoldHistoryActivity target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoldHistoryActivity target = this.target;
        // The target is cleared below, so a second unbind call fails here instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.listView = null;
    }
}
