/*
 * Binds CurrentMobileFragment's four view fields to views found under the layout root and connects
 * the verify-code and commit views to the fragment's sendVerifyCode and commit methods. The
 * constructor looks up each required view by id and casts it to its field type. It keeps the two
 * clickable views so that unbind can later remove their listeners. unbind clears the fields and
 * listeners, and a second call throws IllegalStateException because target is already null.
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
 * 当前手机号验证页面
 */

public class CurrentMobileFragment_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until the first unbind, so it also serves as the "still bound"
     * flag.
     */
    private CurrentMobileFragment target;

    /**
     * Kept only so that unbind can remove the click listeners.
     */
    private View verifyView, commitView;

    @UiThread
    public CurrentMobileFragment_ViewBinding( final CurrentMobileFragment target, View source ) {
        this.target = target;

        // The lookup fails with an error naming the quoted field if the id is missing or the view
        // has another type.
        target.tvMobileNumber = Utils.findRequiredViewAsType( source, R.id.current_mobile_number, "field 'tvMobileNumber'", TextView.class );
        target.tvMobileCode = Utils.findRequiredViewAsType( source, R.id.current_mobile_code, "field 'tvMobileCode'", EditText.class );

        View view;
        // One lookup serves both as the tvVerifyCode field and as the source of clicks for
        // sendVerifyCode.
        view = Utils.findRequiredView( source, R.id.current_verify_code, "field 'tvVerifyCode' and method 'sendVerifyCode'" );
        target.tvVerifyCode = Utils.castView( view, R.id.current_verify_code, "field 'tvVerifyCode'", TextView.class );
        verifyView = view;
        // ButterKnife's debouncing listener drops clicks that come in quick succession, so a fast
        // double tap does not call sendVerifyCode twice.
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 ) {
                target.sendVerifyCode();
            }
        } );

        view = Utils.findRequiredView( source, R.id.current_mobile_commit, "field 'tvMobileCommit' and method 'commit'" );
        target.tvMobileCommit = Utils.castView( view, R.id.current_mobile_commit, "field 'tvMobileCommit'", TextView.class );
        commitView = view;
        // The same debouncing applies here, so a quick double tap on commit sends one modify
        // request rather than two.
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
        CurrentMobileFragment target = this.target;
        // Guards against a second unbind, because target was set to null the first time.
        if ( target == null ) throw new IllegalStateException( "Bindings already cleared." );

        this.target = null;

        target.tvMobileNumber = null;
        target.tvMobileCode = null;
        target.tvVerifyCode = null;
        target.tvMobileCommit = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the fragment.
        verifyView.setOnClickListener( null );
        verifyView = null;
        commitView.setOnClickListener( null );
        commitView = null;
    }
}
