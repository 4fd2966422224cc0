/*
 * Binds NewMobileFragment's two input fields, its send-code view and its commit view to views
 * found under the layout root. It also routes clicks on those two views to sendVerifyCode and
 * commit through debouncing listeners. Both clickable views are kept so that unbind can remove
 * their listeners. unbind nulls the fragment's four view fields, and a second call throws
 * IllegalStateException because target is cleared on the first call.
 */
package com.dalrevex.jinbi.fragment.changemobile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

/**
 * 新手机号修改页面
 */

public class NewMobileFragment_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until the first unbind, so it also serves as the "still bound"
     * flag.
     */
    private NewMobileFragment target;

    /**
     * Kept only so that unbind can detach the click listeners.
     */
    private View verifyView, commitView;

    @UiThread
    public NewMobileFragment_ViewBinding( final NewMobileFragment target, View source ) {
        this.target = target;
        // The lookup fails with an error naming the quoted field if the id is missing or the view
        // has another type.
        target.etNewMobileNumber = Utils.findRequiredViewAsType( source, R.id.new_mobile_number, "field 'etNewMobileNumber'", EditText.class );
        target.etNewMobileContent = Utils.findRequiredViewAsType( source, R.id.new_mobile_content, "field 'etNewMobileContent'", EditText.class );

        View view;
        // One lookup gives both the etNewMobileCode field and the view whose clicks call
        // sendVerifyCode.
        view = Utils.findRequiredView( source, R.id.new_mobile_code, "field 'etNewMobileCode' and method 'sendVerifyCode'" );
        target.etNewMobileCode = Utils.castView( view, R.id.new_mobile_code, "field 'etNewMobileCode'", TextView.class );
        verifyView = view;
        // ButterKnife's debouncing listener ignores clicks that come in quick succession, which
        // keeps a fast double tap from sending two code requests.
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 ) {
                target.sendVerifyCode();
            }
        } );

        view = Utils.findRequiredView( source, R.id.new_mobile_commit, "field 'tvCommit' and method 'commit'" );
        target.tvCommit = Utils.castView( view, R.id.new_mobile_commit, "field 'tvCommit'", TextView.class );
        commitView = view;
        // The same debouncing applies to commit, so a fast double tap sends one modify request.
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 ) {
                target.commit();
            }
        } );
    }

    @Override
    @CallSuper
    public void unbind() {
        NewMobileFragment target = this.target;
        // The first unbind sets target to null, so any later call fails here.
        if ( target == null ) throw new IllegalStateException( "Bindings already cleared." );

        this.target = null;

        target.etNewMobileNumber = null;
        target.etNewMobileContent = null;
        target.etNewMobileCode = null;
        target.tvCommit = null;

        // Listeners are cleared before the view references are dropped.
        verifyView.setOnClickListener( null );
        verifyView = null;
        commitView.setOnClickListener( null );
        commitView = null;
    }
}
