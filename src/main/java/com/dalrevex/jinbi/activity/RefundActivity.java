/*
 * Shows a refund form and a refund history list as two tabs in a ViewPager linked to a TabLayout,
 * with the layout's own toolbar as the action bar. initData builds each fragment with a "title"
 * argument from string resources, then adds them to the pager adapter. The tabs are connected
 * last, so they read the adapter's pages. When a child screen returns result code 1, both
 * fragments are told to refresh.
 */
package com.dalrevex.jinbi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import butterknife.BindView;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.adapter.TabPagerAdapter;
import com.dalrevex.jinbi.fragment.returnapplication.GiftRefundFragment;
import com.dalrevex.jinbi.fragment.returnapplication.GiftRefundHistoryFragment;

/**
 * 申请退款Activity
 */
public class RefundActivity extends BaseActivity {

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.tab_layout)
  TabLayout tabLayout;
  @BindView(R.id.view_pager)
  ViewPager viewPager;

  private GiftRefundFragment giftRefundFragment;
  private GiftRefundHistoryFragment historyFragment;
  @Override
  protected boolean isToolbarHidden() {
    return true;
  }


  @Override
  protected int getLayoutId() {
    return R.layout.activity_gift_refund;
  }


  @Override
  protected void initData() {
    // The layout's toolbar becomes the action bar here; the up arrow is shown only when
    // isHomeAsUpEnabled allows it.
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null && isHomeAsUpEnabled()) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    giftRefundFragment = new GiftRefundFragment();
    Bundle mBundle1 = new Bundle();
    mBundle1.putString("title",getResources().getString(R.string.refund_gift_titile));
    giftRefundFragment.setArguments(mBundle1);

    historyFragment = new GiftRefundHistoryFragment();
    Bundle mBundle2 = new Bundle();
    mBundle2.putString("title",getResources().getString(R.string.refund_gift_history_title));
    historyFragment.setArguments(mBundle2);


    TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
    adapter.addFragment(giftRefundFragment);
    adapter.addFragment(historyFragment);
    viewPager.setAdapter(adapter);
    viewPager.setCurrentItem(0);
    // Called after setAdapter so the tabs are built from the adapter's pages.
    tabLayout.setupWithViewPager(viewPager);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_transparent, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Compares the raw resultCode with 1, not with RESULT_OK (-1), so only a child that returns 1
    // triggers the refresh. The null checks skip any fragment that has not been created.
    if(resultCode == 1){
      if(giftRefundFragment!= null) {
        giftRefundFragment.autoRefresh();
      }

      if (historyFragment != null){
        historyFragment.autoRefresh();
      }
    }

  }
}
