/*
 * Binds a left-side GIF row: the timestamp, an optional sender name and a click area. The click
 * opens ShowPictureListActivity with the current MsgTools image list and this message's id, and
 * passes wv_l_gif_picture as the view.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.picture.ShowPictureListActivity;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.entity.NMsg;

import com.baidu.security.api.webview.SafeWebView;
import com.lorrolor.xnchatui.R;

public class LeftGifHolder extends BaseHolder {
    public TextView tv_sendtime;
    private TextView l_gif_uname;
    private RelativeLayout l_rl_gif_name;
    public ImageView iv_l_gif_userhead;
    private View onclick;
    public RelativeLayout rl_l_gif_picture;
    public SafeWebView wv_l_gif_picture;


    /**
     * Kept from the latest setData; the click listener uses the final parameter, which is the same
     * value.
     */
    private NMsg leftGifEntity;

    public LeftGifHolder(View layout, MsgTools msgTools) {
        super(layout, msgTools);
    }

    @Override
    public void initView(View view) {
        tv_sendtime = (TextView) view.findViewById(R.id.tv_sendtime);
        l_gif_uname = (TextView) view.findViewById(R.id.l_gif_uname);
        l_rl_gif_name = (RelativeLayout) view.findViewById(R.id.l_rl_gif_name);
        iv_l_gif_userhead = (ImageView) view.findViewById(R.id.iv_l_gif_userhead);
        onclick = view.findViewById(R.id.onclick);
        rl_l_gif_picture = (RelativeLayout) view.findViewById(R.id.rl_l_gif_picture);
        wv_l_gif_picture = (SafeWebView) view.findViewById(R.id.wv_l_gif_picture);
    }

    public void setData(int position, final NMsg leftGifEntity) {
        try {
            this.leftGifEntity = leftGifEntity;
            msgTools.initTimeStampShow(tv_sendtime, leftGifEntity, position);

            // The name shows only when isShowKFName is on and userName is non-empty; otherwise the
            // whole name row is GONE.
            if (GlobalUtilFactory.getGlobalUtil().isShowKFName) {
                l_rl_gif_name.setVisibility(View.VISIBLE);
                String name = leftGifEntity.userName;
                if (!TextUtils.isEmpty(name)) {
                    // Forced visible because a recycled row may have hidden it.
                    l_gif_uname.setVisibility(View.VISIBLE);
                    l_gif_uname.setText(name);
                } else {
                    l_rl_gif_name.setVisibility(View.GONE);
                }
            } else {
                l_rl_gif_name.setVisibility(View.GONE);
            }

            // A new listener replaces the earlier one on every bind, so the click always opens the
            // message that is bound now.
            onclick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getImgList is read at click time, so images added after binding are
                    // included.
                    ShowPictureListActivity.startActivity(wv_l_gif_picture, context, msgTools.getImgList(), leftGifEntity.msgID);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
