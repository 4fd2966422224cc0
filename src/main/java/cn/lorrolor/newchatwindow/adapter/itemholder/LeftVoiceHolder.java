/*
 * Binds an incoming voice message row. It shows the sender name when the global isShowKFName flag
 * is on and the name is non-empty, and sets the timestamp. It then fills in the duration and wires
 * tap-to-play through msgTools, passing the container, the animation image, type code 4 and the
 * row position.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.uiview.XNCustomImageView;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.entity.NMsg;

import com.lorrolor.xnchatui.R;

public class LeftVoiceHolder extends BaseHolder {

	/**
	 * Type code 4 marks this row as a left voice row for clickToPlayVoice.
	 */
	private static final int LEFT_VOICE = 4;
	public TextView lSendTime;
	public ImageView leftVoice;
	public ImageView lChattingAnim;
	public RelativeLayout llVoice;
	public TextView leftVoiceLegth;
	public XNCustomImageView iv_lv_userhead;
	public RelativeLayout nt_rl_voice_uname;
	public TextView nt_tv_voice_uname;

	public LeftVoiceHolder(View view, MsgTools tools) {
		super(view, tools);
	}

	@Override
	public void initView(View view) {
		lSendTime = (TextView) view.findViewById(R.id.tv_sendtime);

		nt_tv_voice_uname = (TextView) view.findViewById(R.id.l_voice_uname);
		nt_rl_voice_uname = (RelativeLayout) view.findViewById(R.id.nt_tv_voice_uname);
		llVoice = (RelativeLayout) view.findViewById(R.id.i_tv_chatccl);
		lChattingAnim = (ImageView) view.findViewById(R.id.iv_chatting_l);
		iv_lv_userhead = (XNCustomImageView) view.findViewById(R.id.iv_lv_userhead);
		leftVoiceLegth = (TextView) view.findViewById(R.id.tv_length_l);
	}

	public void setData(final int position, NMsg nMsg) {
		try {
			// A null or empty userName hides the name row even when the flag is on.
			if (GlobalUtilFactory.getGlobalUtil().isShowKFName) {
				nt_rl_voice_uname.setVisibility(View.VISIBLE);
				String userName = nMsg.userName;
				if (!TextUtils.isEmpty(userName)) {
					nt_tv_voice_uname.setText(userName);
				} else {
					nt_rl_voice_uname.setVisibility(View.GONE);
				}
			} else {
				nt_rl_voice_uname.setVisibility(View.GONE);
			}

			/* 设置显示条目开头时间戳 */
			msgTools.initTimeStampShow(lSendTime, nMsg, position);

			// Gets the container as well as the label, together with the message that holds the
			// length.
			msgTools.setVoiceLength2UI(llVoice, leftVoiceLegth, nMsg);
			// The tap target is llVoice, and lChattingAnim is the view msgTools animates during
			// playback.
			msgTools.clickToPlayVoice(LEFT_VOICE, llVoice, lChattingAnim, nMsg, position);
		} catch (Exception e) {
			// Failures are only printed, and the row keeps whatever state binding had reached.
			e.printStackTrace();
		}
	}
}
