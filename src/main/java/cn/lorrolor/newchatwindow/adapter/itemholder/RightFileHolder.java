/*
 * Binds a file message sent by the user on the right side. initView finds the avatar and send-time
 * views once. setData, called for each row, has msgTools set the avatar's click handler and the
 * timestamp shown for this position.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.view.View;
import android.widget.TextView;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.uiview.XNCustomImageView;
import cn.lorrolor.utils.entity.NMsg;

import com.lorrolor.xnchatui.R;

public class RightFileHolder extends BaseHolder {
    public XNCustomImageView iv_userhead;
    public TextView tv_lt_sendtime;

    public RightFileHolder(View itemView, MsgTools msgTools) {
        super(itemView, msgTools);
    }

    @Override
    public void initView(View itemView) {
        iv_userhead = (XNCustomImageView) itemView.findViewById(R.id.div_userhead);
        tv_lt_sendtime = (TextView) itemView.findViewById(R.id.tv_sendtime);
    }

    /**
     * Any exception from msgTools is logged, and the row keeps whatever had been bound up to that
     * point.
     */
    public void setData(int position, NMsg entity) {
        try {
            msgTools.setUserIconClickListener(iv_userhead);
            msgTools.initTimeStampShow(tv_lt_sendtime, entity, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
