/*
 * Verifies the mobile number passed in the launching intent with an SMS code. Tapping the code
 * view asks the server for a code. The mobile_get_vcode reply stores the returned vCode and starts
 * a 60-second countdown bound to that view. Tapping commit compares the typed code with the stored
 * one on the device, and sends mobile_validate only on a match. When onSuccessWithDataNull is
 * called for mobile_validate, the activity finishes with result code 11. Replies reach the
 * BaseActivity callbacks, which branch on the method name given to each request.
 */
package com.dalrevex.jinbi.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.request.MobileValidateRequest;
import com.dalrevex.jinbi.request.VerifyCodeRequest;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.util.ValidatorUtil;
import com.dalrevex.jinbi.view.VerifyCodeTimer;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyMobileActivity extends BaseActivity {
    @BindView(R.id.verification_verify_code)
    TextView tvVerifyCode;
    @BindView(R.id.verification_mobile_commit)
    TextView Mobilecommit;

    @BindView(R.id.current_verification_number)
    TextView tvVerificationNumber;
    @BindView(R.id.verification_mobile_code)
    EditText etMobileCode;

    /**
     * Kept from initData so the same intent can be handed back in setResult once validation
     * finishes.
     */
    protected Intent intent;
    private VerifyCodeTimer countDownTimer;

    /**
     * Holds the code from the last mobile_get_vcode reply. It stays null until that reply arrives,
     * so until then validateCode rejects every non-empty input with the error hint.
     */
    private String verifyCode;
    private String inputCode;
    /**
     * Taken from the intent's mobile extra. The number label is set only when it is non-null.
     */
    private String mobile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verification_mobile;
    }

    @Override
    protected int getTitleResId() {
        return R.string.verification_mobile_title;
    }

    @Override
    protected void initData() {
       intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        if (mobile != null)
            tvVerificationNumber.setText(mobile);
    }


    private void startCountDown() {
        // The timer is created once and then reused, so each later code request rebinds and
        // restarts the same instance.
        if (countDownTimer == null) {
            // 60000 ms in total with a 1000 ms tick gives sixty ticks.
            countDownTimer = new VerifyCodeTimer(60000L, 1000L);
        }
        countDownTimer.bind(this, tvVerifyCode);
        countDownTimer.start();
    }

    @OnClick(R.id.verification_verify_code)
    public void sendVerifyCode() {
        // When the number fails the format check, nothing is sent and no message is shown.
        if (ValidatorUtil.isMobile(mobile)) {
            VerifyCodeRequest sendVerifyCodeRequest = new VerifyCodeRequest(this, "mobile_get_vcode");
            sendVerifyCodeRequest.addParam("mobile", mobile);
            // Concatenating with an empty string turns whatever SpUtil.get returns into its string
            // form.
            sendVerifyCodeRequest.addParam("userid", "" + SpUtil.get(this, "user_id"));
            sendVerifyCodeRequest.sendRequest();
        }
    }

    @OnClick(R.id.verification_mobile_commit)
    public void commit() {

        // The text is read on every tap so that validateCode sees the current input.
        inputCode = etMobileCode.getText().toString();
        if (validateCode()) {
            MobileValidateRequest request = new MobileValidateRequest(this, "mobile_validate");
            request.addParam("userid", "" + SpUtil.get(this, "user_id"));
            request.addParam("mobile", mobile);
            request.addParam("code", inputCode);
            request.sendRequest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Returns true only for non-empty input equal to the stored server code; otherwise it shows
     * one toast and returns false. Example: input 1234 with verifyCode 1234 passes, input 1235
     * shows the error hint, and empty input shows the null hint.
     */
    public boolean validateCode() {
        int msgId = -1;
        if (TextUtils.isEmpty(inputCode)) {
            msgId = R.string.hint_verify_code_is_null;
        } else if (inputCode.equals(verifyCode)) {
            return true;
        } else {
            msgId = R.string.hint_verify_code_error;
        }
        showToast(msgId);
        return false;
    }

    @Override
    public void onSuccess(String method, JSONObject jsonObject) {
        if ("mobile_get_vcode".equals(method)) {
            try {
                // getString throws if vCode is absent. In that case the countdown and the success
                // toast are skipped and only the stack trace is printed.
                verifyCode = jsonObject.getString("vCode");
                startCountDown();
                showToast(R.string.verify_code_succeed_sent);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onSuccessWithDataNull(String method, JSONObject jsonObject) {
        if ("mobile_validate".equals(method)){
            // Hands back result code 11 with the launching intent before finishing. The superclass
            // result is still returned afterwards.
            setResult(11,intent);
            finish();
        }
        return super.onSuccessWithDataNull(method, jsonObject);
    }
}
