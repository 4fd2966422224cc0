/*
 * Shows a recorded video for review before it is sent. onCreate binds the views and sizes them
 * from the screen width. Each onResume reads the video path from the launching intent, shows a
 * video frame as a cover and saves that frame to an image file whose path goes into the static
 * firstImg. The play button starts the VideoView and a Timer that posts a progress message every
 * 100 ms to the handler, which updates the bar and time text on the main thread and cancels the
 * timer once playback ends. Done sends firstImg with the video path, done and cancel each finish
 * with their own result code, and onPause resets playback through stopVideo.
 */
package cn.lorrolor.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.utils.imageutil.BitmapUtil;

import com.lorrolor.xnchatui.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频预览界面，拍完视频点“√”弹出的界面
 */
public class VideoPreviewActivity extends Activity implements View.OnClickListener {

    /**
     * Path of the saved cover image; being static it is shared across instances, and the done
     * button reads it when sending.
     */
    public static String                  firstImg;
    /**
     * Frame taken from the video in initData; when already set, initData shows it at once before
     * extracting again.
     */
    private       Bitmap                  bitmap              = null;
    private ImageView imageViewShow;//视频第一帧方式的图，类似封面
    private Button    buttonDone;   //“√”按钮
    private Button    buttonCancel; //“取消”按钮
    private int     currentTime;    //当前时间
    private File    file;
    private String  path;
    private Button  buttonPlay;//播放按钮，位于预览界面中间
    private TextView    textViewCountDown;//播放时长
    private VideoView   videoViewShow;    //视频播放View
    private ProgressBar progressVideo;
    private RelativeLayout rlBottomRoot; //底部父布局，用于控制预览界面高度，以适配不同手机尺寸
    private Timer timer;
    /**
     * Message code the timer posts to the handler for each progress refresh.
     */
    private static final int PLAY_PROGRESS = 0x6e;
    /**
     * Result codes given to setResult: done returns RES_CODE, cancel returns RES_CODE_CANCEL.
     */
    private static final int RES_CODE = 0x6f;           //向父activity返回的标识
    private static final int RES_CODE_CANCEL = 0xde;

    /**
     * Created with the activity, so it handles messages on the main thread; the timer runs on its
     * own thread and only posts messages here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLAY_PROGRESS:
                    // Duration is in milliseconds and rounded up by a second; before the media is
                    // prepared VideoView reports -1, giving (-1 + 1000) / 1000 = 0, which keeps
                    // the stop check below from firing early.
                    int maxTime = (videoViewShow.getDuration() + 1000) / 1000;
                    // Position plus 1.5 s in whole seconds, e.g. 6600 ms gives 8.
                    currentTime = (videoViewShow.getCurrentPosition() + 1500) /
                            1000;

                    progressVideo.setMax(videoViewShow.getDuration());
                    progressVideo.setProgress(
                            videoViewShow.getCurrentPosition());
                    // Below 8 the value is shown as is, otherwise one less, so 2000 ms shows 00:03
                    // and 6600 ms shows 00:07.
                    if (currentTime < 8) {
                        textViewCountDown.setText("00:0" + currentTime);
                    } else {
                        textViewCountDown.setText("00:0" + (currentTime - 1));
                    }

                    // Once playback has ended on a prepared video, the bar is filled to the end
                    // and the timer is cancelled, ending the 100 ms updates.
                    if (!videoViewShow.isPlaying() && maxTime > 0) {
                        progressVideo.setProgress(videoViewShow.getDuration());
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                    break;
            }
        }
    };

    private void assignViews() {
        videoViewShow = (VideoView) findViewById(R.id.vv_show);
        imageViewShow = (ImageView) findViewById(R.id.iv_show);
        buttonDone = (Button) findViewById(R.id.btn_done);
        buttonCancel = (Button) findViewById(R.id.btn_cancel);
        rlBottomRoot = (RelativeLayout) findViewById(R.id.rl_bottom_root);
        buttonPlay = (Button) findViewById(R.id.btn_play);
        textViewCountDown = (TextView) findViewById(R.id.tv_count_down);
        progressVideo = (ProgressBar) findViewById(R.id.pb_loading);
    }

    /**
     * Resets the display, starts playback of the path read in initData and starts a new timer; any
     * earlier timer is cancelled first so only one posts progress.
     */
    private void playVideo() {
        textViewCountDown.setText("00:00");
        progressVideo.setProgress(0);
        videoViewShow.setVideoPath(path);
        videoViewShow.start();
        videoViewShow.requestFocus();
        // Brings the play button back when the video finishes so it can be replayed.
        videoViewShow.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (videoViewShow.isPlaying()) {
                } else {
                    buttonPlay.setVisibility(View.VISIBLE);
                }
            }
        });

        currentTime = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // No delay and a 100 ms period, so the first progress update comes at once.
        timer.schedule(new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(PLAY_PROGRESS);
            }
        }, 0, 100);
    }

    /**
     * Resets text, bar and timer, sets the same path again and shows the play button; called from
     * onPause.
     */
    private void stopVideo() {
        textViewCountDown.setText("00:00");
        progressVideo.setProgress(0);
        videoViewShow.setVideoPath(path);
        buttonPlay.setVisibility(View.VISIBLE);
        currentTime = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Runs on each onResume: shows a cover from the cached bitmap or the saved firstImg file,
     * reads the path extra, and for a non-empty file takes a frame with MediaMetadataRetriever,
     * shows it and saves it as a JPEG named by the current milliseconds.
     */
    public void initData() {
        imageViewShow.setVisibility(View.VISIBLE);
        try {
            if (bitmap != null) {
                imageViewShow.setImageBitmap(bitmap);
            } else {
                // Local variable, so this decoded image is shown but not kept in the field.
                Bitmap bitmap = BitmapFactory.decodeFile(firstImg);
                if (bitmap != null) {
                    imageViewShow.setImageBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                path = bundle.getString("path", "");
                file = new File(path);
            }
        }
        if (file.length() != 0) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            bitmap = mmr.getFrameAtTime();
            mmr.release();
            imageViewShow.setImageBitmap(bitmap);
            //保存图片至本地，展示第一帧
            try {
                //文件名为时间
                String name = System.currentTimeMillis() + "v.jpg";
                // firstImg takes the path saveImg returns; if saving throws, the previous value
                // stays.
                firstImg = BitmapUtil.saveImg(bitmap, name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hooks all four clickable views to onClick and sizes the video area and bottom bar from the
     * screen width.
     */
    public void initView() {
        buttonDone.setOnClickListener(this);
        buttonPlay.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        videoViewShow.setOnClickListener(this);
        textViewCountDown.setText("00:00");

        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        int displayWidth = dm.widthPixels;

        //根据屏幕分辨率宽度，重设预览View的高宽
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoViewShow.getLayoutParams();
        // A 4:3 portrait area, e.g. a 1080 px wide screen gives 1440 px; the image view gets the
        // same params so the cover matches the video.
        layoutParams.height = displayWidth * 4 / 3;
        videoViewShow.setLayoutParams(layoutParams);
        imageViewShow.setLayoutParams(layoutParams);

        //根据屏幕分辨率宽度，重设底部父布局高宽
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) rlBottomRoot.getLayoutParams();
        // Divides before multiplying, so 1080 gives 360 × 2 = 720 px.
        layoutParams1.height = displayWidth / 3 * 2;
        rlBottomRoot.setLayoutParams(layoutParams1);
    }

    @Override
    public void onClick(View view) {
        // A backStatus of -1 keeps the screen open; any other value is set as the result and the
        // activity finishes.
        int backStatus = RES_CODE;
        if (view.getId() == R.id.btn_done) {
            //发送视频
            NLogger.t("视频").i("视频,firstImg=" + firstImg + "，path=" + path);
            // Sends the cover path with the video path, then finishes with RES_CODE.
            NSDKMsgUtils.getInstance().sendVideoMsg(firstImg, path, 0.0F);
        } else if (view.getId() == R.id.btn_play) {
            buttonPlay.setVisibility(View.GONE);
            imageViewShow.setVisibility(View.GONE);
            playVideo();
            // Returns early so playing never finishes the activity.
            return;
        } else if (view.getId() == R.id.btn_cancel) {
            backStatus = RES_CODE_CANCEL;
        } else if (view.getId() == R.id.vv_show) {
            // Tapping the video stops playback but keeps the screen open.
            videoViewShow.stopPlayback();
            backStatus = -1;
        } else {
            backStatus = -1;
        }
        if (backStatus != -1) {
            setResult(backStatus);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nt_activity_video_attestation_upload);
        assignViews();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoViewShow.stopPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here refreshes the path and cover each time the screen comes back.
        initData();
    }
}
