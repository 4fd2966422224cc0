/*
 * Handles the first step of changing the phone number: it shows the current number from the
 * hosting activity's intent, requests a verification code for that number and submits the code the
 * user types. Each request is built with this fragment and a method name, and its reply comes back
 * to onDataObject, which branches on that same name. A code reply stores the returned code in
 * verifyCode and starts the resend timer, and commit compares the typed code with verifyCode
 * before sending anything. When the modify reply reports step 2, the fragment sends a message with
 * what = 1 to the handler given through setHandler, so setHandler must be called before such a
 * reply arrives.
 */
package com.dalrevex.jinbi.fragment.changemobile;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.request.ModifyMobileRequest;
import com.dalrevex.jinbi.request.VerifyCodeRequest;
import com.dalrevex.jinbi.fragment.base.BaseFragment;
import com.dalrevex.jinbi.util.SpUtil;
import com.dalrevex.jinbi.util.ValidatorUtil;
import com.dalrevex.jinbi.view.VerifyCodeTimer;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrentMobileFragment extends BaseFragment {

    @BindView( R.id.current_mobile_number )
    TextView tvMobileNumber;
    @BindView( R.id.current_mobile_code )
    EditText tvMobileCode;
    @BindView( R.id.current_verify_code )
    TextView tvVerifyCode;
    @BindView( R.id.current_mobile_commit )
    TextView tvMobileCommit;

    private Intent intent;
    private Handler handler;
    /**
     * Current number read from the intent extra "mobile" in initView; null when the extra is
     * absent.
     */
    private String mobile;
    private String inputCode;
    /**
     * Code from the last mobile_get_vcode_v2 reply. It stays null until a reply arrives, so every
     * commit before then fails the code check.
     */
    private String verifyCode;
    /**
     * Created on the first successful code reply and reused after that; onDestroy cancels it and
     * sets it back to null.
     */
    private VerifyCodeTimer timer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_current_mobile;
    }

    public void setHandler( Handler handler ) {
        this.handler = handler;
    }

    @Override
    public void onDataObject( String methodName, JSONObject jsonObject ) {
        if ( "mobile_get_vcode_v2".equals( methodName ) ) {
            try {
                verifyCode = jsonObject.getString( "vCode" );
                // The timer starts only once a code has come back, not when the button is pressed.
                startVerifyTimer();
                showToast( R.string.verify_code_succeed_sent );
            } catch ( JSONException e ) {
                e.printStackTrace();
            }
        } else if ( "user_modify_mobile".equals( methodName ) ) {
            try {
                int changeStep = jsonObject.getInt( "changeMobileStep" );
                // Any other step value is ignored and nothing is sent to the handler.
                if ( changeStep == 2 ) { //验证成功，可以更改新手机号
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage( message );
                }
            } catch ( JSONException e ) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initView() {
        intent = activity.getIntent();
        // The number is taken only from the intent; the user cannot edit it on this screen.
        mobile = intent.getStringExtra( "mobile" );
        if ( mobile != null ) {
            tvMobileNumber.setText( mobile );
        }
    }

    @OnClick( R.id.current_verify_code )
    public void sendVerifyCode() {
        // A number that fails ValidatorUtil.isMobile sends no request and shows no toast.
        if ( ValidatorUtil.isMobile( mobile ) ) {
            VerifyCodeRequest request = new VerifyCodeRequest( this, "mobile_get_vcode_v2" );
            request.addParam( "mobile", mobile );       // 当前手机号
            // The stored "user_id" value is turned into a String by joining it to an empty string.
            request.addParam( "userid", "" + SpUtil.get( activity, "user_id" ) );     // 用户ID
            request.execute();
        }
    }

    /**
     * 启动验证码计时器
     */
    private void startVerifyTimer() {
        // A later send restarts the same timer instead of creating a new one.
        if ( timer == null ) {
            timer = new VerifyCodeTimer( 60 * 1000, 1000 );
        }
        // The timer is bound again before every start, so it is tied to the activity and the
        // verify-code view that are current at that moment.
        timer.bind( activity, tvVerifyCode );
        timer.start();
    }

    @OnClick( R.id.current_mobile_commit )
    public void commit() {
        // inputCode has to be read before isInputValid runs, because that method reads the field
        // and not the view.
        inputCode = tvMobileCode.getText().toString();
        if ( isInputValid() ) {
            ModifyMobileRequest request = new ModifyMobileRequest( this, "user_modify_mobile" );
            request.addParam( "userid", "" + SpUtil.get( activity, "user_id" ) );     // 用户ID
            request.addParam( "mobile", mobile );   // 手机号
            request.addParam( "code", inputCode );   // 验证码
            // This fragment sends step "1", and onDataObject then looks for step 2 in the reply.
            request.addParam( "changeMobileStep", "1" );   // 过程标识 1第一次输入验证，2第二次求更新手机号
            request.execute();
        }
    }

    /**
     * The empty check comes before the match check. For example, typed "" shows the "is null"
     * toast, while typed "1234" against a stored "1234" passes.
     */
    public boolean isInputValid() {
        if ( TextUtils.isEmpty( inputCode ) ) {
            showToast( R.string.hint_verify_code_is_null );
            return false;
        }

        if ( !inputCode.equals( verifyCode ) ) {
            showToast( R.string.hint_verify_code_error );
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and set to null. If startVerifyTimer were reached again, it would
        // build a new timer.
        if ( timer != null ) {
            timer.cancel();
            timer = null;
        }
    }
}
