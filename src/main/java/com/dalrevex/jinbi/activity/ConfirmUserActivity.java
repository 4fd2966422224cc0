/*
 * Confirms a user by mobile number and a verification code before logging them in. sendCode asks
 * the server for a code, and the reply carries a hash of it. checkVerifyCode compares that hash
 * with a hash of what the user typed, so a wrong code is turned away before any login request is
 * sent. The number and the hash are saved in shared preferences as they arrive and are restored by
 * initData. A successful login clears both and returns the user model to the caller.
 */
package com.dalrevex.jinbi.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jinbi.network.common.ApiConstant;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.request.CodeLoginAction;
import com.dalrevex.jinbi.request.VerifyCodeRequest;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.model.UserInfoModel;
import com.dalrevex.jinbi.util.AppUtil;
import com.dalrevex.jinbi.util.SignUtil;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.util.ValidatorUtil;
import com.dalrevex.jinbi.view.VerifyCodeTimer;

import org.json.JSONObject;

public class ConfirmUserActivity extends BaseActivity {
    @BindView(R.id.edittext_mobile)
    EditText etMobile;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_verify_code)
    TextView btSendCode;

    private String mobile;
    private String inputCode;
    /**
     * Hash received for the last requested code. It is compared with an uppercased local hash, so
     * it matches only if stored in uppercase.
     */
    private String verifyCodeMd5;
    private VerifyCodeTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_user;
    }

    @Override
    protected void initData() {
        // Removes the base class's toolbar from this screen's content container.
        contentContainer.removeView(toolbar);
        mobile = SpUtil.getString(this, "confirm_user_mobile");
        verifyCodeMd5 = SpUtil.getString(this, "confirm_user_vcode_md5");

        if (!TextUtils.isEmpty(mobile)) {
            etMobile.setText(mobile);
        }
    }

    /**
     * The typed code gets the app secret appended, the whole string is uppercased and hashed, and
     * the hash is uppercased again before the comparison. Example: "ab12" and "AB12" hash the
     * same, so letter case in the code does not matter. On failure it shows the empty-code or
     * wrong-code message.
     */
    private boolean checkVerifyCode() {
        int resId;
        if (TextUtils.isEmpty(inputCode)) {
            resId = R.string.hint_verify_code_is_null;
        } else {
            String code = inputCode + ApiConstant.appSecret;

            if (SignUtil.md5(code.toUpperCase()).toUpperCase().equals(verifyCodeMd5)) {
                return true;
            } else {
                resId = R.string.hint_verify_code_error;
            }
        }

        showToast(resId);
        return false;
    }

    /**
     * Blanks both saved values so a later visit starts without a stale number or hash.
     */
    private void clearSavedLoginInfo() {
        SpUtil.putString(this, "confirm_user_mobile", "");
        SpUtil.putString(this, "confirm_user_vcode_md5", "");
    }

    /**
     * Created once and reused; it is bound to the send button again on every start.
     */
    private void startCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new VerifyCodeTimer(60000, 1000);
        }
        countDownTimer.bind(this, btSendCode);
        countDownTimer.start();
    }

    /**
     * The login request is sent only after the local check passes; its reply comes back in
     * onSuccess as "user_codelogin_v2".
     */
    @OnClick(R.id.tv_confirm)
    public void confirmUser() {
        mobile = etMobile.getText().toString().trim();
        inputCode = etCode.getText().toString().trim();

        if (checkVerifyCode()) {
            CodeLoginAction request = new CodeLoginAction(this, "user_codelogin_v2");
            request.addParam("mobile", mobile);
            request.addParam("code", inputCode);
            request.addParam("model", Build.MODEL);
            request.addParam("manufacturer", Build.MANUFACTURER);
            request.addParam("appversion", AppUtil.getVersionName(this));
            request.sendRequest();
        }
    }

    /**
     * Cancels a running countdown so it stops updating the send button after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * If the code reply lacks "vCode", getString throws and the catch skips the countdown, the
     * toast and the save. A login reply is parsed whole into the user model and returned with
     * RESULT_OK, and the saved values are cleared before finishing.
     */
    @Override
    public void onSuccess(String action, JSONObject result) {
        if ("user_get_vcode".equals(action)) {
            try {
                verifyCodeMd5 = result.getString("vCode");
                startCountDown();
                showToast(R.string.verify_code_succeed_sent);
                SpUtil.putString(this, "confirm_user_vcode_md5", verifyCodeMd5);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("user_codelogin_v2".equals(action)) {
            UserInfoModel user = new Gson().fromJson(result.toString(), UserInfoModel.class);
            Intent intent = new Intent();
            intent.putExtra("user", user);
            setResult(RESULT_OK, intent);
            clearSavedLoginInfo();
            finish();
        }
    }

    @OnClick(R.id.tv_verify_code)
    public void sendCode() {
        // An invalid number stops here with a message, and nothing is sent or saved.
        mobile = etMobile.getText().toString().trim();

        if (!ValidatorUtil.isMobile(mobile)) {
            showToast(R.string.hint_mobile_is_error);
            return;
        }

        VerifyCodeRequest request = new VerifyCodeRequest(this, "user_get_vcode");
        request.addParam("mobile", mobile);
        request.sendRequest();
        // The number is saved as soon as the request goes out; the hash is saved only when the
        // reply arrives.
        SpUtil.putString(this, "confirm_user_mobile", mobile);
    }
}
