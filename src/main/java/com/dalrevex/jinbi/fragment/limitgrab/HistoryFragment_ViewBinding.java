/*
 * Binds HistoryFragment's listView to the LockableListView with id listview under the layout root,
 * and clears it again on unbind. A second unbind throws IllegalStateException because target is
 * set to null on the first call.
 */
package com.dalrevex.jinbi.fragment.limitgrab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.view.LockableListView;

public class HistoryFragment_ViewBinding implements Unbinder {

    private HistoryFragment target;

    @UiThread
    public HistoryFragment_ViewBinding( HistoryFragment target, View source ) {
        this.target = target;

        // Fails with an error naming listView if the id is missing or the view is not a
        // LockableListView.
        target.listView = Utils.findRequiredViewAsType( source, R.id.listview, "field 'listView'", LockableListView.class );
    }

    @Override
    @CallSuper
    public void unbind() {
        HistoryFragment target = this.target;
        if ( target == null ) throw new IllegalStateException( "Bindings already cleared." );

        this.target = null;

        target.listView = null;
    }
}
