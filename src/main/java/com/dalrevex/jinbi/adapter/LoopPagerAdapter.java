/*
 * Turns a ViewPager into an endless, self-advancing carousel. notifyDataSetChanged pads the real
 * items with a copy of the last one in front and a copy of the first one behind. instantiateItem
 * maps each pager position back to a real index, and onPageScrollStateChanged jumps without
 * animation from a padding copy to its twin. A main-thread Handler posts this object to advance
 * one page per interval, and touches stop and restart that timer. notifyDataSetChanged must run
 * before the pager builds pages, because it sizes the view cache.
 */
package com.dalrevex.jinbi.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * viewpager循环切换适配器, 使用时实现此类即可
 *
 */
public abstract class LoopPagerAdapter extends PagerAdapter implements ViewPager
    .OnPageChangeListener, View.OnTouchListener, Runnable {

  private int intervalMs = 5000;
  private boolean running;
  private ViewPager viewPager;
  private Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Padded items. With several real items it is realCount + 2 long (A,B,C gives C,A,B,C,A); with
   * one it is one long. Its size is the page count.
   */
  private List items = new ArrayList();
  /**
   * One cached view per pager position, reset to nulls on each refresh so every page is built
   * again.
   */
  private List<View> views = new LinkedList<>();

  private int refreshCount;

  public LoopPagerAdapter(ViewPager viewPager) {
    this.viewPager = viewPager;
    this.viewPager.setOnTouchListener(this);
  }

  public void start() {
    if (!running) {
      scheduleNext();
      running = true;
    }
  }

  public void stop() {
    if (running) {
      handler.removeCallbacks(this);
      running = false;
    }
  }

  private void scheduleNext() {
    handler.postDelayed(this,intervalMs);
  }

  public abstract View createView(int position, View recycled, ViewGroup container);

  public abstract Object getRealItem(int position);

  public abstract int getRealCount();

  /**
   * 真实页码切换回调
   *
   * @param position 基于0的页码
   */
  public abstract void onRealPageSelected(int position);

  @Override
  public final int getCount() {
    return items.size();
  }

  @Override
  public final boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public final void destroyItem(ViewGroup container, int position, Object object) {
    View view = (View) object;
    container.removeView(view);
  }

  @Override
  public final int getItemPosition(Object object) {
    // While positive, each lookup consumes one and returns POSITION_NONE, so the pager rebuilds
    // that page; notifyDataSetChanged resets the counter to getCount().
    if (refreshCount > 0) {
      refreshCount--;
      return POSITION_NONE;
    } else {
      return super.getItemPosition(object);
    }
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    // With items C,A,B,C,A, position 0 maps to real index 2, position 4 maps to 0, and position 2
    // maps to 1.
    int realPosition = 0;
    if (position == 0) {
      realPosition = getRealCount() - 1; // 第一张
    } else if (position == items.size() - 1) {
      realPosition = 0; // 最后一张
    } else if (position > 0 && position < items.size() - 1) {
      realPosition = position - 1;
    }

    if (views.get(position) == null) {
      views.set(position, createView(realPosition, views.get(position), container));
    }
    container.addView(views.get(position));
    return views.get(position);
  }

  @Override
  public void notifyDataSetChanged() {
    int realCount = getRealCount();
    // With no real items nothing is rebuilt, the pager is not notified and the timer is not
    // restarted.
    if (realCount <= 0) {
      return;
    }

    if (realCount == 1) {
      // 一张图
      if (realCount != items.size()) {
        items.clear();
        items.add(getRealItem(0));
      }
      views.clear();
      views.add(null);
    } else if (realCount > 1) {
      // 多张图
      if ((realCount + 2) != items.size()) {
        items.clear();
        items.add(getRealItem(realCount - 1));
        for (int i = 0; i < realCount; i++) {
          items.add(getRealItem(i));
        }
        items.add(getRealItem(0));
      }
      views.clear();
      for (int i = 0; i < items.size(); i++) {
        views.add(null);
      }
    }

    super.notifyDataSetChanged();
    refreshCount = getCount();

    // 回归第一页
    if ((viewPager.getCurrentItem() == 0) && (refreshCount != 1)) {
      // Position 0 is the copy of the last item, so the pager moves to the first real page unless
      // there is only one page.
      viewPager.setCurrentItem(1, false);
    }

    // 启动自动切换
    stop();
    // Stopping first drops any pending advance, so a full interval follows the refresh.
    start();
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  /**
   * Padding positions are not reported because the jump to their twin follows. This takes effect
   * only once the adapter is set as the pager's page-change listener.
   */
  @Override
  public final void onPageSelected(int position) {
    if (position > 0 && position < items.size() - 1) {
      onRealPageSelected(position - 1);
    }
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
    // With two or more real items, once scrolling settles, position 0 jumps to size-2 and the last
    // position jumps to 1.
    if (state == ViewPager.SCROLL_STATE_IDLE && items.size() > 3) {
      if (viewPager.getCurrentItem() == 0) {
        viewPager.setCurrentItem(items.size() - 2, false); // 定位末张
      } else if (viewPager.getCurrentItem() == items.size() - 1) {
        viewPager.setCurrentItem(1, false); // 定位首张
      }
    }
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
      stop(); // 停止自动切换
    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
      start(); // 重启自动切换
    }
    // Returning false lets the pager still handle the touch.
    return false;
  }

  @Override
  public final void run() {
    int pos = viewPager.getCurrentItem();
    // Advances only from an inner page, and only then posts the next tick, so each run schedules
    // the following one.
    if (pos > 0 && pos < items.size() - 1) {
      pos += 1;

      viewPager.setCurrentItem(pos, true);
      scheduleNext(); // 仅在触发定时器时重启
    }
  }
}
