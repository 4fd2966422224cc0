/*
 * Plays one video full screen in a loop, from a local file or a remote address given in the
 * launching intent's extras. onCreate chooses the source: a non-empty local file plays at once,
 * otherwise XNLoadVideo downloads the remote address into a cache path and playback starts in its
 * callback. When the player is prepared, the clip duration sets the progress bar's limit and
 * starts a CountdownTimer whose ticks move the bar and the seconds label. Taps go through
 * changeStutas, which keeps the video, the play button and the timer paused or running together; a
 * long press pauses and opens a save/cancel dialog.
 */
package cn.lorrolor.video;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.lorrolor.base.NBaseActivity;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import com.lorrolor.nttools.ToastUtil;
import com.lorrolor.nttools.CountdownTimer;
import com.lorrolor.xnchatui.R;

import java.io.File;

public class XNVideoPlayer extends NBaseActivity {
    private VideoView videoView;
    private TextView time;
    private Button btn_play;
    /**
     * Clip duration in milliseconds, filled in onPrepared; it stays 0 until the player is
     * prepared, so the bar and timer limits derived from it only hold after that.
     */
    private int MAX_RECORD_TIME;
    /**
     * Milliseconds per progress step: bar positions and timer ticks are counted in this unit, so
     * progress 50 stands for 1000 ms.
     */
    private int PLUSH_PROGRESS = 20;
    private CountdownTimer xnTimer;
    private ProgressBar progressVideo;
    private String path;
    /**
     * Set once a playable file is handed to the VideoView; onResume only seeks while this is true.
     */
    private boolean isLoaded = false;
    private boolean isPause = false;//当前视频是否处于暂停状态
    private Dialog selectDialog;
    private View selectView;
    /**
     * Path of the local copy; when only a remote address is given it is derived in onCreate and
     * becomes the download target.
     */
    private String localPath;
    private ToastUtil toastUtils;//toast工具类

    @Override
    protected int initLayout() {
        return R.layout.nt_activity_videoplayer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras default to "" so the isEmpty checks below treat missing and empty keys
        // alike; with no bundle at all both fields stay null, which TextUtils.isEmpty also
        // accepts.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            path = mBundle.getString("videourl", "");
            localPath = mBundle.getString("localpath", "");
        }

        initView();
        initSelect();

        if (!TextUtils.isEmpty(localPath)) {//如果本地路径不为空
            // File.length() is 0 both for a missing file and an empty one, so either case falls
            // back to downloading the remote address.
            if (new File(localPath).length() != 0) {//如果本地文件存在且其中有内容
                isLoaded = true;
                play();
            } else {
                if (!TextUtils.isEmpty(path)) {//否则如果网络地址不为空
                    loadData();
                }
            }
        } else {
            if (!TextUtils.isEmpty(path)) {//否则如果网络地址不为空
                GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
                if (globalUtil == null) {
                    // Without the global utility no cache path can be built, so the screen stays
                    // without a video.
                    return;
                }
                // Hashing the remote address gives the same cache name for the same address on
                // every launch.
                String downloadname = globalUtil.videodir_download + com.lorrolor.nttools.Md5Util.md5(path);//创建一个文件名
                localPath = downloadname + ".mp4";
                loadData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        xnTimer.stop();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //恢复到当前播放位置
        if (videoView != null) {//如果控件不为空
            if (!videoView.isPlaying() && isLoaded) {//如果当前播放视频没有播放,并且已经加载
                // Rebuilds the position from the bar: 500 ms plus 20 ms per step, so progress 150
                // gives 500 + 3000 = 3500 ms.
                videoView.seekTo(500 + PLUSH_PROGRESS * progressVideo.getProgress());
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        // Forcing isPause to false first makes changeStutas always take its pause branch, so
        // leaving the screen pauses the video and the timer whatever their state was.
        isPause = false;
        changeStutas();
        super.onStop();
    }

    private void initView() {
        toastUtils = new ToastUtil();
        xnTimer = new CountdownTimer();
        progressVideo = (ProgressBar) findViewById(R.id.pb_loading);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.videoplay_layout);
        time = (TextView) findViewById(R.id.vp_time);

        videoView = (VideoView) findViewById(R.id.vv_videoplayer);
        ImageView back = (ImageView) findViewById(R.id.vp_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.stopPlayback();
                finish();
            }
        });
        btn_play = (Button) findViewById(R.id.btn_play);
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStutas();
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // Pins the bar at the full step count before the timer restarts; since the bar's
                // max is only 90% of that count, this fills it.
                progressVideo.setProgress(MAX_RECORD_TIME / PLUSH_PROGRESS);
                reset();

                // Restarting on completion makes the clip loop until the screen is closed.
                videoView.start();
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {

                // Reports every info event as handled without acting on it.
                return true;
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStutas();
            }
        });
        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {//长按监听
                // Same forced pause as in onStop, so the video holds still while the dialog is
                // open.
                isPause = false;
                changeStutas();
                selectDialog.show();
                selectDialog.setContentView(selectView);
                return true;//消费掉事件
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                //根据视频时长设置进度条的最大值
                MAX_RECORD_TIME = mp.getDuration();
                // Max is 90% of the step count with two integer divisions: a 10000 ms clip gives
                // 500 - 50 = 450.
                progressVideo.setMax(MAX_RECORD_TIME / PLUSH_PROGRESS - (MAX_RECORD_TIME / PLUSH_PROGRESS) / 10);
                startLoop();
            }
        });

    }

    private void reset() {
        xnTimer.stop();
        startLoop();
    }

    /**
     * 开始循环线程
     */
    private void startLoop() {
        // Passes the step length and the total step count (duration / 20) to the timer; each
        // callback receives the current step.
        xnTimer.startInterval(PLUSH_PROGRESS, MAX_RECORD_TIME / PLUSH_PROGRESS, new CountdownTimer.IntervalListener() {
            @Override
            public void OnIntervalTimeEnd(int progress) {
                progressVideo.setProgress(progress);

                // Turns steps into whole seconds counted from 1 and capped at 10: step 120 gives
                // 120 * 20 / 1000 + 1 = 3, shown as 3''.
                int value = progress * PLUSH_PROGRESS / 1000 + 1;
                if (value > 10) {
                    value = 10;
                }
                time.setText(value + "''");

            }
        });
    }

    /**
     * 初始化长按弹窗布局
     */
    private void initSelect() {
        selectView = LayoutInflater.from(this).inflate(R.layout.nt_dialog_palyer, null);
        //用于播放过程中的长按
        selectDialog = new Dialog(this, R.style.XNFullDialog);

        Window window = selectDialog.getWindow();
        if (window == null) {
            // Without a window the buttons below are never wired.
            return;
        }

        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        selectDialog.getWindow().setAttributes(lp);
        //保存
        Button save = (Button) selectView.findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only reports where the downloaded copy already lies; nothing is copied here.
                File mFile = new File(localPath);
                if (mFile.exists()) {

                    toastUtils.showMessage(XNVideoPlayer.this, context.getResources().getString(R.string.xn_tt_savepicture_remind) + localPath);
                }

                selectDialog.cancel();
            }
        });
        //取消
        Button cancel = (Button) selectView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.cancel();
            }
        });
    }

    /**
     * 加载远程视频
     */
    private void loadData() {
        // The loader writes into localPath and fetches the remote address given to execute; its
        // callback receives the resulting path, or an empty value when nothing was produced.
        XNLoadVideo xnLoadVideo = new XNLoadVideo(localPath, new XNLoadVideo.LoadFinish() {
            @Override
            public void onFininshed(String path) {

                // The parameter hides the remote-address field; an empty result leaves isLoaded
                // false so onResume will not seek.
                if (!TextUtils.isEmpty(path)) {
                    videoView.setVideoPath(path);
                    videoView.start();
                    videoView.requestFocus();
                    isLoaded = true;
                } else {
                    isLoaded = false;
                }

            }
        });
        xnLoadVideo.execute(path);
    }

    /**
     * 播放视频
     */
    public void play() {
        File mFile = new File(localPath);
        // Size in KB, used only for the log line.
        long size = mFile.length() / 1024;
        Log.i("lorrolor", "" + size);

        videoView.setVideoPath(localPath);
        videoView.start();
        videoView.requestFocus();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                // Audio manager requests are answered from the application context instead of this
                // activity's; every other service goes through the normal lookup.
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }

    public Bitmap getFirstImg() {
        // Reads the path field, which holds the remote address, not localPath; a missing file has
        // length 0 and the method returns null.
        File file = new File(path);
        Bitmap bitmap = null;
        if (file.length() != 0) {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(path);
            bitmap = media.getFrameAtTime();
            // The file is deleted right after its first frame is taken.
            file.delete();
        }
        return bitmap;
    }

    private void changeStutas() {
        if (isPause) {
            isPause = false;
            videoView.start();
            btn_play.setVisibility(View.GONE);
        } else {//播放状态
            isPause = true;
            videoView.pause();
            btn_play.setVisibility(View.VISIBLE);
        }
        // The timer's pause flag mirrors isPause so the progress bar stops and resumes with the
        // video.
        xnTimer.setPaused(isPause);
    }

}
