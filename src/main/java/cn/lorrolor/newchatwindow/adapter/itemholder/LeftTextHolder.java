/*
 * Binds an incoming plain-text message, showing short new messages through a LeftBubble animation
 * and all others directly. setLeftBubble stores a LeftTextView and, for new messages, registers
 * this holder as a layout listener on that view's holder's tvContent. A layout pass with a right
 * edge other than 1 starts the bubble animation. When the bubble calls onNext, the final text is
 * set, event 1002 with the message id goes to the CHAT_ADAPTER observer, and the listener is
 * removed. setData reads the bubble view stored by setLeftBubble.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.newchatwindow.adapter.bubble.Bubble;
import cn.lorrolor.newchatwindow.adapter.bubble.LeftBubble;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftTextView;
import cn.lorrolor.newchatwindow.adapter.itemview.LinkMovementClickMethod;
import cn.lorrolor.uiview.XNCustomImageView;
import cn.lorrolor.uiview.recyclerview.XNPullRecyclerView;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.entity.ObMsgBean;

import com.lorrolor.xnchatui.R;

public class LeftTextHolder extends BaseHolder implements View.OnLayoutChangeListener, Bubble.OnNextListener {

	/**
	 * Type code 0 tells msgTools that this is a left text row.
	 */
	private final int LEFT_TEXT = 0;
	private NMsg leftTextEntity;
	public TextView tvSendTime;
	public TextView tvContent;
	public TextView tvUname;
	public XNCustomImageView div_userhead;
	public RelativeLayout rl_lt_sendcontent;
	public RelativeLayout l_rl_text_uname;
	public RelativeLayout msg_listRL;
	public ImageView cardImg;
	public TextView cardTitle;
	public TextView cardDescription;

	public LinearLayout mCardLoyout;
	public View gray_line;
	public LinearLayout ll_child;
	public TextView tv_chlid_text;
	public ImageView iv_child;
	/**
	 * Animation helper created once per holder in initView; it calls back onNext.
	 */
	private LeftBubble left_bubble;
	/**
	 * Supplied by setLeftBubble; its base holder's tvContent carries this holder's layout
	 * listener.
	 */
	private LeftTextView leftBubble;

	public LeftTextHolder(View view, MsgTools tools) {
		super(view, tools);
	}

	@Override
	public void initView(View view) {
		l_rl_text_uname = (RelativeLayout) view.findViewById(R.id.l_rl_text_uname);
		rl_lt_sendcontent = (RelativeLayout) view.findViewById(R.id.rl_lt_sendcontent);
		tvSendTime = (TextView) view.findViewById(R.id.tv_sendtime);
		tvContent = (TextView) view.findViewById(R.id.tv_chatcontent);
		tvUname = (TextView) view.findViewById(R.id.l_text_uname);
		div_userhead = (XNCustomImageView) view.findViewById(R.id.div_userhead);
		ll_child = (LinearLayout) view.findViewById(R.id.ll_child);
		tv_chlid_text = (TextView) view.findViewById(R.id.tv_chlid_text);
		iv_child = (ImageView) view.findViewById(R.id.iv_child);
		left_bubble = new LeftBubble(context);
		left_bubble.setOnNextListener(this);
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Every qualifying pass restarts the bubble animation until onNext or setData's direct
		// path removes the listener.
		if (right != 1) {
			left_bubble.startAnimal();
		}
	}

	@Override
	public void onNext() {
		// The final text is set first, then the adapter is notified, then the listener is detached
		// so later relayouts do not start the animation again.
		msgTools.setTextContent(this, leftTextEntity, LEFT_TEXT);
		ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER).setMsg(1002, leftTextEntity.msgID);
		((LeftTextHolder) leftBubble.getBaseHolder()).tvContent.removeOnLayoutChangeListener(this);
	}

	/**
	 * Must follow setData, since it reads leftTextEntity; a null or empty userName hides the name
	 * row.
	 */
	public void refreshKFName() {
		if (GlobalUtilFactory.getGlobalUtil().isShowKFName) {
			l_rl_text_uname.setVisibility(View.VISIBLE);
			String userName = leftTextEntity.userName;
			if (!TextUtils.isEmpty(userName)) {
				tvUname.setText(userName);
			} else {
				l_rl_text_uname.setVisibility(View.GONE);
			}
		} else {
			l_rl_text_uname.setVisibility(View.GONE);
		}
	}

	public void setData(XNPullRecyclerView recyclerView, int position, NMsg leftTextEntity) {
		this.leftTextEntity = leftTextEntity;
		try {

			tvContent.setVisibility(View.VISIBLE);
			// Copy handling is attached to tvContent itself.
			msgTools.initCopyFunction(recyclerView, tvContent, LEFT_TEXT, position, leftTextEntity);
			msgTools.initTimeStampShow(tvSendTime, leftTextEntity, position);

			//较短的新纯文本消息用气泡动画显示，其余直接显示
			if (!LeftBubble.isRunning && globalUtil.initListFinish && leftTextEntity.isNewMsg && leftTextEntity.msgContent.length() <= 400 && !leftTextEntity.msgContent.contains("imgUrl") && !leftTextEntity.msgContent.contains("image") && !leftTextEntity.msgContent.contains("link") && !leftTextEntity.msgContent.contains("fileUrl")) {
				// setTextContent is not called on this path here; onNext calls it once the bubble
				// calls back.
				left_bubble.setText(msgTools, (LeftTextHolder) leftBubble.getBaseHolder(), leftTextEntity, LEFT_TEXT, tvContent);
			} else {
				((LeftTextHolder) leftBubble.getBaseHolder()).tvContent.removeOnLayoutChangeListener(this);
				msgTools.setTextContent(this, leftTextEntity, LEFT_TEXT);
			}
			// Applied on both paths so that links in tvContent respond to taps.
			tvContent.setMovementMethod(LinkMovementClickMethod.getInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only new messages get the listener, so older messages never animate.
	 */
	public void setLeftBubble(LeftTextView leftBubble, boolean isNewMsg) {
		this.leftBubble = leftBubble;
		LeftTextHolder baseHolder = (LeftTextHolder) leftBubble.getBaseHolder();
		if (isNewMsg) {
			baseHolder.tvContent.addOnLayoutChangeListener(this);
		}
	}
}
