/*
 * Butter Knife binding that fills BabaFragment's recyclerView from an inflated view and clears it
 * again; unbind may run only once after the constructor.
 */
package com.dalrevex.jinbi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

/**
 * Binds the recycler view of BabaFragment (and of BabaListFragment, which has no binding of its own).
 */
public class BabaFragment_ViewBinding implements Unbinder
{
    private BabaFragment target;

    @UiThread
    public BabaFragment_ViewBinding(BabaFragment target, View source)
    {
        this.target = target;

        // Throws if the layout has no recycler_view view of type RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        BabaFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing makes a second unbind fail on the check above.
        this.target = null;

        target.recyclerView = null;
    }
}
