/*
 * Shows the ringing screen before a video call. The ACTIVITY_TYPE extra selects answer mode for an
 * incoming call or call mode for an outgoing one. initData checks permissions, reads the extras,
 * starts the outgoing call in call mode, shows the agent's icon and name, registers for CHAT_VIDEO
 * events, and loops a ringtone until onDestroy releases it. The exit button refuses the call; the
 * answer button joins it and opens ChatVideoActivity. Observer events can also open the call
 * screen or close this one with a message, and network changes rerun checkNet.
 */
package cn.lorrolor.chatvideo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorrolor.api.impl.XNSDKUICore;
import cn.lorrolor.base.NBaseActivity;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.common.XNGeneralDialog;
import cn.lorrolor.utils.entity.ObMsgBean;
import cn.lorrolor.utils.imageutil.ImageShow;
import cn.lorrolor.utils.permisions.PermisionUtils;

import com.lorrolor.nttools.Md5Util;
import com.lorrolor.nttools.NetworkUtils;
import com.lorrolor.nttools.ToastUtil;
import com.lorrolor.xnchatui.R;

/**
 * 视频等待界面
 */
public class    VideoWaitingActivity extends NBaseActivity implements View.OnClickListener,NBaseActivity.OnNetWorkListener
        , ObserverTools.OnObserverToolListener{
    private View anwserBtn;
    private ImageView iconImg,loadingImg;
    private TextView hintIv, kfNameIV;
    private static final String KEY_CONVER_ID = "KEY_CONVER_ID";

    private  MediaPlayer  mediaPlayer;

    /**
     * 点击回答 ，或者拨打，传过来的类型
     */
    private static String ACTIVITY_TYPE = "ACTIVITY_TYPE";
    /**
     * 点击回答视频
     */
    public final static int ACTIVITY_TYPE_ANSWER = 0;
    /**
     * 点击拨打视频
     */
    public final static int ACTIVITY_TYPE_CALL = 1;
    /**
     * Read from the intent with ACTIVITY_TYPE_ANSWER as the default, so a missing extra shows the
     * answer button.
     */
    private int activityType;
    private String converId;
    private String description;
    private static final String KEY_DESCRIPTION = "KEY_DESCRIPTION";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
     * activity.
     */
    public static void startActivity(Context context, int actiType, String converId, String description) {
        Intent intent = new Intent(context, VideoWaitingActivity.class);
        intent.putExtra(ACTIVITY_TYPE, actiType);
        intent.putExtra(KEY_CONVER_ID, converId);
        intent.putExtra(KEY_DESCRIPTION, description);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * On mobile data, asks the user to confirm: cancelling closes the screen and confirming keeps
     * waiting. Without mobile data, it toasts and closes if checkNetState reports no network. On a
     * working non-mobile connection it does nothing.
     */
    private void checkNet() {
        if (NetworkUtils.isMobileData(context)) {
            final XNGeneralDialog dialog = new XNGeneralDialog(this);
            dialog.builder(dialog,
                    getString(R.string.xn_video_waiting_mobile_net_hint), getString(R.string.xn_confirm), getString(R.string.xn_cancel), new XNGeneralDialog.OnCustomDialogListener() {
                        @Override
                        public void back(String id) {
                            finish();
                        }

                        @Override
                        public void confirm(String id) {
                        }
                    });
            dialog.show();
        } else if (!GlobalUtilFactory.getGlobalUtil().checkNetState()) {
            ToastUtil.getInstance().showMessage(this, getString(R.string.nt_exit_not_net_video_chat));
            finish();
        }
    }

    /**
     * Makes the same permission request as ChatVideoActivity, but here a failure only toasts and
     * does not close the screen. Returns true only on the branch that skips the request. Every
     * case that makes the request returns false, including a 50002 result.
     */
    private boolean checkPermission() {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) || (PermisionUtils.cameraIsCanUse() &&
                !PermisionUtils.checkAudioPermission(context))) {

            String[] permisionList = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_PHONE_STATE
            };
            int permisionResult = XNSDKUICore.getInstance().setPermissions((Activity) context, 200
                    , permisionList);
            if (permisionResult == 50002) {
                permissionFail();
            }

        } else {

            permissionFail();
            return true;
        }
        return false;
    }

    /**
     * initView must already have run, because startVideo and the image calls use its views. The
     * extras must also be read before startVideo, which branches on activityType.
     */
    private void initData() {
        checkPermission();
        setOnNetWorkListener(this);
        final Intent intent = getIntent();
        activityType = intent.getIntExtra(ACTIVITY_TYPE, ACTIVITY_TYPE_ANSWER);
        converId = intent.getStringExtra(KEY_CONVER_ID);
        description = intent.getStringExtra(KEY_DESCRIPTION);
        startVideo();
      NConversationManager conversationManager=   NSDKMsgUtils.getInstance().getConversationManager();
        // Passes a path built from the thumbnail directory, the MD5 of the icon URL and .jpg,
        // together with the URL itself, and gives nt_cust_serv for both default drawables.
        ImageShow.getInstance(this).DisplayImage(ImageShow.IMAGE_ICON,
                GlobalUtilFactory.getGlobalUtil().picthumbdir + Md5Util.md5(conversationManager.waiterIconUrl) + ".jpg",//头像小头像
                conversationManager.waiterIconUrl, iconImg,
                null, R.drawable.nt_cust_serv, R.drawable.nt_cust_serv, true,null);
        ImageShow.getInstance(this).DisplayImage(ImageShow.IMAGE_GIF,GlobalUtilFactory.getGlobalUtil().picthumbdir
                ,R.drawable.nt_chat_video_waiting_loading,loadingImg);
        kfNameIV.setText(conversationManager.waitername);
        // A null or empty description keeps the hint text from the layout.
        if (!TextUtils.isEmpty(description)){
            hintIv.setText(description);
        }
        ObserverTools.getInstance(ObMsgBean.CHAT_VIDEO).addXNObserver(this, this);

          // The ring loops until onDestroy releases the player.
          mediaPlayer=MediaPlayer.create(this,R.raw.ring);

          mediaPlayer.setLooping(true);

        mediaPlayer.start();

    }

    private void initView() {
        View exitBtn = findViewById(R.id.nt_iv_video_waiting_exit);
        iconImg = (ImageView) findViewById(R.id.nt_iv_video_waiting_kficon);
        hintIv = (TextView) findViewById(R.id.nt_tv_video_waiting_kf_hint);
        kfNameIV = (TextView) findViewById(R.id.nt_tv_video_waiting_kf_name);
        anwserBtn = findViewById(R.id.nt_iv_video_waiting_answer);
        loadingImg= (ImageView)findViewById(R.id.nt_iv_video_waiting_loading);
        anwserBtn.setOnClickListener(this);
        exitBtn.setOnClickListener(this);
    }

    private void startVideo() {
        // In call mode there is nothing to answer, so the answer button is hidden and the outgoing
        // video chat starts right away. Answer mode waits for a tap.
        if (activityType == ACTIVITY_TYPE_CALL) {
            anwserBtn.setVisibility(View.GONE);
            NSDKMsgUtils.getInstance().startChatVideo();
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.nt_activity_video_waiting;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Exit refuses the call before closing. Answer joins the call, opens the call screen and
        // closes this one.
        if (id == R.id.nt_iv_video_waiting_exit) {
                NSDKMsgUtils.getInstance().refuseVideoChat();
                finish();
        } else if (id == R.id.nt_iv_video_waiting_answer) {
                NSDKMsgUtils.getInstance().jionVideoChat();
                ChatVideoActivity.startActivity(this);
               finish();
        }
    }

    private void permissionFail() {
        ToastUtil.getInstance().showMessage(context, context.getResources().getString(R.string.xn_toast_videoauthority));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the CHAT_VIDEO observers through deleteObservers, then releases the ring player
        // created in initData.
        ObserverTools.getInstance(ObMsgBean.CHAT_VIDEO).deleteObservers();

        mediaPlayer.release();

    }

    @Override
    public void onERROR() {
        // Network errors and a switch to mobile data both rerun checkNet. Wi-Fi needs no action.
        checkNet();
    }

    @Override
    public void onMOBILE() {
        checkNet();
    }

    @Override
    public void onWIFI() {

    }


    @Override
    public void onNext(int what, Object... args) {
        // Event 1 opens the call screen and falls into case 5, which only closes this screen.
        // Event 4 takes args[0] as a message, shows it as a toast, passes it to showRightTextMsg,
        // and closes. Missing or null args throw inside the runnable and are ignored.
        switch (what) {
            case 1:
                ChatVideoActivity.startActivity(this);
                // falls through: the waiting screen closes as well
            case 5:
                finish();
                break;
            case 4:
                final Object[] msg = args;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String message = msg[0].toString();
                            // Uses the application context, because finish() runs right after the
                            // runnable is posted.
                            ToastUtil.getInstance().showMessage(GlobalUtilFactory.appContext, message);
                            NSDKMsgUtils.getInstance().showRightTextMsg(message, 2);
                        } catch (Exception e) {

                        }
                    }
                });
                finish();
                break;
            default:
                break;
        }
    }
}
