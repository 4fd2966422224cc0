/*
 * Drives one voice recording at a time and sends it when it passes the length and size checks.
 * startRecord creates an AudioRecorder and checks it gave a file path; below API 23 it also checks
 * the recorder is really writing. It then notifies the listener, starts a monitor thread and
 * registers for call-state changes. The monitor polls amplitude every 50 ms, reports a volume
 * level and stops with sending once elapsed time passes MAX_TIME. stopRecord stops the recorder,
 * notifies the listener, optionally sends the file and clears mRecordStatus, which ends the
 * monitor loop. A ringing or active call cancels the recording.
 */
package cn.lorrolor.chatoperator.voice;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.lorrolor.chatuicore.NSDKMsgUtils;

import java.io.File;

/**
 * Extending PhoneStateListener lets the instance register itself with TelephonyManager and receive
 * onCallStateChanged.
 */
public class VoiceModelImpl extends PhoneStateListener implements VoiceMsgContract.IVoiceModel {

    /**
     * Receives callbacks, some of them on the monitor thread; destory sets it to null so later
     * stops report nothing.
     */
    private RecordListener mRecordListener;
    private Context        mContext;

    /**
     * context由外部传入，页面销毁时应调用destory释放传入的context
     */
    public VoiceModelImpl(Context context, RecordListener listener) {
        // Kept until destory; it is used only to look up the telephony service.
        mContext = context;
        mRecordListener = listener;
    }

    /**
     * 音频文件相关
     */
    /*语音文件长度 原始*/
    private float            mVoiceLength;
    /**
     * Replaced on every startRecord and not cleared by resetRecorder, so isRecording also relies
     * on the recorder's own state.
     */
    private AudioRecorder    mRecorder;      //语音录音对象
    /*是否处于录音状态*/
    private volatile boolean mRecordStatus;  //控制进入录音状态
    private String           mVoiceFilePath; //当次录音的文件路径
    private File             mVoiceFile;     //当次的录音文件
    /**
     * Path of the last file handed to sendVoiceMsg, compared before sending so one file is never
     * sent twice.
     */
    private String           lastVoiceFilePath = "";
    private TelephonyManager mTelephonyManager;
    /**
     * True from RINGING or OFFHOOK until IDLE; while true, every call-state callback cancels
     * recording.
     */
    private boolean          mIsCallComing;  //当前是否有电话来了
    /**
     * Set by the monitor thread when it starts, so the time limit counts from monitor start, not
     * from startRecord.
     */
    private long mStartRecodeTime     = 0;

    /**
     * 创建线程进行音量大小监控
     */
    private Runnable mRecordMonitor = new Runnable() {
        @Override
        public void run() {
            try {
                // Any elapsed time read before this runs is measured from the previous recording's
                // start.
                mStartRecodeTime = System.currentTimeMillis();
                while (mRecordStatus) {
                    if (mRecordListener != null) {
                        // Turns raw amplitude into ln(amp) cubed, then divides by 8; e.g. 1000
                        // gives ln 6.91, cubed 329, shifted 41. An amplitude of 0 gives negative
                        // infinity, which casts to Integer.MIN_VALUE and so yields a negative
                        // level.
                        int amp = (int) Math.pow(Math.log(mRecorder.getAmplitude()), 3);
                        mRecordListener.onVolumeChange(amp >> 3);
                    }
                    // Runs once more than 60 s have passed; stopRecord is synchronized and clears
                    // mRecordStatus, so the loop ends after the next sleep.
                    if (recordTimeOutOfLimit()) {
                        stopRecord(false);
                    }
                    // The 50 ms poll matches VOLUME_CHANGE_INTERVAL in the contract.
                    Thread.sleep(50);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    };

    @Override
    public synchronized void startRecord() {
        // A second start while a recording is active is ignored.
        if (!mRecordStatus) {
            // The file name comes from the current time in milliseconds, so each start asks for a
            // new name.
            String tmpVoiceFileName = System.currentTimeMillis() + "as";
            mRecorder = new AudioRecorder(tmpVoiceFileName);
            // Set before start so any stopRecord from the error paths below resets it again.
            mRecordStatus = true;
            mVoiceLength = 0;


            try {
                mVoiceFilePath = mRecorder.start();
            } catch (AudioRecorder.RecordInterceptByPermissionException e) {
                // A permission refusal stops the recorder and reports the error; the path check
                // below is skipped.
                stopRecord(true);
                if (mRecordListener != null) {
                    mRecordListener.onRecordError();
                }
                return;
            }
            // An empty path means the recorder produced no file; the attempt is cancelled without
            // an error callback.
            if (isFilePathValid()) {
                mVoiceFile = new File(mVoiceFilePath);
                mVoiceFile.setWritable(true);
                if (mRecordListener != null) {
                    // Before runtime permissions (API 23), a refused microphone shows up only as a
                    // recorder that is not recording or an empty file, so that case is treated as
                    // a permission error. When there is no listener, neither the monitor thread
                    // nor the call listener is started.
                    if (Build.VERSION.SDK_INT < 23 && !isRecordNotIntercept()) {
                        stopRecord(true);
                        mRecordListener.onRecordError();
                    } else {
                        mRecordListener.onRecordStart();
                        startRecordingMonitorThread();
                        startlistenPhoneStatus();
                    }
                }
            } else {
                stopRecord(true);
            }

        }
    }

    @Override
    public synchronized void stopRecord(boolean cancel) {
        if (mRecorder != null) {
            // The stopped duration is what checkVoiceLength later compares with the second limits.
            mVoiceLength = mRecorder.stop();
        }
        if (mRecordListener != null) {
            mRecordListener.onRecordStop();
        }
        // Cancel skips sending; the listener still gets onRecordStop.
        if (!cancel) {
            checkAndSendVoice();
        }
        // Clearing the flag is what ends the monitor thread.
        resetRecorder();
    }

    @Override
    public void destory() {
        // Unregisters the call listener first, so no callback arrives while teardown runs.
        stopListenPhoneStatus();
        mRecordListener = null;
        if (mRecorder != null) {
            // The listener is already null here, so this cancel produces no onRecordStop callback.
            if (mRecorder.isRecording()) {
                stopRecord(true);
            }
            mRecorder = null;
        }
        mContext = null;
    }

    /**
     * 检查通过录音得到的文件大小是否达到发送标准
     */
    private boolean checkFileValid() {
        // The file must exist and exceed MIN_FILE_LENGTH (500) bytes.
        if (mVoiceFile.exists() && mVoiceFile.length() > VoiceMsgContract.IVoiceModel.MIN_FILE_LENGTH) {
            return true;
        }
        return false;
    }

    /**
     * 检查通过录音得到的文件时间长度是否达到发送标准
     */
    private boolean checkVoiceLength() {
        //录音长度符合要求
        if (mVoiceLength > VoiceMsgContract.IVoiceModel.MIN_TIME && mVoiceLength <= VoiceMsgContract.IVoiceModel.MAX_TIME + 1)//有四舍五入浮动，想去做+1处理
        {
            // Accepts durations above 1 and at most 61, so e.g. 60.4 passes and 1.0 fails.
            return true;
        }
        return false;
    }

    private void checkAndSendVoice() {
        if (checkVoiceLength()) {
            if (checkFileValid()) {
                //判断是否一样的文件多次发送
                if (!lastVoiceFilePath.equals(mVoiceFilePath)) {
                    lastVoiceFilePath = mVoiceFilePath;
                    // Rounds half up: 59.6 becomes 60 and 60.8 becomes 61, which the next line
                    // caps at 60.
                    int sendLength = (int) (mVoiceLength + 0.5F);
                    sendLength = Math.min(sendLength, 60); // 长度不能超过60
                    NSDKMsgUtils.getInstance().sendVoiceMsg(mVoiceFilePath, sendLength);
                }
            }
        }
    }


    /**
     * When no manager is cached, one is fetched from the context just to unregister; LISTEN_NONE
     * removes this listener.
     */
    private void stopListenPhoneStatus() {
        if (mTelephonyManager == null) {
            if (mContext != null) {
                mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (mTelephonyManager != null) {
                    mTelephonyManager.listen(this, LISTEN_NONE);
                }
            }
        } else {
            mTelephonyManager.listen(this, LISTEN_NONE);
        }
        // Always cleared, so the next startlistenPhoneStatus fetches a fresh manager.
        mTelephonyManager = null;
    }

    /**
     * 监听电话呼叫
     */
    private void startlistenPhoneStatus() {
        // Needs a non-null mContext, so it must not run after destory.
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(this, LISTEN_CALL_STATE);
        }
    }

    private boolean isFilePathValid() {
        return !TextUtils.isEmpty(mVoiceFilePath);
    }

    @Override
    public boolean isRecording() {
        return mRecorder != null && mRecorder.isRecording();
    }

    private boolean isRecordNotIntercept() {
        // Used only on API levels below 23, right after mVoiceFile is created.
        return mRecorder.isRecording() && mVoiceFile.exists() && mVoiceFile.length() > 0;
    }

    private boolean recordTimeOutOfLimit() {
        // MAX_TIME is 60, so the limit is reached after more than 60.0 elapsed seconds.
        return getRecordingTimeLength() > MAX_TIME;
    }

    /**
     * 开启声音录制监控线程
     */
    private void startRecordingMonitorThread() {
        // A new thread per recording; it exits on its own once mRecordStatus is false.
        new Thread(mRecordMonitor).start();
    }

    /**
     * 重置语音录制器
     */
    private void resetRecorder() {
        mRecordStatus = false;
        mVoiceLength = 0f;
    }

    /**
     * 获取当前录音的时长
     */
    private float getRecordingTimeLength() {
        // Elapsed milliseconds divided by 1000; e.g. 61500 ms gives 61.5, which is over the limit.
        return Math.abs(System.currentTimeMillis() - mStartRecodeTime) / 1000.0F;
    }

    /**
     * onVolumeChange always comes from the monitor thread, and onRecordStop may as well, so
     * implementations must switch threads themselves before touching views.
     */
    public interface RecordListener {

        void onRecordStart();

        void onRecordStop();

        void onRecordError();

        void onVolumeChange(int amp);

    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                mIsCallComing = true;
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                mIsCallComing = false;
                break;
            default:
                break;
        }
        // stopRecord runs even when nothing is recording; it still stops any existing recorder and
        // notifies the listener.
        if (mIsCallComing) {
            stopRecord(true);
        }

    }

}
