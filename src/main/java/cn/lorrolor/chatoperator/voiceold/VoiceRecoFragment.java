/*
 * Runs speech-to-text dictation from one talk button: a tap checks network and permissions and
 * starts the STT kernel through SttProxy, and a second tap stops it. As the kernel's ISttView, it
 * collects partial results in resultStr. voice_recognition_position picks the output: 1 writes
 * text into the controlled EditText as it arrives, and 0 sends the text as a message when speech
 * ends. While listening it shows a popup, a looping button animation and a wave view fed by volume
 * callbacks, and tells the enclosing listener to lock the pager. isRecode is the flag shared by
 * taps and callbacks, and results that arrive while it is false are dropped.
 */
package cn.lorrolor.chatoperator.voiceold;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorrolor.chatoperator.base.BaseChatExtensionFragment;
import cn.lorrolor.chatoperator.stt.RecoRemindPop;
import cn.lorrolor.chatoperator.util.PermissionUtil;
import cn.lorrolor.chatoperator.voice.VoiceModelImpl;
import cn.lorrolor.chatoperator.wave.ShellWaveView;
import cn.lorrolor.chatoperator.wave.VoicePageScrollListener;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.stt.ISttView;
import cn.lorrolor.stt.SttProxy;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.common.XNThemeManager;
import cn.lorrolor.utils.entity.ObMsgBean;

import com.lorrolor.nttools.ToastUtil;
import com.lorrolor.xnchatui.R;

/**
 * 语音识别界面
 */

public class VoiceRecoFragment extends BaseChatExtensionFragment implements View.OnClickListener, VoiceModelImpl.RecordListener, ISttView, ObserverTools.OnObserverToolListener {






    /**
     *  录音开始/结束时通知外层面板的回调
     */
    private VoicePageScrollListener voicePageScrollListener=null;


    /**
     *  开始按钮
     */
    private ImageView mBtnTalk;


    /**
     *  提示文字
     */
    private TextView mTvGuide;


    /**
     *  显示语音大小显示
     */
    private ShellWaveView mWv;


    /**
     *  录音状态
     */
    private boolean isRecode;


    /**
     *  读取录音权限授权状态
     */
    private boolean mPermissionGranted;


    /**
     *  录音动画
     */
    private AnimationDrawable mAnim;


    /**
     *  结果文本
     */
    private String resultStr = "";



    /**
     *  录音提示Pop
     */
    private RecoRemindPop recoRemindPop;



    /**
     *  识别结果为空（没有声音）时的错误码
     */
    private static final int NO_SPEAK_CODE = 10118;



    /**
     * Bound to the main looper, so the animation changes posted from onRecordStart and
     * onRecordStop run on the UI thread.
     */
    private Handler mTimerHandler = new Handler(Looper.getMainLooper());


    /**
     * The no-arg constructor leaves voicePageScrollListener null, and startRecord and stopRecord
     * then skip notifying it; the one-argument constructor is the one used by VoiceFragment.
     */
    public VoiceRecoFragment(){}


    /**
     * Stores the listener that startRecord and stopRecord notify, so the outer pager locks during
     * recording.
     */
    public VoiceRecoFragment(VoicePageScrollListener voicePageScrollListener){
        this.voicePageScrollListener=voicePageScrollListener;
    }


    @Override
    protected View initView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){

        View view=inflater.inflate(R.layout.nt_chat_operator_fragment_voice, container,false);
        mBtnTalk=(ImageView)view.findViewById(R.id.btn_talk);
        mTvGuide = (TextView)view.findViewById(R.id.tv_voice_guide);
        mWv=(ShellWaveView)view.findViewById(R.id.swv);

        // Built once per view, shown when recording starts and hidden in stopRecord.
        recoRemindPop=new RecoRemindPop(getContext());


        return view;
    }






    private void showPermissionDeniedToast(){

        // Shown when permission is refused at level 2 or above, and from onRecordError.
        ToastUtil.getInstance().showMessageRes(mContext, R.string.xn_toast_authority);

    }


    @Override
    protected void initCustomData(Bundle savedInstanceState){

    }


    @Override
    protected void initData(){

        // The returned boolean is not used here; onClick checks permission again before each
        // recording.
        checkPermission();



        initBtnVoice();

        mTvGuide.setText(R.string.xn_sdk_voice_start_recode);

        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        // Without a GlobalUtil the STT kernel is not initialised and no observer is registered;
        // the guide text and click listener are already set.
        if (globalUtil == null) {
            return;
        }

        // The kernel gets the xfyunAppKey and this fragment as its view, and the ISttView
        // callbacks below come from it.
        SttProxy.kernal().init(getContext(), globalUtil.xfyunAppKey, this);


        // A CHAT_VOICE_RECO notification reaches onNext, which stops listening.
        ObserverTools.getInstance(ObMsgBean.CHAT_VOICE_RECO).addXNObserver(getContext(),this);


    }




    private void initBtnVoice() {
        mBtnTalk.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        // With no GlobalUtil or no network, red failure text is shown and isRecode is left
        // unchanged, so the tap neither starts nor stops.
        if (globalUtil == null || !globalUtil.checkNetState()) {
            recodeFailt();
            return;
        }
        // Tapping toggles: the first tap starts listening, the second stops it; if permission is
        // refused isRecode stays false, so the next tap tries to start again.
        if (!isRecode) {
            // If permission is refused, isRecode stays false and the next tap tries to start
            // again.
            if (checkPermission()) {
                isRecode = true;
                startRecord(v);
            }
        } else {
            isRecode = false;
            // Only the flag is cleared here; the popup, guide text and pager lock are reset in
            // stopRecord, which runs from onEndOfSpeech.
            SttProxy.kernal().stopListening();
        }
    }



    @Override
    public void onResume(){

        // Each resume resets the button to its idle image and builds a fresh animation before the
        // base class resumes.
        mBtnTalk.setImageDrawable(XNThemeManager.getDrawable(R.drawable.nt_voice_btn_stt_start));
        initAnim();

        super.onResume();
    }


    @Override
    protected void initListener(){

    }









    /**
     *  检查是否由录音权限
     * @return
     */
    private boolean checkPermission() {

        // All entries go to PermissionUtil.checkPermission at once and come back as a single
        // level.
        String[] permissions = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
        };
        int i = PermissionUtil.checkPermission(getActivity(), permissions);
        // Level 0 grants; level 1 denies without a toast; level 2 or more denies and shows the
        // toast. Example: level 1 sets mPermissionGranted false and shows nothing.
        if (i == 0) {
            mPermissionGranted = true;
        } else {
            if (i >= 2) {
                showPermissionDeniedToast();
            }
            mPermissionGranted = false;
        }
        return mPermissionGranted;
    }



    @Override
    public void onIFlyDestroy() {

    }


    @Override
    public void onInit(int code) {

    }

    @Override
    public void onBeginOfSpeech() {

    }

    @Override
    public void onEndOfSpeech() {
        // Clearing the flag first makes onResult ignore any result that comes after speech ends.
        isRecode = false;
        stopRecord();
        // stopRecord has just set the start prompt, and an empty result replaces it with the
        // empty-speech text.
        if (TextUtils.isEmpty(resultStr)) {
            mTvGuide.setTextColor(getResources().getColor(R.color.xn_black));
            mTvGuide.setText(getResources().getString(R.string.xn_sdk_voice_empty));
        } else {
            // In mode 0 the collected text is sent and cleared; in mode 1 it was already written
            // into the EditText and stays until the next startRecord clears it.
            if (NSDKMsgUtils.getInstance().getConversationManager().voice_recognition_position == 0) {
                NSDKMsgUtils.getInstance().sendTextMsg(resultStr);
                resultStr = "";
            }
        }
    }

    @Override
    public void onResult(String result, boolean isLast) {
        if (isRecode) {
            // Partial results are appended in order, so "he" then "llo" gives "hello"; isLast is
            // not consulted.
            resultStr = String.format("%s%s", resultStr, result);

            if (NSDKMsgUtils.getInstance().getConversationManager().voice_recognition_position == 1) {
                if (mEditTextToControl != null) {
                    mEditTextToControl.setText(resultStr);
                    // Moves the caret to the end of the inserted text.
                    mEditTextToControl.setSelection(mEditTextToControl.getText().toString().length());
                }
            }
        }
    }

    @Override
    public void onLost() {

    }

    @Override
    public void onError(int i) {
        // Error 10118 shows the empty-speech text in black, and any other code shows the red
        // failure text.
        if (i == NO_SPEAK_CODE) {
            mTvGuide.setTextColor(getResources().getColor(R.color.xn_black));
            mTvGuide.setText(getResources().getString(R.string.xn_sdk_voice_empty));
        } else {
            recodeFailt();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the STT kernel and the CHAT_VOICE_RECO observers together with the view.
        SttProxy.kernal().destroy();
        ObserverTools.getInstance(ObMsgBean.CHAT_VOICE_RECO).deleteObservers();
    }

    @Override
    protected void recycle() {

    }

    private void startRecord(View v) {

        // Order: popup, listening, empty buffer, pager lock, "recognizing" text, then intercept
        // and animation through onRecordStart.
        recoRemindPop.show(v);

        SttProxy.kernal().startListening();
        // Cleared on each start so that text kept from a mode-1 session is not prefixed to the new
        // one.
        resultStr = "";
        if (voicePageScrollListener != null) {
            voicePageScrollListener.startRecorder();
        }
        setRecodeing();
        onRecordStart();
    }

    private void recodeFailt() {
        mTvGuide.setText(getResources().getString(R.string.xn_sdk_voice_failt_recode));
        mTvGuide.setTextColor(Color.RED);
    }

    private void setRecodeing() {
        mTvGuide.setTextColor(getResources().getColor(R.color.xn_black));
        mTvGuide.setText(getResources().getString(R.string.xn_recognizing));
    }

    private void stopRecord() {

        // Undoes startRecord: hides the popup, restores the start prompt, unlocks the pager, then
        // stops intercept and animation.
        recoRemindPop.hide();
        mTvGuide.setTextColor(getResources().getColor(R.color.xn_black));
        mTvGuide.setText(R.string.xn_sdk_voice_start_recode);
        if (voicePageScrollListener != null) {
            voicePageScrollListener.stopRecorder();
        }
        onRecordStop();
    }

    @Override
    public void onVisiabilityChanged(boolean isVisibility) {
        // Becoming visible rebuilds the animation and shows the idle image; becoming hidden stops
        // listening.
        if (isVisibility) {
            initAnim();
            showAnim(false);
        } else {
            SttProxy.kernal().stopListening();
        }
    }

    @Override
    public void onVolumeChange(int volume) {
        if (mWv != null) {
            // Only volumes from 0 to 199 reach the wave view; other values are ignored.
            if (volume >= 0 && volume < 200) {

                mWv.input(volume);
            }
        }
    }

    @Override
    public float getContainerHeight() {

        return 210;
    }

    @Override
    public void onVolumeChanged(int _volume) {
        // A floor of 7 and then times 4, so 3 gives 28 and 10 gives 40; this path skips the 0 to
        // 199 range check.
        if (_volume < 7) {
            _volume = 7;
        }
        int volume = _volume * 4;
        mWv.input(volume);
    }

    @Override
    public void onRecordStart() {
        NConversationManager conversationManager = NSDKMsgUtils.getInstance().getConversationManager();
        if (conversationManager != null) {
            // The touch flag and the intercept request are set only when a conversation manager
            // exists.
            conversationManager.isTouchVoice = true;
            requestInterceptStatusChange(true);
            mTimerHandler.post(new Runnable() {
                @Override
                public void run() {
                    showAnim(true);
                }
            });
        }
    }

    @Override
    public void onRecordStop() {
        // The intercept is released even when no conversation manager exists.
        requestInterceptStatusChange(false);
        mTimerHandler.post(new Runnable() {
            @Override
            public void run() {
                showAnim(false);
                // A volume of 0 passes the range check and flattens the wave.
                onVolumeChange(0);
            }
        });
        NConversationManager conversationManager = NSDKMsgUtils.getInstance().getConversationManager();
        if (conversationManager != null) {
            conversationManager.isTouchVoice = false;
        }
    }

    @Override
    public void onRecordError() {
        // Marks permission as lost so the next tap rechecks it before recording.
        requestInterceptStatusChange(false);
        //授权状态改变
        mPermissionGranted = false;
        showPermissionDeniedToast();
    }

    private void initAnim() {
        // Three frames of 500 each loop, for a cycle of 1500; every call builds a new drawable.
        mAnim = new AnimationDrawable();
        mAnim.addFrame(XNThemeManager.getDrawable(R.drawable.nt_voice_btn_stt_talking1), 500);
        mAnim.addFrame(XNThemeManager.getDrawable(R.drawable.nt_voice_btn_stt_talking2), 500);
        mAnim.addFrame(XNThemeManager.getDrawable(R.drawable.nt_voice_btn_stt_talking3), 500);
        mAnim.setOneShot(false);
    }

    private void showAnim(boolean showAnim) {
        // The animation is set on the button before toggling, so the frames that start are the
        // ones shown.
        mBtnTalk.setImageDrawable(showAnim ? mAnim : XNThemeManager.getDrawable(R.drawable.nt_voice_btn_stt_start));
        toggleAnim(showAnim);
    }

    private void toggleAnim(boolean showAnim) {
        if (mAnim != null) {
            // Starts or stops only when the running state differs from the one asked for.
            if (showAnim && !mAnim.isRunning()) {
                mAnim.start();
            } else if (!showAnim && mAnim.isRunning()) {
                mAnim.stop();
            }
        }
    }

    @Override
    public void onNext(int what, Object... arg) {
        // Any CHAT_VOICE_RECO notification stops listening; isRecode is not changed here.
        SttProxy.kernal().stopListening();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the looping animation when the fragment leaves its activity.
        if (mAnim != null) {
            mAnim.stop();
        }
    }
}
