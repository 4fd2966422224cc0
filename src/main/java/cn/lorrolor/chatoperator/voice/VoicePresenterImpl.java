/*
 * Connects touch gestures from BtnVoiceTouchStatusDispatcher, the VoiceModelImpl recorder and a
 * bound view. A first press checks permissions and that no video chat is starting, then starts
 * recording. Releasing below the upward limit sends and releasing above it cancels. Sliding only
 * changes the hint while recording and otherwise cancels. Model callbacks may come from its
 * monitor thread, so each is reposted to a main-looper Handler, which also drives a one-second
 * timer that stops after 60 ticks. bindView must run before touches arrive.
 */
package cn.lorrolor.chatoperator.voice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import cn.lorrolor.chatoperator.util.PermissionUtil;
import cn.lorrolor.videochat.VideoChatProxy;

import com.lorrolor.nttools.ToastUtil;
import com.lorrolor.xnchatui.R;

public class VoicePresenterImpl implements BtnVoiceTouchStatusDispatcher.OnTouchStatusChangedListener, VoiceModelImpl.RecordListener, VoiceMsgContract.IVoicePresenter {
    private VoiceMsgContract.IVoiceModel mModel;
    private VoiceMsgContract.IVoiceView mView;
    private BtnVoiceTouchStatusDispatcher mDispatcher;

    /*voice timing*/
    private Handler                             mTimerHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds counted by mVoiceTimer; reset to 0 by both startTiming and stopTiming.
     */
    private int                                 mSecond;
    private boolean                             mOnTiming;
    private Context                        mContext;
    /**
     * Set by checkPermission and cleared by onRecordError, which makes later touch moves cancel.
     */
    private boolean                             mPermissionGranted;
    /**
     * Written on the model's monitor thread and read on the main thread; only the latest value is
     * shown.
     */
    private int                                 mVolume;

    private Runnable mVoiceTimer = new Runnable() {
        @Override
        public void run() {
            // The first argument is the count before the increment and the string the count after
            // it; e.g. 0 sends (0, "0 : 01").
            if (mOnTiming && mSecond < 60) {
                if (mView != null) {
                    mView.onTimeUpdate(mSecond, parseTime(++mSecond));
                }
                // Reschedules itself each second until stopped or 60 is reached.
                mTimerHandler.postDelayed(this, 1000);
            }
        }
    };

    private Runnable mVolumeUpdater = new Runnable() {
        @Override
        public void run() {
            if (mView != null) {
                mView.onVolumeChange(mVolume);
            }
        }
    };

    public VoicePresenterImpl(Context context) {
        mContext = context;
        // The application context goes to the model, so it never holds the activity.
        mModel = new VoiceModelImpl(mContext.getApplicationContext(), this);
    }


    private String parseTime(int second) {

        // Pads one-digit seconds, e.g. 9 gives "0 : 09" and 42 gives "0 : 42".
        return ((second) < 10 ? "0 : 0" : "0 : ") + second;
    }

    private void showPermissionDeniedToast() {
        ToastUtil.getInstance().showMessageRes(mContext.getApplicationContext(), R.string.xn_toast_authority);
    }

    private boolean checkPermission(Activity activity) {
        int status = PermissionUtil.checkPermission(activity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE});
        if (status == PackageManager.PERMISSION_GRANTED) {
            mPermissionGranted = true;
        } else {
            // Statuses of 2 or more also show the refusal toast; other non-granted statuses fail
            // quietly.
            if (status >= 2) {
                showPermissionDeniedToast();
            }
            mPermissionGranted = false;
        }
        return mPermissionGranted;
    }

    @Override
    public void onTouchAboveUpwardLimit(MotionEvent event) {
        // Moving while not recording, or without permission, cancels rather than updating the
        // hint.
        if (mPermissionGranted && mModel.isRecording()) {
            if (mView != null) {
                mView.onTouchTop();
            }
        } else {
            stopRecord(true);
        }
    }

    @Override
    public void onTouchBelowUpwardLimit(MotionEvent event) {
        if (mPermissionGranted && mModel.isRecording()) {
            if (mView != null) {
                mView.onTouchBottom();
            }
        } else {
            stopRecord(true);
        }
    }

    @Override
    public void onReleaseAboveUpwardLimit(MotionEvent event) {
        stopRecord(true);
    }

    @Override
    public void onReleaseBelowUpwardLimit(MotionEvent event) {
        // Releasing below the limit is the only gesture that stops without cancel, so it is the
        // one that sends.
        stopRecord(false);
    }

    @Override
    public void onMaliciousContinualTouch() {
        //alert some view
        showMediateToast();
    }

    private void showMediateToast() {
    }

    @Override
    public void onFirstPress(MotionEvent event) {
        startRecord();
    }

    @Override
    public void onRecordStart() {
        // The model may call this from a worker thread; timer and view work are posted to the main
        // looper.
        mTimerHandler.post(new Runnable() {
            @Override
            public void run() {
                startTiming();
                if (mView != null) {
                    mView.onRecordStart();
                }
            }
        });
    }

    @Override
    public void onRecordStop() {
        // Removes every pending callback, including the timer tick and queued volume updates,
        // before posting the stop.
        mTimerHandler.removeCallbacksAndMessages(null);
        mTimerHandler.post(new Runnable() {
            @Override
            public void run() {
                stopTiming();
                if (mView != null) {
                    mView.onRecordStop();
                    mView.onVolumeChange(0);
                }
            }
        });
    }

    @Override
    public void onRecordError() {
        mPermissionGranted = false;
        showPermissionDeniedToast();
    }

    @Override
    public void onVolumeChange(int amp) {
        mVolume = amp;
        // Posting the shared runnable lets several quick updates collapse into showing the latest
        // mVolume.
        mTimerHandler.post(mVolumeUpdater);
    }

    @Override
    public void bindView(VoiceMsgContract.IVoiceView view, View target) {
        mView = view;
        // The dispatcher gets the target button and routes its touch events to this presenter.
        mDispatcher = new BtnVoiceTouchStatusDispatcher(target, this);
    }

    @Override
    public void releaseView() {
        mView = null;
        mDispatcher = null;
    }

    @Override
    public void startRecord() {
        // The context must be an Activity, since it is cast here for the permission check.
        if (checkPermission((Activity) mContext)) {
            // Recording is refused while a video chat is starting.
            if (VideoChatProxy.getInstance().isStarting()) {
                ToastUtil.getInstance().showMessage(mContext, mContext.getResources().getString(R.string.xn_toast_chat_video_staring));
                return;
            }
            if (mModel != null) {
                mModel.startRecord();
            }
        }

    }

    @Override
    public void stopRecord(boolean cancel) {
        // Stops only an active recording, so repeated cancels from touch moves do nothing.
        if (mModel != null && mModel.isRecording()) {
            mModel.stopRecord(cancel);
        }
    }

    /**
     * The flag guard keeps a second start from posting a second timer chain.
     */
    private synchronized void startTiming() {
        if (!mOnTiming) {
            mSecond = 0;
            mOnTiming = true;
            mTimerHandler.post(mVoiceTimer);
        }
    }

    private synchronized void stopTiming() {
        // The posted timer sees the cleared flag and does not reschedule.
        mOnTiming = false;
        mSecond = 0;
    }

}
