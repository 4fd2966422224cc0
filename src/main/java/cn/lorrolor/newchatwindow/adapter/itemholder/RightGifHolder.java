/*
 * Binds a GIF message sent by the user. setData loads its thumbnail, shows the timestamp and the
 * send state, and opens the picture list when tapped. All loading, timestamp and status work goes
 * through the shared msgTools, and views are found once in initView.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.picture.ShowPictureListActivity;
import cn.lorrolor.uiview.XNCustomImageView;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.imageutil.ImageShow;

import com.lorrolor.xnchatui.R;

public class RightGifHolder extends BaseHolder {

    public TextView tv_r_gif_sendtime;
    public ProgressBar pb_r_gif_sending;
    private LinearLayout send_fail;
    public TextView tvUname;

    public XNCustomImageView iv_rg_userhead;
    public RelativeLayout rl_r_gif_picture;
    public ImageView im_r_gif_picture;
    /**
     * Set on each bind to the message this row currently shows.
     */
    private NMsg rightGifEntity;

    public RightGifHolder(View itemView, MsgTools msgTools) {
        super(itemView, msgTools);
    }

    @Override
    public void initView(View itemView) {
        tv_r_gif_sendtime = (TextView) itemView.findViewById(R.id.tv_sendtime);
        pb_r_gif_sending = (ProgressBar) itemView.findViewById(R.id.pb_r_gif_sending);
        send_fail = (LinearLayout) itemView.findViewById(R.id.send_fail);

        itemView.findViewById(R.id.onclick);

        iv_rg_userhead = (XNCustomImageView) itemView.findViewById(R.id.iv_rg_userhead);
        im_r_gif_picture = (ImageView) itemView.findViewById(R.id.im_r_gif_picture);
        rl_r_gif_picture = (RelativeLayout) itemView.findViewById(R.id.rl_r_gif_picture);
    }

    public void setData(int position, final NMsg rightGifEntity) {
        try {
            this.rightGifEntity = rightGifEntity;
            // Without a thumbUrl, thumbPath is passed for both path arguments. Otherwise thumbUrl
            // takes the place of the second argument, so the image can come from the address while
            // thumbPath stays the local path.
            if (TextUtils.isEmpty(rightGifEntity.thumbUrl)) {
                msgTools.loadPicture(ImageShow.IMAGE_THUMB, rightGifEntity.thumbPath, rightGifEntity.thumbPath,
                        im_r_gif_picture, R.drawable.nt_pic_download_default);
            } else {
                msgTools.loadPicture(ImageShow.IMAGE_THUMB, rightGifEntity.thumbPath, rightGifEntity.thumbUrl,
                        im_r_gif_picture, R.drawable.nt_pic_download_default);
            }
            msgTools.initTimeStampShow(tv_r_gif_sendtime, rightGifEntity, position);
            msgTools.setUserIconClickListener(iv_rg_userhead);
            // Both indicators are hidden first, so a recycled row does not keep an old spinner or
            // failure mark. showSendStatus then receives both views and this message to set them.
            pb_r_gif_sending.setVisibility(View.INVISIBLE);
            send_fail.setVisibility(View.INVISIBLE);
            msgTools.showSendStatus(rightGifEntity, pb_r_gif_sending, send_fail);
            // The tap passes msgTools' image list and this message's msgID to the picture list
            // activity. The listener captures the method parameter, not the field.
            im_r_gif_picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 启动查看大图Activity
                    ShowPictureListActivity.startActivity(v, context, msgTools.getImgList(), rightGifEntity.msgID);
                }
            });
        } catch (Exception e) {
            // Binding errors are logged only, and the row keeps whatever was set before the
            // failure.
            e.printStackTrace();
        }

    }
}
