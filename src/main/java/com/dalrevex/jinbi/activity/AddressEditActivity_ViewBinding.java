/*
 * Butter Knife binding for AddressEditActivity. The constructor looks up the five row TextViews
 * into the activity's fields and wires six views to the activity's click methods. It keeps each of
 * those views so unbind can detach its listener. unbind clears the target first, so a second call
 * throws instead of running twice.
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

public class AddressEditActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which marks the bindings as cleared.
   */
  private AddressEditActivity target;

  /**
   * These views are kept only so unbind can remove the listeners set in the constructor.
   */
  private View receiverLayout;
  private View areaLayout;
  private View addressLayout;
  private View mobileLayout;
  private View idCodeLayout;
  private View buttonCommit;

  @UiThread
  public AddressEditActivity_ViewBinding(final AddressEditActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the id or the view is not a TextView; the quoted string names the
    // field in that error.
    target.tvReceiver = Utils.findRequiredViewAsType(source, R.id.tv_receiver, "field 'tvReceiver'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.tvIdCode = Utils.findRequiredViewAsType(source, R.id.tv_id_code, "field 'tvIdCode'", TextView.class);
    // The same local is reused for each clickable view, and the string names the target method in
    // the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.receiver_layout, "method 'modifyReceiver'");
    receiverLayout = view;
    // DebouncingOnClickListener drops rapid repeat clicks until it re-enables itself on the main
    // thread, so a quick double tap runs the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyReceiver();
      }
    });
    view = Utils.findRequiredView(source, R.id.area_layout, "method 'modifyArea'");
    areaLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.address_layout, "method 'modifyAddress'");
    addressLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.mobile_layout, "method 'modifyMobile'");
    mobileLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyMobile();
      }
    });
    view = Utils.findRequiredView(source, R.id.id_code_layout, "method 'modifyIdCode'");
    idCodeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyIdCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_commit, "method 'commit'");
    buttonCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the lines below can still reach the
    // activity.
    AddressEditActivity target = this.target;
    // Calling unbind a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReceiver = null;
    target.tvArea = null;
    target.tvAddress = null;
    target.tvMobile = null;
    target.tvIdCode = null;

    // Removing the listeners releases the anonymous classes, which hold the activity, from views
    // that may outlive it.
    receiverLayout.setOnClickListener(null);
    receiverLayout = null;
    areaLayout.setOnClickListener(null);
    areaLayout = null;
    addressLayout.setOnClickListener(null);
    addressLayout = null;
    mobileLayout.setOnClickListener(null);
    mobileLayout = null;
    idCodeLayout.setOnClickListener(null);
    idCodeLayout = null;
    buttonCommit.setOnClickListener(null);
    buttonCommit = null;
  }
}
