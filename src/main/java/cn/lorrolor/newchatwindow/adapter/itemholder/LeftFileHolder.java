/*
 * Binds a left-side file row: makes the avatar clickable, sets the timestamp through MsgTools and
 * shows the sender name only when allowed.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.uiview.XNCustomImageView;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.entity.NMsg;

import com.lorrolor.xnchatui.R;

public class LeftFileHolder extends BaseHolder {


    public XNCustomImageView iv_userhead;
    public TextView tv_lt_sendtime;
    private RelativeLayout l_rl_text_uname;
    private TextView l_text_uname;

    @Override
    public void initView(View view) {
        iv_userhead = (XNCustomImageView) view.findViewById(R.id.div_userhead);
        tv_lt_sendtime = (TextView) view.findViewById(R.id.tv_sendtime);
        l_rl_text_uname = (RelativeLayout) view.findViewById(R.id.l_rl_text_uname);
        l_text_uname = (TextView) view.findViewById(R.id.l_text_uname);
    }

    public LeftFileHolder(View layout, MsgTools msgTools) {
        super(layout, msgTools);
    }


    public void setData(int position, final NMsg entity) {
        try {
            // The avatar click is set on every bind because the holder is reused for other rows.
            msgTools.setUserIconClickListener(iv_userhead);

            msgTools.initTimeStampShow(tv_lt_sendtime, entity, position);

            // The name row is shown only when the global isShowKFName flag is on and the entity
            // has a non-empty userName; in every other case it is GONE.
            if (GlobalUtilFactory.getGlobalUtil().isShowKFName) {
                l_rl_text_uname.setVisibility(View.VISIBLE);
                String name = entity.userName;
                if (!TextUtils.isEmpty(name)) {
                    l_text_uname.setText(name);
                } else {
                    l_rl_text_uname.setVisibility(View.GONE);
                }
            } else {
                l_rl_text_uname.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            // Any failure is only printed, so the row can stay partly bound from an earlier
            // message.
            ex.printStackTrace();
        }
    }
}
