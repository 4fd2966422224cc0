/*
 * Provides an alternative view shown as a centered popup while recording. It holds a six-level
 * volume image that turns into a countdown after 50 seconds, plus a hint that changes when the
 * finger slides above the limit. onRecordStart shows the window and onRecordStop dismisses it and
 * resets the hint. Volume updates are thinned so only one in four changes the image.
 */
package cn.lorrolor.chatoperator.voice;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrolor.xnchatui.R;

public class VoiceRemindPop implements VoiceMsgContract.IVoiceView {

    private ImageView mIvIndicator;
    private TextView mTvAntiTimer;
    private TextView mTvRemind;

    private final View       mRootView;
    private final PopupWindow menuWindow;

    /**
     * Counts volume callbacks modulo SPEED_LOSS; the image changes only when it wraps to 0.
     */
    private int mVolumnStep;

    /**
     * With 50 ms volume updates, refreshing on every fourth one changes the image about every 200
     * ms.
     */
    private static final int SPEED_LOSS = 4;

    /**
     * Indexed 0 to 5 by getIndicator, from the lowest level to the highest.
     */
    private static final int[] INDICATORS_RES = {
            R.drawable.nt_img_voice_indicator_1,
            R.drawable.nt_img_voice_indicator_2,
            R.drawable.nt_img_voice_indicator_3,
            R.drawable.nt_img_voice_indicator_4,
            R.drawable.nt_img_voice_indicator_5,
            R.drawable.nt_img_voice_indicator_6,
    };

    public VoiceRemindPop(Context context) {
        mRootView = View.inflate(context, R.layout.nt_pop_voice_remind, null);
        menuWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initView();
        initPop();
    }

    private void initPop() {
        menuWindow.setTouchable(true);
        menuWindow.update();
        menuWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the popup handle each touch in its normal way.
                return false;
            }
        });
    }

    private void show(View root) {
        if (menuWindow != null) {
            menuWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
        }
    }

    private void hide() {
        if (menuWindow != null) {
            // Resets the hint so the next showing starts with the slide-up text.
            mTvRemind.setSelected(false);
            mTvRemind.setText(R.string.xn_fingerslip_totalk);
            menuWindow.dismiss();
        }
    }

    private void initView() {
        mIvIndicator = (ImageView) mRootView.findViewById(R.id.iv_voice_indicator);
        mTvAntiTimer = (TextView) mRootView.findViewById(R.id.tv_anti_timer);
        mTvRemind = (TextView) mRootView.findViewById(R.id.tv_voice_remind);
    }

    private void showIndicator() {
        mIvIndicator.setVisibility(View.VISIBLE);
        mTvAntiTimer.setVisibility(View.GONE);
    }

    private void showAntiTimer() {
        mIvIndicator.setVisibility(View.GONE);
        mTvAntiTimer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTimeUpdate(int second, String timeStr) {
        // Shows the remaining seconds after 50; e.g. second 55 shows "5".
        if (second > 50) {
            showAntiTimer();
            mTvAntiTimer.setText(String.valueOf(60 - second));
        }
    }

    @Override
    public void onVolumeChange(int volume) {
        mVolumnStep++;
        mVolumnStep %= SPEED_LOSS;
        if (mVolumnStep == 0) {
            mIvIndicator.setImageResource(getIndicator(volume));
        }
    }

    private int getIndicator(int volume) {
        try {
            // Groups volume in steps of 20 and caps the index at 5; e.g. 41 gives index 1, 130
            // gives 5 and 0 gives 1, since the absolute value is taken.
            volume = Math.abs((volume - 20) / 20);
            volume = Math.min(volume, 5);
            return INDICATORS_RES[volume];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if the lookup throws; 0 is then passed to setImageResource.
        return 0;
    }

    @Override
    public void onRecordStart() {
        // Shows the indicator rather than the countdown, which a previous recording may have left
        // visible.
        show(mRootView);
        showIndicator();
    }

    @Override
    public void onRecordStop() {
        hide();
    }

    @Override
    public void onTouchTop() {
        // The selected state lets the hint's background or colour show the release-to-cancel mode.
        mTvRemind.setSelected(true);
        mTvRemind.setText(R.string.xn_releasetotalk);
    }

    @Override
    public void onTouchBottom() {
        mTvRemind.setSelected(false);
        mTvRemind.setText(R.string.xn_fingerslip_totalk);
    }
}
