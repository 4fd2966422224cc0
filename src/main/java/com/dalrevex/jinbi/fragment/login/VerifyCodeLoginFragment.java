/*
 * Logs in with a mobile number and a one-time code. sendVerifyCode validates the number, requests
 * a code tagged "user_get_vcode" and stores the number. The reply's "vCode" hash is kept in
 * vCodeMd5, persisted, and starts a 60-second countdown on the send button. login checks the typed
 * code locally against that hash and, only on a match, sends "user_codelogin_v2", whose reply
 * becomes a UserInfoModel for the listener. initView restores the stored hash and number, so a
 * code requested before the fragment was rebuilt can still be checked.
 */
package com.dalrevex.jinbi.fragment.login;

import android.os.Build;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jinbi.network.common.ApiConstant;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.request.CodeLoginAction;
import com.dalrevex.jinbi.request.GetVerifyCodeAction;
import com.dalrevex.jinbi.activity.LoginActivity;
import com.dalrevex.jinbi.fragment.base.BaseFragment;
import com.dalrevex.jinbi.model.UserInfoModel;
import com.dalrevex.jinbi.util.SignUtil;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.util.AppUtil;
import com.dalrevex.jinbi.util.ValidatorUtil;
import com.dalrevex.jinbi.view.VerifyCodeTimer;

import org.json.JSONObject;

public class VerifyCodeLoginFragment extends BaseFragment {
    @BindView(R.id.button_verify_code)
    TextView btVerifyCode;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.edittext_mobile)
    EditText etMobile;
    @BindView(R.id.edittext_code)
    EditText etVerifyCode;

    /**
     * Set by login just before isVerifyCodeValid reads it.
     */
    private String verifyCodeInput;

    /**
     * Comes from the "user_get_vcode" reply or from preferences in initView. While no hash has
     * been received, isVerifyCodeValid cannot match and shows the error toast.
     */
    private String vCodeMd5;

    private String mobile;

    /**
     * 校验验证码是否正确
     */
    private boolean isVerifyCodeValid() {
        //验证码不能为空
        if (TextUtils.isEmpty(verifyCodeInput)) {
            showToast(R.string.hint_verify_code_is_null);
            return false;
        }
        // The typed code and the salt are joined and uppercased, hashed, and the hex is uppercased
        // again. For input "123456" the hash of ("123456" + salt).toUpperCase() is compared, so a
        // match needs vCodeMd5 in uppercase hex from the same scheme.
        String local = (verifyCodeInput + ApiConstant.VCODE_SALT).toUpperCase();
        String localMd5 = SignUtil.md5(local).toUpperCase();
        if (!localMd5.equals(vCodeMd5)) {
            showToast(R.string.hint_verify_code_error);
            return false;
        }
        return true;
    }

    /**
     * Created on first use and released in onDestroy.
     */
    private VerifyCodeTimer countDownTimer;

    private LoginActivity.UserInfoListener loginListener;

    /**
     * 开启60秒计时
     */
    private void startCountDown() {
        if (countDownTimer == null) {
            // 60 * 1000 = 60000 ms in total, ticking every 1000 ms, so the button counts down for
            // 60 steps.
            countDownTimer = new VerifyCodeTimer(60 * 1000, 1000);
        }
        // bind runs before every start, so a reused timer still drives the current button view.
        countDownTimer.bind(activity, btVerifyCode);
        countDownTimer.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verify_code_login;
    }

    public void setLoginListener(LoginActivity.UserInfoListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onDataObject(String tag, JSONObject object) {
        if ("user_get_vcode".equals(tag)) {
            try {
                // getString throws if "vCode" is absent. The catch then skips the countdown, the
                // toast and the save, and vCodeMd5 keeps its previous value.
                vCodeMd5 = object.getString("vCode");
                startCountDown();
                showToast(R.string.verify_code_succeed_sent);
                // Saved so initView can restore the hash after the fragment is recreated.
                SpUtil.putString(activity, "vcode_md5", vCodeMd5);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if ("user_codelogin_v2".equals(tag)) {
            UserInfoModel userInfoModel = new Gson().fromJson(object.toString(), UserInfoModel.class);
            if (userInfoModel != null && loginListener != null) {
                loginListener.onUserInfoReceived(userInfoModel);
            }
        }
    }

    @Override
    protected void initView() {
        // Restored before any request, so a code sent earlier can be checked without asking for a
        // new one.
        vCodeMd5 = SpUtil.getString(activity, "vcode_md5");
        mobile = SpUtil.getString(activity, "vcode_login_account");
        etMobile.setText(mobile);
    }

    /**
     * 清除输入框的内容
     */
    @OnClick(R.id.iv_clear)
    public void clearEdittext() {
        // Only the mobile field is cleared; the stored account and hash stay as they are.
        etMobile.setText(null);
    }

    /**
     * 登录
     */
    @OnClick(R.id.button_login)
    public void login() {
        // Both values are trimmed, so spaces around the number or code are ignored.
        mobile = etMobile.getText().toString().trim();
        verifyCodeInput = etVerifyCode.getText().toString().trim();
        if (isVerifyCodeValid()) {
            //校验通过，发送登录请求
            CodeLoginAction codeLoginAction = new CodeLoginAction(this, "user_codelogin_v2");
            codeLoginAction.addParam("mobile", mobile);
            // The plain typed code is sent; the hash is used only for the local check.
            codeLoginAction.addParam("code", verifyCodeInput);
            codeLoginAction.addParam("model", Build.MODEL);
            codeLoginAction.addParam("manufacturer", Build.MANUFACTURER);
            codeLoginAction.addParam("appversion", AppUtil.getVersionName(activity));
            codeLoginAction.execute();
        }
    }

    /**
     * 发送验证码
     */
    @OnClick(R.id.button_verify_code)
    public void sendVerifyCode() {
        // ValidatorUtil.isMobile must accept the number before any request is sent or anything is
        // stored.
        mobile = etMobile.getText().toString().trim();
        //非法手机号给予提示
        if (!ValidatorUtil.isMobile(mobile)) {
            showToast(R.string.hint_mobile_is_error);
            return;
        }
        //校验通了发送验证码请求
        GetVerifyCodeAction action = new GetVerifyCodeAction(this, "user_get_vcode");
        action.addParam("mobile", mobile);
        action.execute();
        //将账号存储起来
        SpUtil.putString(activity, "vcode_login_account", mobile);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would update the button after the fragment is destroyed.
        // Nulling the field makes a later startCountDown build a new timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
