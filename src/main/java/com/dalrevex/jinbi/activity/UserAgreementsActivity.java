/*
 * Shows the user agreement screen, supplying only its layout and title resources to BaseActivity.
 */
package com.dalrevex.jinbi.activity;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.base.BaseActivity;

public class UserAgreementsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_agreements;
    }

    @Override
    protected int getTitleResId() {
        return R.string.user_agreements_title;
    }
}
