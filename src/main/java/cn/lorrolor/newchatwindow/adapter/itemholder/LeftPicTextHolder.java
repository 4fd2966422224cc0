/*
 * Binds an incoming text message to a row whose container, ll_child, supports long clicks. Copy
 * handling, the timestamp and the text itself are delegated to msgTools with type code 0. For a
 * new message, ll_child gets this holder as a layout listener. Each layout pass restarts an 800 ms
 * countdown and posts event 1002 with the message id to the CHAT_ADAPTER observer. When the
 * countdown ends, onTimeEnd detaches the listener, so the posts stop once layout has been quiet
 * for that long. refreshKFName reads the message stored by setData.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftTextView;
import cn.lorrolor.uiview.XNCustomImageView;
import cn.lorrolor.uiview.XNLongClickLinearLayout;
import cn.lorrolor.uiview.recyclerview.XNPullRecyclerView;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.entity.ObMsgBean;

import com.lorrolor.nttools.CountdownTimer;
import com.lorrolor.xnchatui.R;

public class LeftPicTextHolder extends BaseHolder implements View.OnLayoutChangeListener, CountdownTimer.TimeEndListener {

	/**
	 * Type code 0 tells msgTools to treat this row as a left text row.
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
	public RelativeLayout rl;
	public LinearLayout mCardLoyout;
	public View gray_line;
	public XNLongClickLinearLayout ll_child;
	public TextView tv_chlid_text;
	public ImageView iv_child;
	/**
	 * Copy of isNewMsg taken in setData; layout passes read this copy rather than the entity.
	 */
	private boolean isNewMsg;
	/**
	 * Created once in initView and reused across binds; onTimeEnd is its end callback.
	 */
	private CountdownTimer xnTimer;
	private LeftTextView leftBubble;

	public LeftPicTextHolder(View view, MsgTools tools) {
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
		ll_child = (XNLongClickLinearLayout) view.findViewById(R.id.ll_child);
		tv_chlid_text = (TextView) view.findViewById(R.id.tv_chlid_text);
		iv_child = (ImageView) view.findViewById(R.id.iv_child);
		xnTimer = new CountdownTimer();
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// A pass whose right edge is 1 is ignored; other passes for a new message keep pushing the
		// timer back by restarting it.
		if (right != 1) {
			if (isNewMsg) {
				xnTimer.restart(800, this);
				ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER).setMsg(1002, leftTextEntity.msgID);
			}
		}
	}

	@Override
	public void onTimeEnd() {
		// Detaches from ll_child so later relayouts of this row stop posting; setData adds the
		// listener again when it binds a new message.
		ll_child.removeOnLayoutChangeListener(this);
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
		// Captured before the try block, so the layout listener has the flag even if a later step
		// throws.
		isNewMsg = leftTextEntity.isNewMsg;
		try {
			if (leftTextEntity.isNewMsg) {
				ll_child.addOnLayoutChangeListener(this);
			}
			// Copy handling is attached to the long-clickable ll_child container, not to
			// tvContent.
			msgTools.initCopyFunction(recyclerView, ll_child, LEFT_TEXT, position, leftTextEntity);
			tvContent.setVisibility(View.VISIBLE);
			msgTools.initTimeStampShow(tvSendTime, leftTextEntity, position);
			// Text is set last, with this holder and type code 0 passed to msgTools.
			msgTools.setTextContent(this, leftTextEntity, LEFT_TEXT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
