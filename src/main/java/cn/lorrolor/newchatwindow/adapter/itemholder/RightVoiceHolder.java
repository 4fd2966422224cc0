/*
 * Binds a row for a voice message the customer sent. Everything is handed to MsgTools in turn:
 * bubble width and length text, timestamp, avatar tap, tap-to-play and the send status indicators.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.uiview.XNCustomImageView;
import cn.lorrolor.utils.entity.NMsg;

import com.lorrolor.xnchatui.R;

/**
 * 客户发语音
 **/
public class RightVoiceHolder extends BaseHolder {
    //客户发语音
    public TextView rSendTime;
    public RelativeLayout rlVoice;
    public ImageView iv_chatting_r;//播放图标
    public TextView rightVoiceLegth;
    public XNCustomImageView iv_rv_userhead;
    public ProgressBar pB_voice;
    private LinearLayout send_fail;
    /**
     * Type code given to clickToPlayVoice so that MsgTools treats the row as a right-side voice
     * message.
     */
    private static final int RIGHT_VOICE = 5;

    public RightVoiceHolder(View rightVoiceView, MsgTools msgTools) {
        super(rightVoiceView, msgTools);
    }

    @Override
    public void initView(View itemView) {
        rSendTime = itemView.findViewById(R.id.tv_sendtime);
        rlVoice = itemView.findViewById(R.id.rl_voice_chatcc);
        iv_chatting_r = itemView.findViewById(R.id.iv_chatting_r);
        iv_rv_userhead = itemView.findViewById(R.id.iv_rv_userhead);
        rightVoiceLegth = itemView.findViewById(R.id.tv_length_r);
        pB_voice = itemView.findViewById(R.id.pb_voice);
        send_fail = itemView.findViewById(R.id.send_fail);
    }

    public void setData(int position, NMsg rightVoiceMsg) {
        try {
            msgTools.setVoiceLength2UI(rlVoice, rightVoiceLegth, rightVoiceMsg);//设置语音时长

            msgTools.initTimeStampShow(rSendTime, rightVoiceMsg, position);//设置时间显示

            msgTools.setUserIconClickListener(iv_rv_userhead);//点击用户头像的进行回调处理

            msgTools.clickToPlayVoice(RIGHT_VOICE, rlVoice, iv_chatting_r, rightVoiceMsg, position);//点击播放语音

            // Hidden first, so a recycled row keeps none of the previous message's indicators
            // unless showSendStatus shows them again.
            pB_voice.setVisibility(View.INVISIBLE);
            send_fail.setVisibility(View.INVISIBLE);
            msgTools.showSendStatus(rightVoiceMsg, pB_voice, send_fail);//设置状态显示

        } catch (Exception e) {
            // An exception skips the remaining steps of this bind and is only printed.
            e.printStackTrace();
        }
    }

}
