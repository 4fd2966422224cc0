/*
 * Bottom tab bar built from a five-button radio group plus a BadgeView tied to one icon. Tabs are
 * numbered 1 to 5 in both directions. selectTab turns a number into a radio id, and the
 * check-change listener turns the checked id back into the same number for the registered
 * OnNavigationChangedListener. Because selectTab goes through radioGroup.check, a selection made
 * in code also reaches the listener once the checked button changes.
 */
package com.dalrevex.jinbi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrevex.jinbi.R;

public class NavigationView extends LinearLayout {

    /**
     * Filled by ButterKnife.bind in initView; package-private so the binding class can assign it.
     */
    @BindView(R.id.main_radiogroup)
    RadioGroup radioGroup;
    @BindView(R.id.iv_target)
    ImageView ivTarget;
    private OnNavigationChangedListener listener;
    private BadgeView badgeView;

    public NavigationView(Context context) {
        super(context);
        initView(context);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflation must come before binding, because the bound ids exist only in the inflated
        // tree; radioGroup stays null until bind runs.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_navigation, this);
        ButterKnife.bind(this, view);
        // The listener reads the listener field when an event fires, so a listener registered
        // later still receives changes.
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        badgeView = new BadgeView(context);
    }

    /**
     * Any value outside 1 to 5 is ignored and leaves the current tab checked.
     */
    public void selectTab(int tab) {
        switch (tab) {
            case 1:
                radioGroup.check(R.id.navi_home);
                break;
            case 2:
                radioGroup.check(R.id.navi_category);
                break;
            case 3:
                radioGroup.check(R.id.navi_vip_buy);
                break;
            case 4:
                radioGroup.check(R.id.navi_cart);
                break;
            case 5:
                radioGroup.check(R.id.navi_account);
                break;
        }
    }

    public void setOnNavigationChangedListener(OnNavigationChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The target view, background and gravity are passed again on every call along with the count;
     * 0xFFFF0000 is opaque red in ARGB.
     */
    public void setUnreadNotifyCount(int count) {
        badgeView.setBadgeCount(count);
        badgeView.setTargetView(ivTarget);
        badgeView.setBadgeBackground(12, 0xFFFF0000);
        badgeView.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
    }

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int id) {
            // Each case reports the tab number that matches selectTab's mapping. Unknown ids and a
            // missing listener produce no callback.
            switch (id) {
                case R.id.navi_home:
                    if (listener != null) {
                        listener.onNavigationSelected(1);
                    }
                    break;

                case R.id.navi_category:
                    if (listener != null) {
                        listener.onNavigationSelected(2);
                    }
                    break;

                case R.id.navi_vip_buy:
                    if (listener != null) {
                        listener.onNavigationSelected(3);
                    }
                    break;

                case R.id.navi_cart:
                    if (listener != null) {
                        listener.onNavigationSelected(4);
                    }
                    break;

                case R.id.navi_account:
                    if (listener != null) {
                        listener.onNavigationSelected(5);
                    }
                    break;
            }
        }
    };

    /**
     * Receives the 1-based tab number of the newly checked button.
     */
    public interface OnNavigationChangedListener {

        void onNavigationSelected(int selectedTab);

    }
}
