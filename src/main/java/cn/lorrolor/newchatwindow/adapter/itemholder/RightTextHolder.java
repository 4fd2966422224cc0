/*
 * Binds a row for a text message the customer sent. The text is either written at once through
 * MsgTools or, for a fresh message after the list has finished loading, handed to a RightBubble
 * that animates it. The holder also listens to layout changes on the content view of the holder
 * behind the RightTextView given to setRightBubble, and those changes start the bubble animation.
 * The bubble's onNext callback then writes the text, posts 1002 to the CHAT_ADAPTER observer and
 * removes that listener. setRightBubble must run before any setData that takes the animated path.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.newchatwindow.adapter.bubble.Bubble;
import cn.lorrolor.newchatwindow.adapter.bubble.RightBubble;
import cn.lorrolor.newchatwindow.adapter.itemview.LinkMovementClickMethod;
import cn.lorrolor.newchatwindow.adapter.itemview.RightTextView;
import cn.lorrolor.uiview.XNCustomImageView;
import cn.lorrolor.uiview.recyclerview.XNPullRecyclerView;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.entity.ObMsgBean;

import com.lorrolor.xnchatui.R;

/**
 * 客户发文字
 **/
public class RightTextHolder extends BaseHolder implements View.OnLayoutChangeListener, Bubble.OnNextListener {
    public LinearLayout send_fail;
    public ImageView iv_child;
    public TextView sdk_tvContent;
    public ProgressBar pB_text;
    public XNCustomImageView iv_rt_userhead;
    public TextView sdk_tvSendTime;
    private NMsg rightTextEntity;
    /**
     * Type code passed to MsgTools for right-side text. onLayoutChange also compares the new right
     * edge against this value.
     */
    private final int RIGHT_TEXT = 1;
    private RightBubble right_bubble;

    private RightTextView rightBubble;


    public RightTextHolder(View rightTextView, MsgTools msgTools) {
        super(rightTextView, msgTools);
    }

    @Override
    public void initView(View itemView) {
        sdk_tvSendTime = itemView.findViewById(R.id.tv_sendtime);
        sdk_tvContent = itemView.findViewById(R.id.sdk_tv_chatcontent);
        iv_rt_userhead = itemView.findViewById(R.id.iv_rt_userhead);
        send_fail = itemView.findViewById(R.id.send_fail);
        iv_child = itemView.findViewById(R.id.iv_child);
        pB_text = itemView.findViewById(R.id.pb_text);
        right_bubble=new RightBubble(itemView.getContext());
        // The bubble reports back to this holder through onNext.
        right_bubble.setOnNextListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // Any layout whose right edge is not 1 starts the bubble animation.
        if (right != RIGHT_TEXT) {
            right_bubble.startAnimal();
        }
    }

    @Override
    public void onNext() {
        // Writes the text the same way as the immediate path in setData, so both paths end with
        // the same content.
        msgTools.setTextContent(RightTextHolder.this,rightTextEntity, RIGHT_TEXT);
        ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER).setMsg(1002);
        ((RightTextHolder)rightBubble.getBaseHolder()).sdk_tvContent.removeOnLayoutChangeListener(this);
    }

    public void refreshStatus(NMsg rightTextmsg) {
        // Refreshes only the progress and failure indicators, so a status change does not need a
        // full rebind.
        msgTools.showSendStatus(rightTextmsg, pB_text, send_fail);
    }

    /**
     * 设置内容、时间戳,发送状态
     *
     * @param position       listView的位置
     * @param rightTextmsg 文字消息
     */
    public void setData(XNPullRecyclerView recyclerView, int position, NMsg rightTextmsg) {
        rightTextEntity = rightTextmsg;

        pB_text.setVisibility(View.INVISIBLE);
        send_fail.setVisibility(View.INVISIBLE);

        msgTools.initCopyFunction(recyclerView, sdk_tvContent, RIGHT_TEXT, position, rightTextmsg);//重发的使用复制
        msgTools.initTimeStampShow(sdk_tvSendTime, rightTextmsg, position);//时间戳是否显示

        msgTools.setUserIconClickListener(iv_rt_userhead);//点击用户头像，不论是否显示都能监听到

        // The animated path needs three things: the list has finished its initial load, the
        // message is new, and its content mentions neither imgUrl nor fileUrl. History and
        // messages carrying those keys are written straight away.
        if (globalUtil.initListFinish && rightTextmsg.isNewMsg && !rightTextmsg.msgContent.contains("imgUrl") && !rightTextmsg.msgContent.contains("fileUrl") ) {
            right_bubble.setText(msgTools, (RightTextHolder) rightBubble.getBaseHolder(), rightTextmsg, RIGHT_TEXT,sdk_tvContent);
        } else {
            msgTools.setTextContent(RightTextHolder.this,rightTextmsg, RIGHT_TEXT);
        }

        sdk_tvContent.setMovementMethod(LinkMovementClickMethod.getInstance());//设置支持网页超链接
        msgTools.showSendStatus(rightTextmsg, pB_text, send_fail); //设置消息狀態 发送中 成功 失败


    }

    public void setRightBubble(RightTextView rightBubble, boolean isInvalidate) {
        this.rightBubble=rightBubble;
        RightTextHolder rightTextHolder= (RightTextHolder) rightBubble.getBaseHolder();
        // The listener is added only when isInvalidate is true. onNext removes it again, so the
        // animation can be triggered only by layouts between this call and the next onNext.
        if(isInvalidate)rightTextHolder.sdk_tvContent.addOnLayoutChangeListener(this);
    }
}
