/*
 * A tap on the talk button stops the shared recogniser when it is listening; otherwise it checks
 * RECORD_AUDIO and, only when granted, makes this fragment its view listener and starts it. The
 * recogniser then calls back through ISttView: onBeginOfSpeech clears the text and asks the input
 * bar to keep its status, onResult appends pieces and mirrors them into the input box, and
 * onEndOfSpeech releases the bar and resets wave and guide. Hiding the page stops listening.
 */
package cn.lorrolor.chatoperator.stt;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lorrolor.chatoperator.base.BaseChatExtensionFragment;
import cn.lorrolor.chatoperator.util.PermissionUtil;
import cn.lorrolor.chatoperator.wave.ShellWaveView;
import cn.lorrolor.stt.ISttPresenter;
import cn.lorrolor.stt.ISttView;
import cn.lorrolor.stt.SttProxy;

import com.lorrolor.xnchatui.R;

/**
 * The speech-to-text page under the input box: a tap on the talk button starts listening, a second
 * one stops it; what is recognised lands in the input box, whose send button sends it. The wave
 * follows the voice's volume, the guide tells what happens.
 */
public class SttEditFragment extends BaseChatExtensionFragment implements ISttView, View.OnClickListener {
    private ShellWaveView mWv;
    private TextView mTvGuide;
    /**
     * Holds the text of one utterance; cleared at the start of speech rather than at its end, so
     * the input box keeps the text until the next start.
     */
    private String mResult = "";

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nt_chat_operator_fragment_voice, container, false);
        mWv = (ShellWaveView) view.findViewById(R.id.swv);
        mTvGuide = (TextView) view.findViewById(R.id.tv_voice_guide);
        view.findViewById(R.id.btn_talk).setOnClickListener(this);
        return view;
    }

    @Override
    protected void initData() {
        mTvGuide.setText(R.string.xn_sdk_voice_start_recode);
    }

    @Override
    public float getContainerHeight() {
        // A fixed height in px for this page.
        return 210;
    }

    @Override
    public void onClick(View v) {
        ISttPresenter kernal = SttProxy.kernal();
        // When the permission is not granted, nothing starts on this tap.
        if (kernal.isListening()) {
            kernal.stopListening();
        } else if (PermissionUtil.checkPermission(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO})
                == PackageManager.PERMISSION_GRANTED) {
            // The listener is set before starting so the first callbacks of this session reach
            // this page.
            kernal.setViewListener(this);
            kernal.startListening();
        }
    }

    @Override
    public void onVisiabilityChanged(boolean visiable) {
        // Only stops; a hidden page that is not listening is left alone.
        if (!visiable && SttProxy.kernal().isListening()) {
            SttProxy.kernal().stopListening();
        }
    }

    @Override
    public void onInit(int code) {
    }

    @Override
    public void onBeginOfSpeech() {
        mResult = "";
        // Sends arg1 0 to the input bar's handler so it keeps its current status while the user
        // speaks.
        requestInterceptStatusChange(true);
        mTvGuide.setText(R.string.xn_recognizing);
    }

    @Override
    public void onVolumeChanged(int volume) {
        mWv.input(volume);
    }

    @Override
    public void onResult(String result, boolean isLast) {
        // Pieces are joined in order, e.g. "hel" then "lo" give "hello"; isLast is not used, and
        // the caret is moved to the end of the text.
        mResult += result;
        if (mEditTextToControl != null) {
            mEditTextToControl.setText(mResult);
            mEditTextToControl.setSelection(mResult.length());
        }
    }

    @Override
    public void onEndOfSpeech() {
        requestInterceptStatusChange(false);
        // Volume 0 flattens the wave.
        mWv.input(0);
        mTvGuide.setText(R.string.xn_sdk_voice_start_recode);
    }

    @Override
    public void onError(int errorCode) {
        // NO_SPEECH gets the empty-voice text; every other code gets the general failure text.
        mTvGuide.setText(errorCode == SttProxy.NO_SPEECH ? R.string.xn_sdk_voice_empty : R.string.xn_sdk_voice_failt_recode);
    }

    @Override
    public void onLost() {
    }

    @Override
    public void onIFlyDestroy() {
    }
}
