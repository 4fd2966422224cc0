/*
 * Shows the hold-to-talk panel and acts as the view for a VoicePresenterImpl that it creates once
 * the activity exists. initView finds the widgets and initData builds the button animation.
 * onActivityCreated then builds the presenter and binds it to the talk button, which by then is
 * set. Presenter callbacks swap the guide text, run a three-frame talking animation, show elapsed
 * time and feed volume into the wave view. Hiding the panel cancels any recording, and recycle
 * unbinds the presenter.
 */
package cn.lorrolor.chatoperator.voice;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorrolor.chatoperator.base.BaseChatExtensionFragment;
import cn.lorrolor.chatoperator.wave.ShellWaveView;
import cn.lorrolor.utils.common.XNThemeManager;

import com.lorrolor.xnchatui.R;

/**
 * Voice message send entrance
 */
public class VoiceMsgFragment extends BaseChatExtensionFragment implements VoiceMsgContract.IVoiceView {
    /*按住说话的按钮*/
    private ImageView         mBtnTalk;
    private TextView          mTvTime;
    private TextView          mTvGuide;
    private ShellWaveView     mWv;
    private AnimationDrawable mAnim;
    /**
     * Built in onActivityCreated, so it stays null in earlier callbacks; null checks guard the
     * uses.
     */
    private VoiceMsgContract.IVoicePresenter mPresenter;

    /**
     * Three frames of 500 ms each, looping until stopped.
     */
    private void initAnim() {
        mAnim = new AnimationDrawable();
        mAnim.addFrame(XNThemeManager.getDrawable(R.drawable.nt_voice_btn_talking1), 500);
        mAnim.addFrame(XNThemeManager.getDrawable(R.drawable.nt_voice_btn_talking2), 500);
        mAnim.addFrame(XNThemeManager.getDrawable(R.drawable.nt_voice_btn_talking3), 500);
        mAnim.setOneShot(false);
    }

    private void showAnim(boolean show) {
        // When idle, the button shows the first frame as a static image instead of the animation.
        Drawable drawable = show ? mAnim : XNThemeManager.getDrawable(R.drawable.nt_voice_btn_talking1);
        mBtnTalk.setImageDrawable(drawable);
        toggleAnim(show);
    }

    /**
     * Checking isRunning avoids restarting a running animation or stopping one that is already
     * idle.
     */
    private void toggleAnim(boolean on) {
        if (mAnim != null) {
            if (on && !mAnim.isRunning()) {
                mAnim.start();
            } else if (!on && mAnim.isRunning()) {
                mAnim.stop();
            }
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.nt_chat_operator_fragment_voice, container, false);
        mBtnTalk = (ImageView) root.findViewById(R.id.btn_talk);
        mTvTime = (TextView) root.findViewById(R.id.tv_voice_time);
        mTvGuide = (TextView) root.findViewById(R.id.tv_voice_guide);
        mWv = (ShellWaveView) root.findViewById(R.id.swv);
        return root;
    }

    @Override
    protected void initData() {
        initAnim();
        mTvGuide.setText(R.string.xn_sdk_presstalk);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getActivity is passed because the presenter casts its context to Activity for the
        // permission check.
        mPresenter = new VoicePresenterImpl(getActivity());
        mPresenter.bindView(this, mBtnTalk);
    }

    @Override
    public void onVisiabilityChanged(boolean visiable) {
        if (visiable) {
            // Rebuilds the animation each time the panel is shown and resets the button to idle.
            initAnim();
            showAnim(false);
        } else {
            if (mPresenter != null) {
                // Cancel is true, so a recording cut short by hiding the panel is never sent.
                mPresenter.stopRecord(true);
            }
        }
    }

    @Override
    public float getContainerHeight() {
        return 235;
    }

    @Override
    protected void recycle() {
        if (mPresenter != null) {
            // Drops the view and dispatcher references held by the presenter.
            mPresenter.releaseView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mAnim != null) {
            mAnim.stop();
        }
    }

    @Override
    public void onTimeUpdate(int second, String timeStr) {
        mTvTime.setText(timeStr);
    }

    @Override
    public void onVolumeChange(int volume) {
        // Levels outside 0 to 199 are dropped, such as the negative value produced from a zero
        // amplitude.
        if (mWv != null && volume >= 0 && volume < 200) {
            mWv.input(volume);
        }
    }

    @Override
    public void onRecordStart() {
        mTvGuide.setText(R.string.xn_sdk_loosestop);
        showAnim(true);
    }

    @Override
    public void onRecordStop() {
        mTvGuide.setText(R.string.xn_sdk_presstalk);
        showAnim(false);
        // Clears the time text that onTimeUpdate filled during recording.
        mTvTime.setText("");
    }

    @Override
    public void onTouchTop() {
        mTvGuide.setText(R.string.xn_releasetotalk);
    }

    @Override
    public void onTouchBottom() {
        mTvGuide.setText(R.string.xn_fingerslip_totalk);
    }
}
