/*
 * Binds a row that shows only an avatar. initView finds it under div_userhead, and setData
 * attaches the MsgTools avatar tap handler, ignoring both the position and the message.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.view.View;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.uiview.XNCustomImageView;
import cn.lorrolor.utils.entity.NMsg;

import com.lorrolor.xnchatui.R;

public class UnknownHolder extends BaseHolder {
    public XNCustomImageView iv_userhead;
    public UnknownHolder(View unknownView, MsgTools msgTools) {
        super(unknownView,msgTools);
    }

    @Override
    public void initView(View itemView) {
        iv_userhead=(XNCustomImageView) itemView.findViewById(R.id.div_userhead);
    }

    public void setData(int position, NMsg bmsg) {
        try {
            //点击用户头像的进行回调处理
            msgTools.setUserIconClickListener(iv_userhead);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
