/*
 * Binds a row for a video the customer sent: a thumbnail that plays the video when tapped, plus a
 * circular view showing simulated upload progress. Two CountdownTimers serve the row. xnTimer
 * steps the progress value and writes it back into the bound message, so a rebind resumes where it
 * left off. videoTimer moves the row to the failure display after 30 seconds. sendStatus picks the
 * display: 0 runs progress and timeout, 1 stops both and shows the play icon, 2 shows the failure
 * view, whose tap resends through MsgTools.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.uiview.LoadingCircleView;
import cn.lorrolor.uiview.XNCustomImageView;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.common.RoundedImageView;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.entity.ObMsgBean;
import cn.lorrolor.utils.imageutil.ImageShow;

import com.lorrolor.nttools.CountdownTimer;
import com.lorrolor.nttools.Md5Util;
import com.lorrolor.xnchatui.R;

import java.util.Objects;

/**
 * 客户发视频
 **/
public class RightVideoHolder extends BaseHolder {
    //客户发视频
    public ImageView rightVideo, ivideo_chatting_r;
    public ImageView rvideoChattingAnim;
    public ImageView right_status;//播放图标
    public TextView rightVideoLegth;
    public TextView rvideoSendTime;
    public ImageView r_play_status;//播放状态
    public ProgressBar pB_video; //进度条
    public RelativeLayout rlVideo;
    public TextView tvUname;
    public XNCustomImageView iv_rvideo_userhead;
    public RoundedImageView i_Videocontent;
    private LinearLayout send_fail;
    private NMsg rightVideoEntity;
    /**
     * Timeout timer. It is started for 30 seconds while sendStatus is 0 and calls fail when it
     * runs out.
     */
    private CountdownTimer videoTimer;
    /**
     * Interval timer that advances the progress view. setLoading stops it before each restart.
     */
    private CountdownTimer xnTimer;
    public LoadingCircleView pb_loading;

    public RightVideoHolder(View rightPictureView, MsgTools msgTools) {
        super(rightPictureView, msgTools);
    }

    private void fail(final ImageView palyBt, final LoadingCircleView pb_loading, final View iv_sendfailed, final NMsg bmsg) {
        // Both timers stop first, so neither a pending progress tick nor the timeout fires after
        // the row shows failure.
        videoTimer.stop();

        xnTimer.stop();

        // Writing 2 into the message makes the next bind of it go straight to this failure
        // display.
        bmsg.sendStatus = 2;

        palyBt.setVisibility(View.VISIBLE);
        pb_loading.setVisibility(View.GONE);
        iv_sendfailed.setVisibility(View.VISIBLE);
        iv_sendfailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER).setMsg(1006, bmsg.msgID);
                //重新发送
                rightVideoEntity.progress = 0;
                // Hands the message back to MsgTools to be sent again. The progress then restarts
                // from base 0 with count 98.
                msgTools.sendFailed(bmsg);
                //界面显示
                setLoading(pb_loading, 30, 98, 0);
                pb_loading.setVisibility(View.VISIBLE);
                iv_sendfailed.setVisibility(View.INVISIBLE);
            }
        });
    }


    private void setLoading(final LoadingCircleView pb_loading, int step, int num, final int baseNum) {
        // Stopping first keeps two intervals from writing progress at once when a rebind or retry
        // calls setLoading again.
        xnTimer.stop();
        xnTimer.startInterval(step, num, new CountdownTimer.IntervalListener() {
            @Override
            public void OnIntervalTimeEnd(int i) {
                // Progress is the base plus the callback's count; for example, base 40 and count
                // 10 give 50. It is saved in the message so a later bind can resume from it.
                int progress = baseNum + i;
                rightVideoEntity.progress = progress;
                pb_loading.refreshDrawable(progress);
                // Reaching 100 stops both timers, which also cancels the pending timeout, and
                // replaces the progress view with the play icon.
                if ((baseNum + i) >= 100) {
                    xnTimer.stop();
                    videoTimer.stop();
                    pb_loading.setVisibility(View.GONE);
                    right_status.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    private void showSendVoideStatus(final NMsg bmsg, final LoadingCircleView pb_loading, final ImageView palyBt, final View iv_sendfailed, Animation anim) {
        if (bmsg == null || pb_loading == null || iv_sendfailed == null) {
            return;
        }

        switch (bmsg.sendStatus) {
            case 0:
                pb_loading.setVisibility(View.VISIBLE);
                iv_sendfailed.setVisibility(View.INVISIBLE);
                palyBt.setVisibility(View.INVISIBLE);
                // Below 99, the interval resumes from the saved value with count 98 minus
                // progress, so base plus count is always 98. For example, a saved 40 gives
                // setLoading(50, 58, 40). At 99 or more, the stored value is only drawn.
                if (bmsg.progress < 99) {
                    setLoading(pb_loading, 50, 98 - bmsg.progress, bmsg.progress);
                } else {
                    pb_loading.refreshDrawable(bmsg.progress);
                }
                // The 30-second timeout is scheduled on every bind in this state; when it runs
                // out, the row moves to the failure display.
                videoTimer.stop();
                videoTimer.startDelayed(30 * 1000, new CountdownTimer.TimeEndListener() {
                    @Override
                    public void onTimeEnd() {
                        fail(palyBt, pb_loading, iv_sendfailed, bmsg);

                    }
                });

                break;
            case 1:
                xnTimer.stop();
                videoTimer.stop();
                pb_loading.setVisibility(View.GONE);
                palyBt.setVisibility(View.VISIBLE);
                iv_sendfailed.setVisibility(View.INVISIBLE);
                break;

            case 2:
                fail(palyBt, pb_loading, iv_sendfailed, bmsg);
                break;

            default:
                break;
        }
    }

    @Override
    public void initView(View itemView) {
        rvideoSendTime = itemView.findViewById(R.id.tv_sendtime);
        i_Videocontent = itemView.findViewById(R.id.right_vv);
        right_status = itemView.findViewById(R.id.right_status);
        iv_rvideo_userhead = itemView.findViewById(R.id.iv_rvideo_userhead);
        pB_video = itemView.findViewById(R.id.pb_video);
        pb_loading = itemView.findViewById(R.id.pb_loading);
        send_fail = itemView.findViewById(R.id.send_fail);

        xnTimer = new CountdownTimer();
        videoTimer = new CountdownTimer();
    }

    public void setData(int position, final NMsg rightVideoEntity) {
        try {
            // Stored first because the timer callbacks write progress into this field.
            this.rightVideoEntity = rightVideoEntity;

            msgTools.initTimeStampShow(rvideoSendTime, rightVideoEntity, position);//设置时间显示
            pB_video.setVisibility(View.INVISIBLE);
            send_fail.setVisibility(View.INVISIBLE);//设置重发
            //设置缩略图
            String picSource;
            // Any videoPath other than the empty string, null included, uses picPath. Otherwise
            // the thumbnail file is the MD5 of thumbUrl plus .jpg, under globalUtil.picthumbdir.
            if (!Objects.equals(rightVideoEntity.videoPath, "")) {
                picSource = rightVideoEntity.picPath;
            } else {
                String imgTitle = Md5Util.md5(rightVideoEntity.thumbUrl);
                picSource = globalUtil.picthumbdir + imgTitle + ".jpg";
            }

            msgTools.loadPicture(ImageShow.IMAGE_THUMB, picSource, rightVideoEntity.thumbUrl, i_Videocontent, R.drawable.nt_pic_download_default);
            //点击视频缩略图进行播放
            showVideoClick(i_Videocontent, rightVideoEntity);

            Animation anim = AnimationUtils.loadAnimation(context, R.anim.nt_loading);
            showSendVoideStatus(rightVideoEntity, pb_loading, right_status, send_fail, anim);//设置发送状态显示

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showVideoClick(ImageView videoImg, final NMsg rightVideoMsg) {

        videoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both the remote sourceUrl and the local videoPath are passed to MsgTools for
                // playback.
                msgTools.playVideo(context, rightVideoMsg.sourceUrl, rightVideoMsg.videoPath);

            }
        });

    }

}
