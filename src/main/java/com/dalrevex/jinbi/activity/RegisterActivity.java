/*
 * Registers an account by mobile number, SMS verify code and baby birthday. The verify-code button
 * sends "user_get_vcode"; its reply stores the server's vCode and starts a countdown on the
 * button. The register button reads the inputs, checks them in validateInputs, and then sends
 * "user_coderegister_v2". The check includes hashing the typed code and matching it against the
 * stored vCode. On the register reply, the token and user id are saved and the user model becomes
 * the activity result. babyBirthday is set only by the date dialog.
 */
package com.dalrevex.jinbi.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jinbi.network.common.ApiConstant;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.activity.base.BaseActivity;
import com.dalrevex.jinbi.model.UserInfoModel;
import com.dalrevex.jinbi.request.ObjectRequest;
import com.dalrevex.jinbi.request.VerifyCodeRequest;
import com.dalrevex.jinbi.util.SignUtil;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.util.ValidatorUtil;
import com.dalrevex.jinbi.view.CommonDialog;
import com.dalrevex.jinbi.view.VerifyCodeTimer;

import java.text.DecimalFormat;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * 注册
 */

public class RegisterActivity extends BaseActivity {
  @BindView(R.id.cb_user_agreements)
  CheckBox cbAgreements;

  @BindView(R.id.button_verify_code)
  TextView btVerifyCode;

  @BindView(R.id.edittext_mobile)
  EditText etMobile;

  @BindView(R.id.edittext_verify_code)
  EditText etVerifyCode;

  @BindView(R.id.edittext_baby_birthday)
  EditText etBabyBirthday;

  private String mobile;
  private String verifyCode;
  private String babyBirthday;
  /**
   * Null until a code request succeeds, so before that validateInputs always fails the code check,
   * because equals(null) is false.
   */
  private String serverVerifyCode;
  /**
   * Never reassigned in this class, so register always sends this value as the password parameter.
   */
  private String password = "NULL";

  /**
   * Created lazily on the first successful code request and reused for resends; onDestroy cancels
   * it and drops it.
   */
  private VerifyCodeTimer countdownTimer;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_register;
  }

  @Override
  protected int getTitleResId() {
    return R.string.register_title_text;
  }

  /**
   * 查看用户使用协议
   */
  @OnClick(R.id.tv_user_agreements)
  public void checkAgreements() {
    startActivity(new Intent(this, UserAgreementsActivity.class));
  }

  /**
   * 验证输入数据
   */
  private boolean validateInputs() {
    // The checks run in order and the first failure picks the toast. For example, an empty mobile
    // reports the mobile message even when the code is also empty.
    int messageId;
    if (TextUtils.isEmpty(mobile)) {
      messageId = R.string.hint_mobile_is_null;
    } else if (!ValidatorUtil.isMobile(mobile)) {
      messageId = R.string.hint_mobile_is_error;
    } else if (TextUtils.isEmpty(verifyCode)) {
      messageId = R.string.hint_verify_code_is_null;
    } else if(TextUtils.isEmpty(babyBirthday)){
      messageId = R.string.hint_baby_birthday_is_null;
    } else {
      // The typed code plus SIGN_SALT is uppercased and MD5-hashed, and the hash is uppercased.
      // The result must equal the server's vCode string exactly; typing the right digits before
      // requesting a code still fails.
      String toGeneratedCode = verifyCode + ApiConstant.SIGN_SALT;
      String clientVerifyCode = SignUtil.md5(toGeneratedCode.toUpperCase()).toUpperCase();
      if (!clientVerifyCode.equals(serverVerifyCode)) {
        messageId = R.string.hint_verify_code_error;
      }else {
        return true;
      }
    }
    // Reached only on a failure, because the success branch returns early.
    showToast(messageId);
    return false;
  }


  /**
   * 计时器显示
   */
  private void startCountdown() {
    // The timer is made once; bind is repeated before each start so it targets the current button.
    if (countdownTimer == null) {
      countdownTimer = new VerifyCodeTimer(60 * 1000, 1000);
    }
    countdownTimer.bind(this, btVerifyCode);
    countdownTimer.start();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancelling here keeps the timer from running on after the screen is destroyed.
    if (countdownTimer != null) {
      countdownTimer.cancel();
      countdownTimer = null;
    }
  }


  /**
   * 注册账户
   */
  @OnClick(R.id.button_register)
  public void register() {
    // Only the mobile and code are read from fields; babyBirthday comes from the date dialog.
    mobile = etMobile.getText().toString().trim();
    verifyCode = etVerifyCode.getText().toString().trim();
    if (validateInputs()) {
      // The agreement checkbox is checked after validation, so input errors are reported first.
      if (!cbAgreements.isChecked()) {
        showToast(R.string.toast_agreements_unchecked);
      } else {
        ObjectRequest registerRequest = new ObjectRequest(this,"user_coderegister_v2");
        registerRequest.addParam("mobile", mobile);
        registerRequest.addParam("code", verifyCode);
        if("NULL".equals(password)){
          registerRequest.addParam("password", password);
        }
        registerRequest.addParam("bbBirthday",babyBirthday);
        registerRequest.sendRequest();
      }
    }
  }

  /**
   * 请求成功返回
   */
  @Override
  public void onSuccess(String action, JSONObject response) {
    // Both requests report to this callback, so the action string tells them apart. If vCode is
    // missing, getString throws, and there is no countdown and no toast.
    if ("user_get_vcode".equals(action)) {
      try {
        serverVerifyCode = response.getString("vCode");
        startCountdown();
        showToast(R.string.verify_code_succeed_sent);
      } catch(Exception e){
        e.printStackTrace();
      }

    } else if ("user_coderegister_v2".equals(action)) {

        showToast(R.string.register_succeed);
        Gson gson = new Gson();
        // The reply is parsed directly into UserInfoModel. Its token and id are written to
        // preferences before finishing, so they outlive this screen.
        UserInfoModel userInfoModel = gson.fromJson(response.toString(),UserInfoModel.class);
        SpUtil.putString(this, "user_token", userInfoModel.getTokenId());
        SpUtil.put(this, "user_id", Integer.valueOf(userInfoModel.getUserId()));
        Intent mIntent = new Intent();
        mIntent.putExtra("user",userInfoModel);
        // The caller receives the whole model in the "user" extra, with RESULT_OK.
        setResult(RESULT_OK,mIntent);
        finish();

    }
  }

  /**
   * 发送验证码
   */
  @OnClick(R.id.button_verify_code)
  public void sendVerifyCode() {
    mobile = etMobile.getText().toString().trim();
    // Only the mobile is checked before asking for a code.
    if (!ValidatorUtil.isMobile(mobile)) {
      showToast(R.string.hint_mobile_is_error);
    } else {
      VerifyCodeRequest actionVcMobile = new VerifyCodeRequest(this,"user_get_vcode");
      actionVcMobile.addParam("mobile", mobile);
      actionVcMobile.execute();
    }
  }

  /**
   * 选择宝宝生日
   */

  @OnClick(R.id.edittext_baby_birthday)
  public void setBabyBirthday(){
    final CommonDialog dialog = new CommonDialog(this);
    dialog.setCancelable(true);
    dialog.setTitle(R.string.modify_birthday_dialog_title);
    final DatePicker datePicker = new DatePicker(this, null, android.R.style.Widget_Holo_DatePicker);
    // The calendar view is hidden, and the picker starts at today's date.
    datePicker.setCalendarViewShown(false);
    Calendar calendar = Calendar.getInstance();
    datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
    dialog.setContentView(datePicker);
    dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int year = datePicker.getYear();
        // DatePicker months are zero-based, hence the +1; "00" pads to two digits. For example,
        // month index 2 gives "03" and day 5 gives "05", so babyBirthday becomes year-03-05.
        String month = new DecimalFormat("00").format(datePicker.getMonth() + 1);
        String dayOfMonth = new DecimalFormat("00").format(datePicker.getDayOfMonth());
        // The field shows the modify_date_value text, while babyBirthday, which is what gets sent,
        // always uses the year-MM-dd form with hyphens.
        String date = getResources().getString(R.string.modify_date_value, year, month, dayOfMonth);
        etBabyBirthday.setText(date);
        babyBirthday = year + "-" + month + "-" + dayOfMonth;
        dialog.dismiss();
      }
    });

    dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

}
