/*
 * Lets a user log in with an account and password. login checks that both are non-empty and then
 * sends a "user_login_v2" request with the hashed password, the device model, the manufacturer and
 * the app version. Replies come back through the BaseFragment callbacks. onDataObject turns a
 * successful reply into a UserInfoModel for the listener set by setLoginListener.
 * shouldShowMessage opens the confirm-user dialog for the same tag, and initView opens it too when
 * a stored "confirm_user_vcode_md5" value is non-empty.
 */
package com.dalrevex.jinbi.fragment.login;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.request.UserLoginAction;
import com.dalrevex.jinbi.activity.ConfirmUserActivity;
import com.dalrevex.jinbi.activity.LoginActivity;
import com.dalrevex.jinbi.activity.RegisterActivity;
import com.dalrevex.jinbi.fragment.base.BaseFragment;
import com.dalrevex.jinbi.model.UserInfoModel;
import com.dalrevex.jinbi.util.SignUtil;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.util.AppUtil;
import com.dalrevex.jinbi.view.CommonDialog;

import org.json.JSONObject;

public class AccountLoginFragment extends BaseFragment {

    @BindView(R.id.edittext_account)
    EditText etAccount;
    @BindView(R.id.edittext_password)
    EditText etPassword;

    /**
     * Created on first use and reused by every later call of showConfirmUserDialog, so only one
     * dialog instance exists per fragment.
     */
    private CommonDialog confirmDialog;

    /**
     * May be null, in which case onDataObject parses the reply but delivers it to no one.
     */
    private LoginActivity.UserInfoListener loginListener;

    /**
     * 发送账号密码登录请求
     */
    private void requestLogin(String account, String password) {
        // The tag must match the one checked in onDataObject and shouldShowMessage, or the reply
        // is never routed to them.
        UserLoginAction action = new UserLoginAction(this, "user_login_v2");
        action.addParam("account", account);
        // The server receives the SignUtil.md5 hash of the trimmed password, not the typed text.
        action.addParam("password", SignUtil.md5(password));
        action.addParam("model", android.os.Build.MODEL);
        action.addParam("manufacturer", Build.MANUFACTURER);
        action.addParam("appversion", AppUtil.getVersionName(activity));
        action.execute();
    }

    /**
     * isShowContinue picks the message: true comes from initView and shows
     * continue_confirm_user_dialog_message, false comes from shouldShowMessage and shows
     * confirm_user_dialog_message.
     */
    private void showConfirmUserDialog(boolean isShowContinue) {
        if (confirmDialog == null) {
            confirmDialog = new CommonDialog(activity);
        }
        String continueMsg = getResources().getString(R.string.continue_confirm_user_dialog_message);
        if (!isShowContinue) {
            continueMsg = getResources().getString(R.string.confirm_user_dialog_message);
        }
        confirmDialog.setTitle(R.string.dialog_title)
                .setMessage(continueMsg)
                .setPositiveButton(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        Intent intent = new Intent(activity, ConfirmUserActivity.class);
                        // Started from the activity, so request code 3 is delivered to the hosting
                        // activity's onActivityResult, not to this fragment.
                        activity.startActivityForResult(intent, 3);
                    }
                })
                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_login;
    }

    public void setLoginListener(LoginActivity.UserInfoListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onDataObject(String tag, JSONObject jsonObject) {
        if ("user_login_v2".equals(tag)) {
            // The whole JSON object is reparsed through its string form, so UserInfoModel must
            // match the reply's top-level keys.
            UserInfoModel userInfoModel = new Gson().fromJson(jsonObject.toString(), UserInfoModel.class);
            if (userInfoModel != null && loginListener != null) {
                loginListener.onUserInfoReceived(userInfoModel);
            }
        }
    }

    @Override
    protected void initView() {
        String md5 = SpUtil.getString(activity, "confirm_user_vcode_md5");
        if (!TextUtils.isEmpty(md5)) {//未完成验证的用户必须进行验证
            showConfirmUserDialog(true);
        }
    }

    @Override
    public boolean shouldShowMessage(String tag, JSONObject jsonObject) {
        if ("user_login_v2".equals(tag)) {
            // Any login reply routed here opens the dialog, and false is returned for every tag,
            // including other tags.
            showConfirmUserDialog(false);
        }
        return false;
    }

    /**
     * 登录
     */
    @OnClick(R.id.button_login)
    public void login() {
        // Both inputs are trimmed, so whitespace-only input counts as empty. The account is
        // checked first, so at most one toast shows.
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showToast(R.string.account_null_msg);
        } else {
            if (TextUtils.isEmpty(password)) {
                showToast(R.string.password_null_msg);
            } else {
                requestLogin(account, password);
            }
        }
    }

    /**
     * 注册
     */
    @OnClick(R.id.button_register)
    public void register() {
        Intent intent = new Intent(activity, RegisterActivity.class);
        // Request code 1 goes to the hosting activity's onActivityResult.
        activity.startActivityForResult(intent, 1);
    }
}
