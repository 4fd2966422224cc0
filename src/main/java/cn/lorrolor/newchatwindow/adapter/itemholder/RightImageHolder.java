/*
 * Binds a chat row for an image the customer sent. initView finds the views once, and setData
 * fills them for each message, choosing the emoticon view or the main image view. Loading,
 * timestamps, taps and send status are all handed to the shared MsgTools. The last bound message
 * is kept so the layout-change callback can tell whether it is new; when it is, the callback posts
 * 1002 to the CHAT_ADAPTER observer. The main image view reports its size limits through onLimit,
 * and MsgTools applies them to its layout parameters.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.picture.ShowPictureListActivity;
import cn.lorrolor.uiview.XNCustomImageView;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.common.RoundedImageView;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.entity.ObMsgBean;
import cn.lorrolor.utils.imageutil.ImageShow;

import com.lorrolor.xnchatui.R;

/**
 * 客户发图片
 **/
public class RightImageHolder extends BaseHolder implements View.OnLayoutChangeListener, RoundedImageView.OnLimitListener {
    //客户发图片
    public RoundedImageView i_Imagecontent;
    public RoundedImageView chatemo_r;
    public TextView i_tv_sendtime;
    public ProgressBar pB_imagei;
    public TextView tvUname;
    public XNCustomImageView iv_ri_userhead;
    private LinearLayout send_fail;
    /**
     * Last message passed to setData. It stays null until the first bind, which keeps
     * onLayoutChange silent before then.
     */
    private NMsg rightPictureEntity;

    public RightImageHolder(View rightPictureView, MsgTools msgTools) {
        super(rightPictureView, msgTools);
    }

    @Override
    public void initView(View itemView) {
        //客户发图
        i_tv_sendtime = itemView.findViewById(R.id.tv_sendtime);
        i_Imagecontent = itemView.findViewById(R.id.i_tv_chatimage);
        iv_ri_userhead = itemView.findViewById(R.id.iv_ri_userhead);
        chatemo_r = itemView.findViewById(R.id.r_chatemo);
        pB_imagei = itemView.findViewById(R.id.pb_imagei);
        send_fail = itemView.findViewById(R.id.send_fail);
        // After this registration, every size check made by the image view reaches MsgTools
        // through onLimit.
        i_Imagecontent.setOnLimitListener(this);
        itemView.addOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a row bound to a new message posts the notification, and not when the new right
        // edge is exactly 1; rows showing older messages never post.
        if (rightPictureEntity != null && rightPictureEntity.isNewMsg && right != 1) {
            ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER).setMsg(1002);
        }
    }

    @Override
    public void onLimit(int w, int h, ViewGroup.LayoutParams layoutParams) {
        msgTools.limitWidthHeight(w, h, layoutParams);
    }

    public void setData(int position, final NMsg rightPicInfo) {
        // Stored before the try block so that onLayoutChange sees this message even if a later
        // step throws.
        rightPictureEntity = rightPicInfo;
        try {
            msgTools.initTimeStampShow(i_tv_sendtime, rightPicInfo, position);//设置时间显示
            if (rightPicInfo.isemotion == 1) {//是否是表情
                chatemo_r.setVisibility(View.VISIBLE);
                chatemo_r.setImageResource(R.drawable.nt_pic_download_default);
                i_Imagecontent.setVisibility(View.GONE);
                msgTools.loadPicture(ImageShow.IMAGE_GIF, rightPicInfo.filePath, rightPicInfo.sourceUrl, chatemo_r, R.drawable.nt_pic_download_default);
            } else {
                // A filePath ending in .gif is loaded with IMAGE_NORMAL instead of IMAGE_THUMB. A null
                // filePath falls through to the plain-image branch.
                if (rightPicInfo.filePath != null && rightPicInfo.filePath.endsWith(".gif")) {
                    chatemo_r.setVisibility(View.GONE);
                    i_Imagecontent.setVisibility(View.VISIBLE);
                    msgTools.loadPicture(ImageShow.IMAGE_NORMAL, rightPicInfo.filePath, rightPicInfo.sourceUrl, i_Imagecontent, R.drawable.nt_pic_download_default);
                } else {
                    chatemo_r.setVisibility(View.GONE);
                    chatemo_r.setImageResource(R.drawable.nt_pic_download_default);
                    i_Imagecontent.setVisibility(View.VISIBLE);
                    msgTools.loadPicture(ImageShow.IMAGE_THUMB, rightPicInfo.filePath, rightPicInfo.sourceUrl, i_Imagecontent, R.drawable.nt_pic_download_default);
                }
            }

            msgTools.setUserIconClickListener(iv_ri_userhead);//点击用户头像的进行回调处理
            // The tap handler is chosen by thumbPath, not filePath. A .gif thumbnail opens the
            // picture list at this message's msgID; anything else, null included, uses the
            // enlarged view from MsgTools.
            if (rightPicInfo.thumbPath != null && rightPicInfo.thumbPath.endsWith(".gif")) {
                i_Imagecontent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowPictureListActivity.startActivity(v, context, msgTools.getImgList(), rightPicInfo.msgID);
                    }
                });
            } else {
                msgTools.showBigPicture(i_Imagecontent, rightPicInfo); //点击图片变大显示
            }

            // Both indicators are hidden first, so showSendStatus starts from a hidden state
            // whatever the recycled row showed last.
            pB_imagei.setVisibility(View.INVISIBLE);
            send_fail.setVisibility(View.INVISIBLE);
            msgTools.showSendStatus(rightPicInfo, pB_imagei, send_fail);//设置状态显示
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
