package com.dalrevex.jinbi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.view.LockableListView;
import com.dalrevex.jinbi.view.MyScrollView;

/**
 * Connects GroupBuyFragment's annotated fields and click methods to its layout. The constructor
 * looks up each view in source by id, assigns it to the fragment, and gives the four clickable
 * views debouncing listeners that call sortGold, sortPrice, sortStock and textDo. It keeps those
 * four views so that unbind can detach their listeners after clearing the fragment's fields. The
 * fragment's fields are usable only between construction and unbind.
 */
public class GroupBuyFragment_ViewBinding implements Unbinder {
  private GroupBuyFragment target;

  /**
   * Held only so unbind can remove the listeners.
   */
  private View goldSortView;
  private View priceSortView;
  private View stockSortView;
  private View topSortView;

  @UiThread
  public GroupBuyFragment_ViewBinding(final GroupBuyFragment target, View source) {
    this.target = target;

    // The required lookups throw if the id is missing or of the wrong type, and the quoted text
    // names the field in that error.
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.secondlist, "field 'listView'", LockableListView.class);
    target.firstList = Utils.findRequiredViewAsType(source, R.id.firstlist, "field 'firstList'", LockableListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.group_purchase_gift_gold, "field 'groupPurchaseGiftGold' and method 'sortGold'");
    target.groupPurchaseGiftGold = Utils.castView(view, R.id.group_purchase_gift_gold, "field 'groupPurchaseGiftGold'", Button.class);
    goldSortView = view;
    // Debouncing drops a second click that arrives before the main thread re-enables clicks, so a
    // double tap cannot run a sort twice and flip the order straight back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortGold();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_purchase_price, "field 'groupPurchasePrice' and method 'sortPrice'");
    target.groupPurchasePrice = Utils.castView(view, R.id.group_purchase_price, "field 'groupPurchasePrice'", Button.class);
    priceSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortPrice();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_purchase_stock, "field 'groupPurchaseStock' and method 'sortStock'");
    target.groupPurchaseStock = Utils.castView(view, R.id.group_purchase_stock, "field 'groupPurchaseStock'", Button.class);
    stockSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortStock();
      }
    });
    // realView stays a plain View because only its top position is read.
    target.realView = Utils.findRequiredView(source, R.id.realview, "field 'realView'");
    view = Utils.findRequiredView(source, R.id.topsort, "field 'topSort' and method 'textDo'");
    target.topSort = Utils.castView(view, R.id.topsort, "field 'topSort'", LinearLayout.class);
    topSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textDo();
      }
    });
    target.myScrollView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'myScrollView'", MyScrollView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupBuyFragment target = this.target;
    // A second unbind fails here, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeToLoadLayout = null;
    target.listView = null;
    target.firstList = null;
    target.groupPurchaseGiftGold = null;
    target.groupPurchasePrice = null;
    target.groupPurchaseStock = null;
    target.realView = null;
    target.topSort = null;
    target.myScrollView = null;
    target.imageView = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment.
    goldSortView.setOnClickListener(null);
    goldSortView = null;
    priceSortView.setOnClickListener(null);
    priceSortView = null;
    stockSortView.setOnClickListener(null);
    stockSortView = null;
    topSortView.setOnClickListener(null);
    topSortView = null;
  }
}
