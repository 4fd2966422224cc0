/*
 * Changes the user's password after checking a verification code sent for the cached mobile
 * number. sendVerifyCode requests a code, and its reply stores a hashed code from the server and
 * starts a countdown on the request button. modifyPassword reads the fields, and checkInput
 * compares them and hashes the typed code before matching it against the stored value. Only then
 * is the new password posted, and a reply with no data shows success and closes the screen.
 */
package com.dalrevex.jinbi.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jinbi.network.common.ApiConstant;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.model.UserInfoModel;
import com.dalrevex.jinbi.request.ActionEditPassword;
import com.dalrevex.jinbi.request.GetVerifyCodeAction;
import com.dalrevex.jinbi.util.FileCacheUtil;
import com.dalrevex.jinbi.util.SignUtil;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.util.ValidatorUtil;
import com.dalrevex.jinbi.view.VerifyCodeTimer;

import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity {

    private static final String TAG = "ModifyPasswordActivity";

    @BindView(R.id.button_get_verify_code)
    TextView btVerifyCode;

    @BindView(R.id.tv_mobile)
    TextView tvMobile;

    @BindView(R.id.edittext_password)
    EditText etPassword;

    @BindView(R.id.edittext_password_second)
    EditText etPasswordSecond;

    @BindView(R.id.edittext_verify_code)
    EditText etVerifyCode;

    private String password;
    private String passwordSecond;
    private String verifyCode;
    /**
     * Uppercase hash returned with the code request; it stays null until a code has been
     * requested, so checkInput rejects any code entered before that.
     */
    private String serverVerifyCode;
    private VerifyCodeTimer countDownTimer;

    /**
     * Creates the 60-second timer with 1-second ticks on first use, then binds it to the code
     * button and starts it each time a code arrives.
     */
    private void initToolbar() {
        if (countDownTimer == null) {
            countDownTimer = new VerifyCodeTimer(60000L, 1000L);
        }
        countDownTimer.bind(this, btVerifyCode);
        countDownTimer.start();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected int getTitleResId() {
        return R.string.modify_password_title;
    }

    @Override
    public void initData() {
        UserInfoModel model = (UserInfoModel) FileCacheUtil.readObject("user_info");
        if (null != model) {
            tvMobile.setText(model.getMobile());
        }
    }

    public boolean checkInput() {
        // Each failing branch sets tips, so the -1 default never reaches showToast.
        int tips = -1;
        if (TextUtils.isEmpty(password)) {
            tips = R.string.password_invalid_empty;
        } else if (!password.equals(passwordSecond)) {
            tips = R.string.password_invalid_wrong;
        } else if (TextUtils.isEmpty(verifyCode)) {
            tips = R.string.password_invalid_empty_vcode;
        } else {
            // The typed code plus the salt, uppercased, hashed by SignUtil.md5 and uppercased
            // again, must equal serverVerifyCode exactly.
            String vCode = (verifyCode + ApiConstant.VERIFY_CODE_SALT).toUpperCase();
            vCode = SignUtil.md5(vCode);
            vCode = vCode.toUpperCase();
            if (!vCode.equals(serverVerifyCode)) {
                tips = R.string.hint_verify_code_error;
            } else {
                return true;
            }
        }
        showToast(tips);
        return false;
    }

    @OnClick(R.id.button_modify)
    public void modifyPassword() {
        // Inputs are trimmed, so spaces at either end are not part of the password.
        password = etPassword.getText().toString().trim();
        passwordSecond = etPasswordSecond.getText().toString().trim();
        verifyCode = etVerifyCode.getText().toString().trim();

        if (checkInput()) {
            ActionEditPassword action = new ActionEditPassword(this, "user_edit_password");
            action.addParam("userid", "" + SpUtil.get(this, "user_id"));
            // The new password is sent hashed by SignUtil.md5, while the code is sent as typed.
            action.addParam("newPassword", SignUtil.md5(password));
            action.addParam("code", verifyCode);
            action.execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching the bound button after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onSuccess(String method, JSONObject result) {
        // Only the code request is handled here; the password change reports through
        // onSuccessWithDataNull.
        if ("user_get_vcode".equals(method)) {
            serverVerifyCode = result.optString("vCode");
            initToolbar();
            showToast(R.string.verify_code_succeed_sent);
        }
    }

    @Override
    public boolean onSuccessWithDataNull(String method, JSONObject result) {
        if ("user_edit_password".equals(method)) {
            showToast(R.string.password_modify_succeed);
            finish();
        }
        return false;
    }

    @OnClick(R.id.button_get_verify_code)
    public void sendVerifyCode() {
        // The number comes from the cached user info shown in tvMobile and is checked before any
        // request is sent.
        String mobile = tvMobile.getText().toString().trim();
        if (!ValidatorUtil.isMobile(mobile)) {
            showToast(R.string.hint_mobile_is_error);
            return;
        }
        GetVerifyCodeAction action = new GetVerifyCodeAction(this, "user_get_vcode");
        action.addParam("mobile", mobile);
        action.execute();
    }

}
