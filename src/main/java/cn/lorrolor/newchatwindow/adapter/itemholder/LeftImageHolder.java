/*
 * Binds an incoming picture message to a chat row. setData shows the sender name only when the
 * global isShowKFName flag is on and the name is non-empty, then sets the timestamp. It picks one
 * of two image views: chatemo for emotions, Imagecontent for gifs and other pictures. Images load
 * through msgTools.loadPicture, and the click action comes from either the picture list activity
 * or showBigPicture. A layout listener on the row posts event 1002 to the CHAT_ADAPTER observer
 * for new messages, and onLimit hands size capping to msgTools. setData relies on the views that
 * initView looked up.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.picture.ShowPictureListActivity;
import cn.lorrolor.uiview.XNCustomImageView;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.common.RoundedImageView;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.entity.ObMsgBean;
import cn.lorrolor.utils.imageutil.ImageShow;

import com.lorrolor.xnchatui.R;

public class LeftImageHolder extends BaseHolder implements View.OnLayoutChangeListener, RoundedImageView.OnLimitListener {

	public TextView tv_sendtime;
	public RoundedImageView Imagecontent;
	public RoundedImageView chatemo;
	public XNCustomImageView iv_userhead;
	private TextView nt_tv_image_uname;
	private RelativeLayout nt_rl_image_uname;
	/**
	 * Message last bound by setData; onLayoutChange reads it and does nothing while it is null.
	 */
	private NMsg leftPictureEntity;

	public LeftImageHolder(View view, MsgTools tools) {
		super(view, tools);
	}

	@Override
	public void initView(View view) {
		nt_tv_image_uname = (TextView) view.findViewById(R.id.nt_tv_image_uname);
		nt_rl_image_uname = (RelativeLayout) view.findViewById(R.id.nt_rl_image_uname);
		tv_sendtime = (TextView) view.findViewById(R.id.tv_sendtime);
		Imagecontent = (RoundedImageView) view.findViewById(R.id.l_tv_chatimage);
		chatemo = (RoundedImageView) view.findViewById(R.id.l_chatemo);
		iv_userhead = (XNCustomImageView) view.findViewById(R.id.iv_userhead);
		// Imagecontent reports its width, height and layout params through onLimit so msgTools can
		// cap them.
		Imagecontent.setOnLimitListener(this);
		// The listener sits on the whole row and this class never removes it, so it also fires for
		// every message bound to this holder later.
		view.addOnLayoutChangeListener(this);
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Each layout pass posts again while the bound message has isNewMsg set; a pass whose
		// right edge is exactly 1 is skipped.
		if (leftPictureEntity != null && leftPictureEntity.isNewMsg && right != 1) {
			ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER).setMsg(1002, leftPictureEntity.msgID);
		}
	}

	@Override
	public void onLimit(int w, int h, ViewGroup.LayoutParams params) {
		// Passes the measured size and params straight to msgTools, which decides the limited
		// size.
		msgTools.limitWidthHeight(w, h, params);
	}

	public void setData(final int position, final NMsg leftPictureEntity) {
		// Stored before binding starts, so the layout listener sees the current message even if a
		// later step throws.
		this.leftPictureEntity = leftPictureEntity;
		try {

			// A null or empty userName hides the name row even when the flag is on, so a recycled
			// row does not show a blank name bar.
			if (GlobalUtilFactory.getGlobalUtil().isShowKFName) {
				nt_rl_image_uname.setVisibility(View.VISIBLE);
				String userName = leftPictureEntity.userName;
				if (!TextUtils.isEmpty(userName)) {
					nt_tv_image_uname.setText(userName);
				} else {
					nt_rl_image_uname.setVisibility(View.GONE);
				}
			} else {
				nt_rl_image_uname.setVisibility(View.GONE);
			}

			/* 设置显示条目开头时间戳 */
			msgTools.initTimeStampShow(tv_sendtime, leftPictureEntity, position);

			/* 加载图片 */
			if (leftPictureEntity.isemotion == 1) {
				// 本地表情的处理
				chatemo.setVisibility(View.VISIBLE);
				// The placeholder stays visible until loadPicture replaces it, so a recycled row
				// does not keep showing the previous image.
				chatemo.setImageResource(R.drawable.nt_pic_download_default);
				Imagecontent.setVisibility(View.GONE);

				// Emotions pass sourceUrl both as the path and as the url argument.
				msgTools.loadPicture(
						ImageShow.IMAGE_THUMB,
						leftPictureEntity.sourceUrl,
						leftPictureEntity.sourceUrl,
						chatemo, R.drawable.nt_pic_download_default);
			} else if (leftPictureEntity.filePath != null && leftPictureEntity.filePath.endsWith(".gif")) {
				// The suffix test is case-sensitive, so "x.gif" takes this branch and "x.GIF"
				// falls through to the thumbnail branch; no placeholder is set here, it is only
				// passed as the default.
				Imagecontent.setVisibility(View.VISIBLE);
				chatemo.setVisibility(View.GONE);
				msgTools.loadPicture(ImageShow.IMAGE_GIF, leftPictureEntity.filePath, leftPictureEntity.sourceUrl, Imagecontent, R.drawable.nt_pic_download_default);
			} else {
				Imagecontent.setVisibility(View.VISIBLE);
				Imagecontent.setImageResource(R.drawable.nt_pic_download_default);
				chatemo.setVisibility(View.GONE);

				// Other pictures load from thumbPath, with sourceUrl also passed.
				msgTools.loadPicture(ImageShow.IMAGE_THUMB, leftPictureEntity.thumbPath, leftPictureEntity.sourceUrl, Imagecontent, R.drawable.nt_pic_download_default);
			}

			// A null thumbPath is not treated as a gif. Gif thumbnails open the picture list directly
			// and skip showBigPicture.
			if (leftPictureEntity.thumbPath != null && leftPictureEntity.thumbPath.endsWith(".gif")) {
				// Opens the picture list from msgTools' image list, positioned by this message's
				// id.
				Imagecontent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowPictureListActivity.startActivity(v, context, msgTools.getImgList(), leftPictureEntity.msgID);
					}
				});
				return;
			}
			// Emotions reach this line too, even though they are drawn in chatemo and Imagecontent
			// is hidden.
			msgTools.showBigPicture(Imagecontent, leftPictureEntity);
		} catch (Exception e) {
			// Failures are only printed, and the row keeps whatever state binding had reached.
			e.printStackTrace();
		}
	}
}
