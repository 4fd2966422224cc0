package com.dalrevex.jinbi.activity;

import android.os.Handler;
import android.os.Message;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.fragment.changemobile.CurrentMobileFragment;
import com.dalrevex.jinbi.fragment.changemobile.NewMobileFragment;

/**
 * 更换手机号：先验证当前手机号，通过后填写新手机号
 */
public class ChangeMobileActivity extends BaseActivity {

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new NewMobileFragment())
                        .commitAllowingStateLoss();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_mobile;
    }

    @Override
    protected int getTitleResId() {
        return R.string.change_mobile_title;
    }

    @Override
    protected void initData() {
        CurrentMobileFragment fragment = new CurrentMobileFragment();
        fragment.setHandler(handler);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }
}
