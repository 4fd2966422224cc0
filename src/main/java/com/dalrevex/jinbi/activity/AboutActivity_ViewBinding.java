/*
 * Connects AboutActivity to its inflated layout: the constructor fills tvVersion and wires the
 * check button to checkUpdate(), and unbind() undoes both.
 */
package com.dalrevex.jinbi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrevex.jinbi.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    private View checkUpdateButton;

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequired lookup throws if the view is missing, naming the field or method in
        // the message.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.check_update_button, "method 'checkUpdate'");
        checkUpdateButton = view;
        // The debouncing listener drops a click that follows too closely after another.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkUpdate();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        // A second unbind() throws; clearing target first is what makes that check work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvVersion = null;

        checkUpdateButton.setOnClickListener(null);
        checkUpdateButton = null;
    }
}
