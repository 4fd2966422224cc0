/*
 * Handles the second step of changing the phone number: the user types a new number, asks for a
 * code to be sent to it, types that code and submits. sendVerifyCode and isInputValid apply the
 * same three checks on the number: it must not be empty, it must differ from the old number taken
 * from the intent, and it must pass ValidatorUtil.isMobile. Replies arrive in onDataObject and are
 * told apart by method name. A code reply stores vCode and starts the timer. A modify reply that
 * reports step 1 sets result code 10 on the activity, shows a success toast and finishes the
 * activity.
 */
package com.dalrevex.jinbi.fragment.changemobile;

import android.content.Intent;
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

/**
 * 新手机号修改
 */
public class NewMobileFragment extends BaseFragment {

    @BindView( R.id.new_mobile_number )
    EditText etNewMobileNumber;
    @BindView( R.id.new_mobile_content )
    EditText etNewMobileContent;
    @BindView( R.id.new_mobile_code )
    TextView etNewMobileCode;
    @BindView( R.id.new_mobile_commit )
    TextView tvCommit;

    private Intent intent;
    /**
     * Holds only the most recent request; each commit that passes the checks replaces it.
     */
    private ModifyMobileRequest modifyRequest;
    private VerifyCodeRequest codeRequest;

    private VerifyCodeTimer timer;
    /**
     * Null until a code reply arrives, so commit fails the code check until then.
     */
    private String verifyCode;
    /**
     * Read from the intent extra "mobile". If the extra is missing this is null, and equals(null)
     * is false, so the "same as old" check never triggers.
     */
    private String oldMobile;   // 原手机号
    private String newMobile;   // 新手机号
    private String inputCode;   // 输入的验证码

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_mobile;
    }

    @Override
    public void onDataObject( String methodName, JSONObject jsonObject ) {
        if ( "mobile_get_vcode_v2".equals( methodName ) ) {
            try {
                verifyCode = jsonObject.getString( "vCode" );
                startVerifyTimer();
                showToast( R.string.verify_code_succeed_sent );
            } catch ( JSONException e ) {
                e.printStackTrace();
            }
        } else if ( "user_modify_mobile".equals( methodName ) ) {
            try {
                int changeStep = jsonObject.getInt( "changeMobileStep" );
                // This fragment sends step "2" and looks for step 1 in the reply. Any other value
                // is ignored and the activity stays open.
                if ( changeStep == 1 ) {
                    // Result code 10 goes back to the activity that started this one, together
                    // with the intent this activity was started with.
                    activity.setResult( 10, intent );
                    showToast( R.string.change_mobile_success );
                    activity.finish();
                }
            } catch ( JSONException e ) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initView() {
        intent = activity.getIntent();
        oldMobile = intent.getStringExtra( "mobile" );
    }

    @OnClick( R.id.new_mobile_code )
    public void sendVerifyCode() {
        // The number is read fresh on every tap, so edits made after an earlier send are used.
        newMobile = etNewMobileNumber.getText().toString();
        if ( TextUtils.isEmpty( newMobile ) ) {
            showToast( R.string.hint_mobile_is_null );
            return;
        }

        if ( newMobile.equals( oldMobile ) ) {
            showToast( R.string.chang_mobile_compare_new );
            return;
        }

        if ( !ValidatorUtil.isMobile( newMobile ) ) {   // 手机号有效性验证
            showToast( R.string.hint_mobile_is_error );
            return;
        }

        // The request is sent only after all three number checks pass, and each failed check
        // returns early with its own toast.
        codeRequest = new VerifyCodeRequest( this, "mobile_get_vcode_v2" );
        codeRequest.addParam( "mobile", newMobile );       // 新手机号
        codeRequest.addParam( "userid", "" + SpUtil.get( activity, "user_id" ) );     // 用户ID
        codeRequest.execute();
    }

    /**
     * 启动验证码计时器
     */
    private void startVerifyTimer() {
        if ( timer == null ) {
            timer = new VerifyCodeTimer( 60 * 1000, 1000 );
        }
        // The timer is bound to etNewMobileCode, the view that was tapped to send the code.
        timer.bind( activity, etNewMobileCode );
        timer.start();
    }

    @OnClick( R.id.new_mobile_commit )
    public void commit() {
        // Both fields are read again here, because the user may have changed the number after the
        // code was sent.
        inputCode = etNewMobileContent.getText().toString();
        newMobile = etNewMobileNumber.getText().toString();
        if ( isInputValid() ) {
            modifyRequest = new ModifyMobileRequest( this, "user_modify_mobile" );
            modifyRequest.addParam( "userid", "" + SpUtil.get( activity, "user_id" ) );     // 用户ID
            modifyRequest.addParam( "mobile", newMobile );   // 手机号
            modifyRequest.addParam( "code", inputCode );   // 验证码
            // Step "2" marks this submit as the final update, and onDataObject then looks for step
            // 1 in the reply.
            modifyRequest.addParam( "changeMobileStep", "2" );   // 过程标识 1第一次输入验证，2第二次求更新手机号
            modifyRequest.execute();
        }
    }

    /**
     * The checks run in order and stop at the first failure, so each commit shows at most one
     * toast. For example, a valid new number with an empty code passes the first three checks and
     * fails on the fourth.
     */
    public boolean isInputValid() {
        if ( TextUtils.isEmpty( newMobile ) ) {
            showToast( R.string.hint_mobile_is_null );
            return false;
        }
        if ( newMobile.equals( oldMobile ) ) {
            showToast( R.string.chang_mobile_compare_new );
            return false;
        }
        if ( !ValidatorUtil.isMobile( newMobile ) ) {   // 手机号有效性验证
            showToast( R.string.hint_mobile_is_error );
            return false;
        }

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
        // The timer is cancelled and set to null when the fragment is destroyed.
        if ( timer != null ) {
            timer.cancel();
            timer = null;
        }
    }
}
