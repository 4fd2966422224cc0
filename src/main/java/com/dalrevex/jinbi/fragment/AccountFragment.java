/*
 * Shows the user's name and gold and opens the account pages. initView wires each entry id to its
 * activity by array index and requests the user's info; onVisible requests it again once the views
 * are bound. The "user_info" response fills the two text views, and logout wipes the stored login
 * and starts the login screen in a fresh task.
 */
package com.dalrevex.jinbi.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.AboutActivity;
import com.dalrevex.jinbi.activity.AddressActivity;
import com.dalrevex.jinbi.activity.FeedbackActivity;
import com.dalrevex.jinbi.activity.GiftOrderActivity;
import com.dalrevex.jinbi.activity.GoldHistoryActivity;
import com.dalrevex.jinbi.activity.LoginActivity;
import com.dalrevex.jinbi.activity.ModifyPasswordActivity;
import com.dalrevex.jinbi.activity.MyBabyActivity;
import com.dalrevex.jinbi.activity.RefundActivity;
import com.dalrevex.jinbi.activity.SignInActivity;
import com.dalrevex.jinbi.activity.UserInfoActivity;
import com.dalrevex.jinbi.activity.WantedActivity;
import com.dalrevex.jinbi.fragment.base.BaseFragment;
import com.dalrevex.jinbi.model.UserInfoModel;
import com.dalrevex.jinbi.request.UserInfoRequest;
import com.dalrevex.jinbi.util.SpUtil;

import org.json.JSONObject;

/**
 * 我的：昵称和金币，以及各个"我的"页面的入口
 */
public class AccountFragment extends BaseFragment {
    /**
     * 与 screens 一一对应
     */
    private static int[] itemIds = {
            R.id.tv_user_info, R.id.tv_gift_order, R.id.tv_refund, R.id.tv_address,
            R.id.tv_wanted, R.id.tv_my_baby, R.id.tv_gold_history, R.id.tv_sign_in,
            R.id.tv_feedback, R.id.tv_modify_password, R.id.tv_about};
    /**
     * The loop runs over itemIds and indexes this array with the same index, so a shorter screens
     * array throws ArrayIndexOutOfBoundsException and a reordered one opens the wrong page.
     */
    private static Class<?>[] screens = {
            UserInfoActivity.class, GiftOrderActivity.class, RefundActivity.class, AddressActivity.class,
            WantedActivity.class, MyBabyActivity.class, GoldHistoryActivity.class, SignInActivity.class,
            FeedbackActivity.class, ModifyPasswordActivity.class, AboutActivity.class};

    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_gold)
    TextView tvGold;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account;
    }

    @Override
    protected void initView() {
        for (int i = 0; i < itemIds.length; i++) {
            // The class is copied into a final local so each anonymous listener keeps its own
            // screen instead of reading the loop index later.
            final Class<?> screen = screens[i];
            rootView.findViewById(itemIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(activity, screen));
                }
            });
        }
        requestUserInfo();
    }

    @Override
    public void onVisible() {
        // tvNickName is null until the views are bound, so a visibility callback before then sends
        // no request.
        if (tvNickName != null) {
            requestUserInfo();
        }
    }

    private void requestUserInfo() {
        UserInfoRequest request = new UserInfoRequest(this, "user_info");
        // The stored id is turned into a string by concatenation, so whatever SpUtil returns is
        // sent in its text form.
        request.addParam("userId", "" + SpUtil.get(activity, "user_id"));
        request.execute();
    }

    @Override
    public void onDataObject(String action, JSONObject jsonObject) {
        if ("user_info".equals(action)) {
            UserInfoModel userInfo = new Gson().fromJson(jsonObject.toString(), UserInfoModel.class);
            // An empty nickname falls back to the login user name.
            tvNickName.setText(TextUtils.isEmpty(userInfo.getNickName()) ? userInfo.getUserName() : userInfo.getNickName());
            tvGold.setText(getResources().getString(R.string.account_gold_text, userInfo.getValidGold()));
        }
    }

    /**
     * 退出登录：清除保存的用户，回到登录页
     */
    @OnClick(R.id.tv_logout)
    public void logout() {
        SpUtil.put(activity, "user_id", 0);
        SpUtil.putString(activity, "user_token", "");
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes the existing activities, so Back from the login screen
        // cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        activity.finish();
    }
}
