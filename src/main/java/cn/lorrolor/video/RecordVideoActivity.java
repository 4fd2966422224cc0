/*
 * Records a short video or takes one photo, chosen by the "isSupportRecord" intent extra, then
 * previews the result and sends it as a chat message. Touches on the shoot button drive a small
 * state machine kept in videoType; setButtonState changes that state and shows or hides the
 * controls to match. While recording, CameraManager writes a timestamped .mp4 and a CountdownTimer
 * advances the progress bar in ticks counted as 20 ms, and endRecord then either plays the clip on
 * the same TextureView through MediaPlayerManager or discards it. onPause releases the camera and
 * player, and onResume or the surface listener later reopens the camera or resumes playback
 * depending on whether recorderPath or photoPath is set.
 */
package cn.lorrolor.video;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorrolor.base.NBaseActivity;
import cn.lorrolor.chatoperator.util.PermissionUtil;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.entity.ObMsgBean;
import cn.lorrolor.utils.imageutil.BitmapUtil;
import cn.lorrolor.utils.permisions.PermisionUtils;
import cn.lorrolor.video.camera.CameraManager;
import cn.lorrolor.video.camera.CameraView;
import cn.lorrolor.video.camera.FileUtils;
import cn.lorrolor.video.camera.MediaPlayerManager;

import com.lorrolor.nttools.ToastUtil;
import com.lorrolor.nttools.CountdownTimer;
import com.lorrolor.xnchatui.R;

import java.io.File;
import java.io.FileNotFoundException;

public class RecordVideoActivity extends NBaseActivity implements
        Camera.PictureCallback,MediaPlayer.OnCompletionListener ,View.OnTouchListener, OnMediaplayerPrepared{
    @Override
    protected int initLayout() {
        return R.layout.nt_activity_record_video_2;
    }

    /**
     * Result code set only after a video message is sent; photo sends leave the activity result
     * untouched.
     */
    private final int RES_CODE = 111;
    public final int REQUEST_PHOTO = 1;
    public final int REQUEST_VIDEO = 2;
    private TextureView mTextureView;
    private CameraView mCameraView;
    private CameraManager cameraManager;
    /**
     * True between onResume and onPause; endRecord starts playback only while this is true, so a
     * clip finished in the background is played later by onResume instead.
     */
    private boolean isResume;
    /**
     * Written on a pool thread in onPictureTaken; non-null means a photo is waiting to be sent,
     * and deletePhoto clears it.
     */
    private String photoPath;
    private File recordFile;
    private boolean isRecording;
    /**
     * Non-null whenever a clip exists or is being recorded; onResume and the surface listener
     * check it to choose playback over reopening the camera.
     */
    private String recorderPath;
    private MediaPlayerManager playerManager;
    /**
     * Current UI state, one of the TYPE_ constants; set through setButtonState except when the
     * recording timer forces TYPE_VIDEO at full length.
     */
    private int videoType;
    /**
     * Drives the playback progress bar and also throttles the video send.
     */
    private CountdownTimer xnTimer;
    /**
     * clickTimer debounces the camera switch, the shoot button and the photo send; xnLoadingTimer
     * drives the progress bar during recording.
     */
    private CountdownTimer clickTimer, xnLoadingTimer;
    /**
     * With 20 ms per tick, the 10000 ms limit gives 10000 / 20 = 500 ticks, and the 1500 ms
     * minimum is reached at tick 75.
     */
    private final int MIN_RECORD_TIME = 1500;
    private final int MAX_RECORD_TIME = 10000;
    private final int PLUSH_PROGRESS = 20;
    /**
     * Set to true by the worker thread once the photo file is written; in photo mode, send waits
     * for it.
     */
    private boolean saveFinish;
    private TextView tv_shoot;
    private MySensorHelper mySensorHelper;
    private ImageView btn_exit,tv_changevideo;
    private Button btn_send ,btn_re;
    /**
     * Replaced by the intent extra in initView before initDatas reads it.
     */
    private boolean isSupportRecord = true;
    private ProgressBar progressVideo;
    private Button buttonShoot;
    private View pb_time;
    private TextView tv_time_remind;
    private TextView textViewCountDown;

    /**
     * Must run after initView because it reads mTextureView, mCameraView and the isSupportRecord
     * flag set there.
     */
    protected void initDatas() {
        cameraManager = new CameraManager(getApplication());
        cameraManager.setTextureView(mTextureView);
        playerManager = MediaPlayerManager.getInstance();
        // camera type: 1 = video recording, 0 = photo
        cameraManager.setCameraType(isSupportRecord ? 1 : 0);
        // Focus taps are ignored; only pinch zoom is passed on to the camera.
        mCameraView.setOnViewTouchListener(new CameraView.OnViewTouchListener() {
            @Override
            public void handleFocus(float x, float y) {

            }
            @Override
            public void handleZoom(boolean zoomValue) {
                cameraManager.handleZoom(zoomValue);
            }
        });
    }

    private void initOri() {
        // Starts listening to the orientation sensor at once; onDestroy turns it off through
        // disable().
        mySensorHelper = new MySensorHelper(this);
    }

    private void initView() {
        isSupportRecord = getIntent().getBooleanExtra("isSupportRecord",true);
        // Only record mode locks the screen to portrait; photo mode keeps the default orientation.
        if (isSupportRecord){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mTextureView = findViewById(R.id.mTextureView);
        mCameraView = findViewById(R.id.mCameraView);
        buttonShoot = findViewById(R.id.btn_shoot);
        buttonShoot.setOnTouchListener(this);
        progressVideo = findViewById(R.id.pb_loading);
        // 500 matches MAX_RECORD_TIME / PLUSH_PROGRESS; recording and playback set the max again
        // before they use the bar.
        progressVideo.setMax(500);
        pb_time = findViewById(R.id.pb_time);
        tv_time_remind = (TextView) findViewById(R.id.tv_time_remind);
        // widthPixels / 10 is integer division before the float multiply: a 1085 px screen gives
        // 108 * 1.5 = 162.
        float pb_time_x = getApplicationContext().getResources().getDisplayMetrics().widthPixels/10*1.5f;
        setLayoutX(pb_time,(int) pb_time_x);
        // Moves the hint left by a quarter of its measured width; getViewHeight with false returns
        // the width, so an 80 px hint lands at 162 - 20 = 142.
        setLayoutX(tv_time_remind,(int) (pb_time_x-getViewHeight(tv_time_remind,false)/4));
        textViewCountDown = (TextView) findViewById(R.id.tv_count_down);
        xnTimer = new CountdownTimer();
        clickTimer = new CountdownTimer();
        xnLoadingTimer = new CountdownTimer();

        tv_changevideo = (ImageView) findViewById(R.id.tv_changevideo);
        tv_changevideo.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
            // The camera flips only when clickTimer.startOrToast returns true; clickTimer is
            // shared with the shoot button and the photo send.
            if (clickTimer.startOrToast(context,1000, context.getResources().getString(R.string.nt_camera_fail_2))) {
                cameraManager.changeCameraFacing(mTextureView.getSurfaceTexture(), mTextureView.getWidth(), mTextureView.getHeight());
            }
        }});
        btn_exit = (ImageView) findViewById(R.id.btn_exit);
        btn_exit.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
            onBackPressed();
        }});
        btn_re = (Button) findViewById(R.id.btn_re);
        btn_re.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            // Discards the current clip or photo and goes back to a live preview through
            // backClose.
            backClose();
        }});
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
            // In record mode a send happens only in TYPE_PHOTO_SAVE. In photo mode it also needs
            // TYPE_PHOTO_SAVE, and in addition the background save must be finished and clickTimer
            // must allow a 2000 ms window.
            if (isSupportRecord || videoType != TYPE_PHOTO_SAVE) {
                if (videoType == TYPE_PHOTO_SAVE)
                    send();
            } else if (saveFinish){
                if (clickTimer.startOrToast(context,2000, context.getResources().getString(R.string.nt_camera_remind_3)))
                    send();
            }
        }});
        tv_shoot = (TextView) findViewById(R.id.tv_shoot);
    }

    /**
     * Photo mode sends the saved picture directly. Video mode grabs one frame as a thumbnail,
     * saves it, reads the duration from the countdown label and sends both paths. Any exception
     * closes the screen with the video permission toast.
     */
    private void send() {
        try {
            if (!isSupportRecord) {
                NSDKMsgUtils.getInstance().sendPicMsg(photoPath,"",0);
            } else {
                // Returns without sending when xnTimer refuses, which throttles repeated taps on
                // send within 5000 ms.
                if (!xnTimer.startOrToast(context,5000, "")) {
                    return;
                }
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                Bitmap bitmap;
                try {
                    media.setDataSource(recorderPath);
                    bitmap = media.getFrameAtTime();
                } finally {
                    media.release();
                }
                // If saving the thumbnail throws, path stays null and the video message is still
                // sent with it.
                String path = null;
                try {
                    path = BitmapUtil.saveImg(bitmap, System.currentTimeMillis() + "v");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The label ends in two single quotes, so "7''" becomes "7" and then 7.0f seconds.
                float time  = Integer.valueOf(textViewCountDown.getText().toString().replace("''", ""));
                NSDKMsgUtils.getInstance().sendVideoMsg(path,recorderPath,time);
                setResult(RES_CODE);
            }
            // Closes the screen after either kind of send.
            onBackPressed();
        } catch (Exception e) {
            finish();
            ToastUtil.getInstance().showMessage(getApplicationContext(),getApplicationContext().getResources().getString(R.string.xn_toast_videoauthority));
        }
    }


    /**
     * Returns 0 for a null view. A raw 0 is the same spec as makeMeasureSpec(0, UNSPECIFIED), so
     * both branches measure without constraints; only the returned dimension differs.
     */
    public int getViewHeight(View view, boolean isHeight) {
        if(view == null) return 0;
        if (isHeight) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED), 0);
            return view.getMeasuredHeight();
        }
        view.measure(0,View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    private void setLayoutX(View view, int x) {
        // Copies the current margins so that only the horizontal ones change.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        // margin.width is the layout width, so for WRAP_CONTENT (-2) the right margin becomes x -
        // 2 rather than an edge position.
        margin.setMargins(x, margin.topMargin, x + margin.width, margin.bottomMargin);
        view.setLayoutParams(new RelativeLayout.LayoutParams(margin));
    }



    /**
     * Only warns about low free space; the screen stays open.
     */
    private void check() {
        if (new XNVideoConfig().checkFreeSpace() == false) {
            Toast.makeText(this, context.getResources().getString(R.string.nt_camera_fail_3), Toast.LENGTH_SHORT).show();
        }

    }

    private void checkPermission(){
        String[] permissions = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
        int res = PermissionUtil.checkPermission(this,permissions);
        // Record mode closes when the camera can't be used, when PermissionUtil reports the listed
        // permissions as not granted, or when checkAudioPermission returns true. Photo mode closes
        // only when the camera can't be used.
        if (isSupportRecord&& (
                !PermisionUtils.cameraIsCanUse()
                        || res != PackageManager.PERMISSION_GRANTED
                        || PermisionUtils.checkAudioPermission(context))
                || (!isSupportRecord&& !PermisionUtils.cameraIsCanUse())){
            ToastUtil.getInstance().showMessage(getApplicationContext(),getApplicationContext().getResources().getString(isSupportRecord ? R.string.xn_toast_videoauthority : R.string.xn_toast_storecamauthority));
            finish();
        }
    }

    /**
     * initOri and initView must run before initDatas, which needs the views and the mode flag; the
     * permission and space checks come last.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initOri();
        initView();
        initDatas();
        checkPermission();
        check();
    }

    /**
     * Returns true when something was discarded. An active recording is stopped and deleted, a
     * finished clip has its playback stopped and is deleted, and otherwise a pending photo is
     * dropped. It returns false if none of these exist.
     */
    private boolean backClose() {
        if (recorderPath != null) {
            if (isRecording) {
                stopRecorder();
                progressVideo.setProgress(0);
                recordFile.delete();
                recorderPath = null;
                //开始预览
                if (mTextureView != null && mTextureView.isAvailable()) {
                    // openCamera also resets the controls to TYPE_PHOTO.
                    openCamera(mTextureView.getSurfaceTexture(), mTextureView.getWidth(), mTextureView.getHeight());
                }
                return true;
            }
            playerManager.stopMedia();
            recordFile.delete();
            recorderPath = null;
            //开始预览
            if (mTextureView != null && mTextureView.isAvailable()) {
                openCamera(mTextureView.getSurfaceTexture(), mTextureView.getWidth(), mTextureView.getHeight());
            }
            return true;
        }
        return deletePhoto(false);
    }

    /**
     * With statePhoto true the preview is not restarted; every call in this class passes false.
     */
    private boolean deletePhoto(boolean statePhoto) {
        if (photoPath != null) {
            photoPath = null;
            if (!statePhoto) {
                cameraManager.restartPreview();
                setButtonState(TYPE_PHOTO);
            }
            return true;
        }
        return false;
    }

    /**
     * Deletes the clip and resets the controls without reopening the camera; endRecord closes the
     * camera only on success, so the preview is still running on this path.
     */
    private void restore() {
        if (recorderPath != null) {
            recordFile.delete();
            recorderPath = null;
        }
        setButtonState(TYPE_PHOTO);
    }

    /**
     * Sets the controls to TYPE_PHOTO first, so they reset even if opening the camera throws; the
     * RuntimeException is swallowed.
     */
    private void openCamera(SurfaceTexture surfaceTexture, int width, int height) {
        setButtonState(TYPE_PHOTO);
        try {
            cameraManager.openCamera(surfaceTexture, width, height);
        }catch (RuntimeException e){

        }
    }

    private final int  TYPE_PHOTO = 1, TYPE_RECORD = 2, TYPE_PHOTO_SAVE = 3, TYPE_VIDEO = 4;
    /**
     * The tick at which the minimum-time hint hides: 75 * 20 ms = 1500 ms, equal to
     * MIN_RECORD_TIME.
     */
    private final int PLUSH_PROGRESS_VALUE = 75;
    /**
     * Stores the state and shows or hides the controls for it; TYPE_RECORD does not touch btn_send
     * or tv_time_remind, so they keep their previous visibility.
     */
    private void setButtonState(int type) {
        videoType = type;
        switch (type) {
            case TYPE_PHOTO:
                // Photo mode hides the time hint and its marker; record mode shows the hint again
                // and leaves the marker as it is.
                if (!isSupportRecord) {
                    tv_shoot.setText(context.getResources().getString(R.string.nt_photograph));
                    tv_time_remind.setVisibility(View.GONE);
                    pb_time.setVisibility(View.GONE);
                }else {
                    tv_time_remind.setVisibility(View.VISIBLE);
                    tv_shoot.setText(context.getResources().getString(R.string.nt_recording));
                }
                buttonShoot.setVisibility(View.VISIBLE);
                btn_send.setVisibility(View.GONE);
                tv_shoot.setVisibility(View.VISIBLE);
                textViewCountDown.setVisibility(View.GONE);
                buttonShoot.setBackgroundResource(R.drawable.start_record);
                btn_exit.setVisibility(View.VISIBLE);
                btn_re.setVisibility(View.GONE);
                tv_changevideo.setVisibility(View.VISIBLE);
                progressVideo.setVisibility(View.GONE);
                progressVideo.setProgress(0);
                // Stops any playback progress left over from a previewed clip.
                xnTimer.stop();
                break;
            case TYPE_RECORD:
                buttonShoot.setBackgroundResource(R.drawable.recording);
                tv_shoot.setText("");
                btn_exit.setVisibility(View.GONE);
                btn_re.setVisibility(View.GONE);
                tv_changevideo.setVisibility(View.GONE);
                progressVideo.setVisibility(View.VISIBLE);
                textViewCountDown.setVisibility(View.VISIBLE);
                break;
            case TYPE_PHOTO_SAVE:
            case TYPE_VIDEO:
                btn_send.setVisibility(View.VISIBLE);
                buttonShoot.setVisibility(View.GONE);
                tv_shoot.setVisibility(View.GONE);
                btn_exit.setVisibility(View.VISIBLE);
                btn_re.setVisibility(View.VISIBLE);
                tv_changevideo.setVisibility(View.GONE);
                // The result view shows the progress bar and the countdown only for video.
                progressVideo.setVisibility(isSupportRecord?View.VISIBLE: View.GONE);
                textViewCountDown.setVisibility(isSupportRecord?View.VISIBLE: View.GONE);
                break;
        }
    }

    /**
     * If createRecordDir can't produce a file, recordFile may be null; the exception from
     * getAbsolutePath then lands in the catch, which closes the screen.
     */
    private void startRecorder() {
        try {
            createRecordDir();
            recorderPath = recordFile.getAbsolutePath();
            if (!cameraManager.startMediaRecord(recorderPath)) {
                toast(context.getResources().getString(R.string.nt_camera_fail_6));
                // isRecording stays false here, so onTouch does not switch to TYPE_RECORD.
                return;
            }
            isRecording = true;
            //开始计时
            progressVideo.setProgress(0);
            progressVideo.setMax(MAX_RECORD_TIME/PLUSH_PROGRESS);
            xnLoadingTimer.stop();
            // Each callback gets the tick count. Tick 250 shows 250 * 20 / 1000 = 5 seconds, and
            // tick 500 ends the recording.
            xnLoadingTimer.startTimer(PLUSH_PROGRESS,500L, MAX_RECORD_TIME/PLUSH_PROGRESS, new CountdownTimer.IntervalListener() {
                @Override
                public void OnIntervalTimeEnd(int program) {
                    int pro = program;
                    int second = pro * PLUSH_PROGRESS/1000;
                    textViewCountDown.setText(second + "''");
                    progressVideo.setProgress(pro);
                    if (PLUSH_PROGRESS_VALUE == program) {
                        tv_time_remind.setVisibility(View.GONE);
                    }
                    if (pro >= MAX_RECORD_TIME /PLUSH_PROGRESS) {
                        //停止计时
                        endRecord();
                        // Overwrites the TYPE_PHOTO_SAVE that a successful endRecord sets, so the
                        // finger's later ACTION_UP takes the TYPE_VIDEO branch in onTouch instead
                        // of ending the recording again.
                        videoType = TYPE_VIDEO;
                    }
                }
            });
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Clip length comes from the progress ticks, so 60 ticks means 1200 ms, which is too short.
     * Files under 10000 bytes are rejected before the time is checked. A valid clip closes the
     * camera and loops on the TextureView; every other case ends in restore.
     */
    private void endRecord() {
        stopRecorder();
        int recordTime = progressVideo.getProgress() * PLUSH_PROGRESS;
        if (recordFile.length() < 10000L) {
            toast(context.getResources().getString(R.string.nt_camera_fail_4));
        } else if (recordTime >= MIN_RECORD_TIME) {
            // When paused or the texture isn't ready, the clip is kept, and recorderPath makes
            // onResume or the surface listener play it later.
            if (isResume && mTextureView != null && mTextureView.isAvailable()) {
                setButtonState(TYPE_PHOTO_SAVE);
                cameraManager.closeCamera();
                playerManager.playMedia(new Surface(mTextureView.getSurfaceTexture()), recorderPath,this,this);
            }
            return;
        } else {
            // MIN_RECORD_TIME / 1000 is integer division, so the toast shows 1, not 1.5.
            Toast.makeText(context, context.getResources().getString(R.string.nt_camera_fail_5)+MIN_RECORD_TIME/1000+context.getResources().getString(R.string.nt_second), Toast.LENGTH_SHORT).show();
        }
        restore();
    }

    /**
     * Names the file by the current milliseconds; the results of mkdirs and createNewFile are not
     * checked, and exceptions are only printed.
     */
    private void createRecordDir() {
        GlobalUtil utill = GlobalUtilFactory.getGlobalUtil();
        if (utill == null) return;
        String sampleDir = utill.videodir;
        File dir = new File(sampleDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            recordFile = new File(dir, System.currentTimeMillis() + ".mp4");
            recordFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the tick timer first, so the progress stays at the last tick that endRecord reads to
     * compute the clip length.
     */
    private void stopRecorder() {
        xnLoadingTimer.stop();
        cameraManager.stopMediaRecord();
        isRecording = false;
    }

    /**
     * Freezes the preview on the taken frame, switches to the result controls, and writes the file
     * on a pool thread with the current orientation bucket.
     */
    @Override
    public void onPictureTaken(final byte[] data, Camera camera) {
        saveFinish = false;
        camera.stopPreview();
        setButtonState(TYPE_PHOTO_SAVE);
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                photoPath = FileUtils.getUploadPhotoFile(context);
                FileUtils.savePhoto(photoPath, data, cameraManager.isCameraFrontFacing(), mySensorHelper.mOrientation);
                saveFinish = true;
            }
        });
    }

    /**
     * An unfinished recording is stopped and recorderPath is cleared, so onResume reopens the
     * camera instead of playing a partial clip; the file itself is left on disk.
     */
    @Override
    protected void onPause() {
        isResume = false;
        if (isRecording) {
            stopRecorder();
            recorderPath = null;
        }
        //释放预览
        cameraManager.closeCamera();
        playerManager.stopMedia();
        super.onPause();
    }

    /**
     * With the texture ready: a clip is played back, a pending photo leaves the screen as it is,
     * and otherwise the camera opens. With no texture yet, the listener does the same work once it
     * becomes available.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        isRecording = false;
        if (mTextureView.isAvailable()) {
            if (recorderPath != null) {
                setButtonState(TYPE_PHOTO_SAVE);
                playerManager.playMedia(new Surface(mTextureView.getSurfaceTexture()), recorderPath,this,this);
                return;
            } else if (photoPath != null) {
                return;
            }
            setButtonState(TYPE_PHOTO);
            openCamera(mTextureView.getSurfaceTexture(), mTextureView.getWidth(), mTextureView.getHeight());
        } else {
            mTextureView.setSurfaceTextureListener(listener);
        }
    }

    /**
     * Unlike onResume, this has no branch for a pending photo, so it opens the camera whenever no
     * clip exists.
     */
    private TextureView.SurfaceTextureListener listener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (recorderPath != null) {
                setButtonState(TYPE_PHOTO_SAVE);
                playerManager.playMedia(new Surface(surface), recorderPath,RecordVideoActivity.this,RecordVideoActivity.this);
            } else {
                openCamera(surface, width, height);
            }
        }
        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    /**
     * Loops the preview: when playback ends, it restarts the progress for the clip's duration and
     * starts the player again.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp.isPlaying()) {
            return;
        }
        startPlay(mp.getDuration());
        mp.start();
    }

    /**
     * The bar gets (duration - 500) / 20 + 1 ticks, so a 7300 ms clip gives 341. The label shows
     * tick * 20 / 1000 + 1, capped at 10, so it runs from 1 at tick 0 to 7 at tick 340.
     */
    private void startPlay(int duration) {
        xnTimer.stop();
        int currentDuration = duration;
        progressVideo.setProgress(0);
        int max = (currentDuration-500) / PLUSH_PROGRESS + 1;
        progressVideo.setMax(max);
        xnTimer.startTimer(PLUSH_PROGRESS, 0L, max, new CountdownTimer.IntervalListener() {
            @Override
            public void OnIntervalTimeEnd(int program) {
                //进度条
                int pro = program;
                progressVideo.setProgress(pro + 1);
                //秒数
                int second = pro * PLUSH_PROGRESS / 1000 + 1;
                if (second > 10) {
                    second = 10;
                }
                Log.i("录制视频"," 百分比 :  "+pro+"");
                //进度条中计时数字显示
                String mssce = second+ "''";
                textViewCountDown.setText(mssce);
            }
        });
    }

    /**
     * Only the first result is checked; an empty or denied result closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        } else {
            finish();
        }
    }

    /**
     * In record mode, press starts recording and release ends it; in photo mode, press takes the
     * picture. Every event is consumed, because the method always returns true.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isSupportRecord && videoType == TYPE_PHOTO) {
                if (clickTimer.startOrToast(this,1000, context.getResources().getString(R.string.nt_camera_fail_2))) {
                    startRecorder();
                    if (isRecording) {
                        setButtonState(TYPE_RECORD);
                    }
                }
                return true;
            } else if (videoType == TYPE_PHOTO) {
                cameraManager.takePhoto(this);
                return true;
            }
        } else if (isSupportRecord && event.getAction() == MotionEvent.ACTION_UP) {
            if (videoType == TYPE_RECORD) {
                if (isRecording) {
                    // Sets the result state before endRecord, which may reset it to TYPE_PHOTO
                    // through restore.
                    setButtonState(TYPE_PHOTO_SAVE);
                    endRecord();
                    return true;
                }
            } else if (videoType == TYPE_VIDEO) {
                setButtonState(TYPE_PHOTO_SAVE);
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        mCameraView.removeOnZoomListener();
        cameraManager.closeCamera();
        xnTimer.stop();
        mySensorHelper.disable();
        // A pending photo is added to the media store on a pool thread, and chat observers are
        // then notified on the UI thread.
        if (photoPath != null) {
            NtThreadPools.getInstance().getThread().execute(new Runnable() {
                @Override
                public void run() {
                    String path = photoPath.substring(0, photoPath.lastIndexOf("/") + 1);
                    String name = photoPath.substring(photoPath.lastIndexOf("/") + 1, photoPath.length());
                    try {
                        MediaStore.Images.Media.insertImage(getContentResolver(), photoPath, name, "description");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }finally {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs in finally, so observers are notified even when the file
                                // could not be found.
                                ObserverTools.getInstance(ObMsgBean.CHAT_PHOTO_CHANGE).setMsg(ObMsgBean.CHAT_PHOTO_CHANGE);
                            }
                        });
                    }
                }
            });
        }
        super.onDestroy();
    }


    /**
     * Called with the clip duration through OnMediaplayerPrepared; it starts the progress for the
     * first playback, and onCompletion restarts it on each loop.
     */
    @Override
    public void onDuration(int duration) {
        startPlay(duration);
    }


    /**
     * Turns the orientation sensor's angle into a bucket from 0 to 3, which onPictureTaken passes
     * to FileUtils.savePhoto.
     */
    public static class MySensorHelper {
        private String DEBUG_TAG = "MySensorHelper";
        private final OrientationEventListener mOrientationListener;
        /**
         * Stays -1 until a reading matches a bucket, and for good if the sensor cannot report
         * orientation.
         */
        public int mOrientation = -1;

        public MySensorHelper(Activity activity) {
            mOrientationListener = new OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    Log.v(DEBUG_TAG, "Orientation changed to "
                            + orientation);
                    // Buckets the sensor angle into 0 to 3. Angle 0 matches no branch
                    // and keeps the previous value. ORIENTATION_UNKNOWN (-1) also keeps it.
                    if (orientation > 0 && orientation <= 45 || orientation > 315 && orientation <= 360) {
                        mOrientation = 0;
                    } else if (45 < orientation && orientation <= 135) {
                        // For example, 100 degrees gives 3, 180 gives 2 and 270 gives 1, so the
                        // bucket numbers run against the direction of the angle.
                        mOrientation = 3;
                    } else if (225 >= orientation && orientation > 135) {
                        mOrientation = 2;
                    } else if (225 < orientation && orientation <= 315) {
                        mOrientation = 1;
                    }
                }
            };
            // The listener is enabled only when the device can report orientation.
            if (mOrientationListener.canDetectOrientation()) {
                mOrientationListener.enable();
            } else {
                mOrientationListener.disable();
            }
        }

        /**
         * Called from onDestroy so the sensor listener does not outlive the activity.
         */
        public void disable() {
            mOrientationListener.disable();
        }

    }
}
