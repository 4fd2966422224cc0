/*
 * Binds PopularFragment's listView to the LockableListView with id listview under the layout root,
 * and unbind nulls it again. A second unbind throws IllegalStateException because target is
 * already cleared.
 */
package com.dalrevex.jinbi.fragment.limitgrab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.view.LockableListView;

public class PopularFragment_ViewBinding implements Unbinder {

    private PopularFragment target;

    @UiThread
    public PopularFragment_ViewBinding( PopularFragment target, View source ) {
        this.target = target;

        // Fails with an error naming listView if the id is missing or the view is not a
        // LockableListView.
        target.listView = Utils.findRequiredViewAsType( source, R.id.listview, "field 'listView'", LockableListView.class );
    }

    @Override
    @CallSuper
    public void unbind() {
        PopularFragment target = this.target;
        if ( target == null ) throw new IllegalStateException( "Bindings already cleared." );

        this.target = null;

        target.listView = null;
    }
}
