/*
 * Binds the account identified by the openId, unionId and platformId extras to a mobile number
 * confirmed with a verification code. sendVerifyCode sends a "user_get_vcode" request, whose reply
 * supplies the expected hash in vCode and starts a 60-second countdown on the send button.
 * bindAccount checks the input locally against that hash, then sends a "user_bind" request with
 * the mobile, the code and the three extras. onSuccess tells the two replies apart by action. On a
 * bind reply it returns the parsed UserInfoModel with RESULT_OK and finishes.
 */
package com.dalrevex.jinbi.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jinbi.network.common.ApiConstant;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.request.VerifyCodeRequest;
import com.dalrevex.jinbi.request.UserBindRequest;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.model.UserInfoModel;
import com.dalrevex.jinbi.util.SignUtil;
import com.dalrevex.jinbi.util.ValidatorUtil;
import com.dalrevex.jinbi.view.VerifyCodeTimer;

import org.json.JSONObject;

public class BindAccountActivity extends BaseActivity {

    @BindView(R.id.edittext_mobile)
    EditText etMobile;

    @BindView(R.id.edittext_verify_code)
    EditText etVerifyCode;

    @BindView(R.id.button_verify_code)
    TextView btVerifyCode;

    private String mobile;
    /**
     * Hash taken from the vcode reply. It stays null until that reply arrives, so validateInput
     * rejects any code entered before then.
     */
    private String expectedCode;
    private String verifyCode;

    private String openId;
    private String unionId;
    private int platformId;

    private VerifyCodeTimer verifyCodeTimer;

    /**
     * 判断数据是否正确
     *
     * @return 是否正确
     */
    private boolean validateInput() {
        // The checks run in order and the first failure picks the toast; zero means no error.
        int messageResId = 0;
        if (TextUtils.isEmpty(mobile)) {
            messageResId = R.string.hint_mobile_is_null;
        } else if (!ValidatorUtil.isMobile(mobile)) {
            messageResId = R.string.hint_mobile_is_error;
        } else if (TextUtils.isEmpty(verifyCode)) {
            messageResId = R.string.hint_verify_code_is_null;
        } else if (!SignUtil.md5((verifyCode + ApiConstant.SIGN_SALT).toUpperCase())
                .toUpperCase().equals(expectedCode)) {
            messageResId = R.string.hint_verify_code_error;
        }
        if (messageResId != 0) {
            showToast(messageResId);
            return false;
        }
        return true;
    }

    /**
     * 倒计时计时器
     */
    private void startCountdown() {
        // One timer is reused across sends and rebound to the button each time.
        if (verifyCodeTimer == null) {
            // Runs for 60000 ms in total, ticking every 1000 ms.
            verifyCodeTimer = new VerifyCodeTimer(60 * 1000L, 1000L);
        }
        verifyCodeTimer.bind(this, btVerifyCode);
        verifyCodeTimer.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_account;
    }

    @Override
    protected int getTitleResId() {
        return R.string.bind_title_text;
    }

    @OnClick(R.id.button_bind_account)
    public void bindAccount() {
        mobile = etMobile.getText().toString().trim();
        verifyCode = etVerifyCode.getText().toString().trim();
        if (validateInput()) {
            UserBindRequest request = new UserBindRequest(this, "user_bind");
            request.addParam("mobile", mobile);
            request.addParam("code", verifyCode);
            request.addParam("openid", openId);
            request.addParam("unionid", unionId);
            request.addParam("platform", platformId + "");
            request.sendRequest();
        }
    }

    @Override
    public void initData() {
        openId = getIntent().getStringExtra("openId");
        unionId = getIntent().getStringExtra("unionId");
        // An empty or missing unionId is sent as the literal text "NULL".
        if (TextUtils.isEmpty(unionId)) {
            unionId = "NULL";
        }
        // -1 when the caller passed no platformId.
        platformId = getIntent().getIntExtra("platformId", -1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so the countdown stops updating the button once the activity is gone.
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
            verifyCodeTimer = null;
        }
    }

    @Override
    public void onSuccess(String action, JSONObject response) {
        if ("user_get_vcode".equals(action)) {
            try {
                // getString throws if vCode is absent, and the catch then skips the countdown and
                // the success toast.
                expectedCode = response.getString("vCode");
                startCountdown();
                showToast(R.string.verify_code_succeed_sent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ("user_bind".equals(action)) {
            showToast(R.string.bind_succeed);
            // The bind reply body is mapped straight onto UserInfoModel.
            UserInfoModel user = new Gson().fromJson(response.toString(), UserInfoModel.class);
            Intent intent = new Intent();
            intent.putExtra("user", user);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @OnClick(R.id.button_verify_code)
    public void sendVerifyCode() {
        mobile = etMobile.getText().toString().trim();
        // No request is sent for an invalid number. The countdown starts only when the reply
        // arrives, not on this tap.
        if (!ValidatorUtil.isMobile(mobile)) {
            showToast(R.string.hint_mobile_is_error);
            return;
        }
        VerifyCodeRequest request = new VerifyCodeRequest(this, "user_get_vcode");
        request.addParam("mobile", mobile);
        request.sendRequest();
    }
}
