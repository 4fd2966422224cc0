/*
 * Runs the in-call screen of a video chat. onCreate binds the views and moves the local preview
 * container out of the layout into a draggable FloatingWindow. It then joins the channel named by
 * the global videoTaskId through the VideoChatProxy singleton, which gets this activity as its
 * status listener for remote video, mute, offline and network events. Camera and microphone
 * toggles write their state into the shared NConversationManager, and initData reads it back when
 * the proxy reports a call already starting, so the screen can be reopened mid-call. A
 * CHAT_VIDEO_TIME observer refreshes the elapsed-time label.
 */
package cn.lorrolor.chatvideo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lorrolor.api.Lorrolor;
import cn.lorrolor.api.impl.XNSDKUICore;
import cn.lorrolor.base.NBaseActivity;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.entity.ObMsgBean;
import cn.lorrolor.utils.permisions.PermisionUtils;
import cn.lorrolor.videochat.IChatVideoStatusChangeListener;
import cn.lorrolor.videochat.VideoChatProxy;

import com.lorrolor.nttools.TimeFormatter;
import com.lorrolor.nttools.ToastUtil;
import com.lorrolor.nttools.ScreenUtils;
import com.lorrolor.xnchatui.R;

public class ChatVideoActivity extends NBaseActivity
        implements View.OnClickListener,
        View.OnTouchListener,
        ObserverTools.OnObserverToolListener,IChatVideoStatusChangeListener {

    /**
     * Starts the screen with no extras. All call state comes from singletons read in initData, so
     * the caller only needs a context.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ChatVideoActivity.class));
    }

    /**
     * Legacy camera used only by lightSwitch below API 23. It is opened lazily, then released and
     * set back to null when the torch is turned off.
     */
    private   Camera m_Camera =null;
    private FrameLayout localContainer, remoteContainer;
    private CameraManager manager;
    private TextView reversCameraTv, timeTv, kfName;

    private  TextView     cameraChangeTv;
    private View bottomParent, bottomParent2;
    private NConversationManager conversationManager;
    private ViewGroup nt_base_layout;

    /**
     * Window that hosts localContainer after initView has detached it from the activity layout.
     */
    private FloatingWindow floatingView;
    /**
     * Proxy singleton cached in initData and cleared in onDestroy after the status listener is
     * detached.
     */
    private  VideoChatProxy  instance;
    private TextView voiceChangeTv;
    /**
     * Pending auto-hide task, kept so the next hideBottomButton call can cancel it before posting
     * a new one.
     */
    private Runnable hideBottomRunnable;

    /**
     * Requests camera, storage, audio and phone-state permissions, passing 200 to setPermissions,
     * when running on API 23 or newer, or when cameraIsCanUse is true and checkAudioPermission is
     * false. In every other case it goes straight to permissionFail, which toasts and closes the
     * screen. A setPermissions result of 50002 is handled the same way.
     */
    private void checkPersimission() {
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
        }
    }

    private void hideBottomButton() {
        // Hides both control bars 5 seconds after the last show; each call cancels the earlier
        // delayed runnable and posts a fresh one.
        bottomParent.removeCallbacks(hideBottomRunnable);
        hideBottomRunnable = new Runnable() {
            @Override
            public void run() {
                bottomParent.setVisibility(View.GONE);
                bottomParent2.setVisibility(View.GONE);
            }
        };
        bottomParent.postDelayed(hideBottomRunnable, 5000);

    }

    /**
     * Must run after initView, because it writes into kfName and both video containers. The proxy
     * is initialised with this activity as its listener before the local preview is attached and
     * the channel is joined.
     */
    private void initData() {
        this.conversationManager = NSDKMsgUtils.getInstance().getConversationManager();
        kfName.setText(conversationManager.waitername);
        String channelKey = GlobalUtilFactory.getGlobalUtil().videoTaskId;
        instance=VideoChatProxy.getInstance();
        instance.init(getApplicationContext(),this);

        instance.setupLocalVideo(this,localContainer);
        instance.joinChannel(channelKey);

        ObserverTools.getInstance(ObMsgBean.CHAT_VIDEO_TIME).addXNObserver(this, this);
       // When the proxy reports a call already starting, the remote view is rebuilt and any stored
       // camera or microphone off state is reapplied. The click handlers toggle, so each one is
       // called once to move its freshly inflated button into the muted state. Otherwise this is a
       // new call, and permissions are checked.
       if(instance.isStarting()) {

           instance.setupRemoteVideo(getBaseContext(), remoteContainer);
           if(!conversationManager.isOpenCamera)
           {
               onLocalVideoMuteClicked(cameraChangeTv);
           }
           if(!conversationManager.isOpenMicrophone)
           {
               onLocalAudioMuteClicked(voiceChangeTv);
           }
       }
       else
       {


           checkPersimission();
       }


    }

    private void initView() {
        remoteContainer = (FrameLayout) findViewById(R.id.remote_video_view_container);
        cameraChangeTv= (TextView) findViewById(R.id.tv_chat_camera_change);
        voiceChangeTv= (TextView) findViewById(R.id.tv_chat_voice_change);
        reversCameraTv= (TextView) findViewById(R.id.tv_chat_revers_camera);
        localContainer = (FrameLayout) findViewById(R.id.local_video_view_container);
        nt_base_layout= (ViewGroup) findViewById(R.id.nt_base_layout);
        kfName = (TextView) findViewById(R.id.tv_chat_video_kf_name);
        bottomParent = findViewById(R.id.ll_bottom_parent);
        bottomParent2 = findViewById(R.id.ll_bottom_parent2);
        timeTv = (TextView) findViewById(R.id.tv_chat_video_time);
        localContainer.setOnClickListener(this);
        remoteContainer.setOnClickListener(this);
        floatingView=new FloatingWindow(this);
        // A view can have only one parent, so localContainer must be removed from the layout
        // before the floating window adds it to the WindowManager.
        nt_base_layout.removeView(localContainer);
        // Floating preview size is 95 by 170 as given to ScreenUtils.dpToPx together with this
        // context.
        floatingView.initFloatWindow(localContainer, ScreenUtils.dpToPx(this,95) ,ScreenUtils.dpToPx(this,170));

        floatingView.showFloatWindow();


        // Starts the first 5-second countdown, so the controls hide even if the user never touches
        // the screen.
        hideBottomButton();
    }

    /**
     * Leaves the channel before finishing. The end-call button and a remote user going offline
     * both close the screen through this path.
     */
    private void leaveVideoChat() {

        instance.levelChannel();
        finish();
    }

    @Override
    protected int initLayout() {
        return R.layout.nt_activity_chat_video;
    }

    @Override
    public void netError() {
        // The proxy reports network errors through the listener, so the toast is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.getInstance().showOrUpdate(ChatVideoActivity.this, getString(R.string.xn_video_net_error));
            }
        });

    }

    public void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {

        try {
            int id = v.getId();
            // Taps on the floating local preview are ignored. Only taps on the remote view reveal
            // the control bars and restart the hide timer.
            if (id == R.id.local_video_view_container) {
                return;
            }
            if (id == R.id.remote_video_view_container) {

                bottomParent.setVisibility(View.VISIBLE);
                bottomParent2.setVisibility(View.VISIBLE);
                hideBottomButton();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initView();
        this.initData();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy. It detaches this screen as the proxy's status listener,
        // removes the time observers registered with this context, and removes the floating
        // preview from the WindowManager.
        if(instance!=null)
        {
            instance.destroyIChatVideoStatusChangeListener();
            instance=null;
        }
        ObserverTools.getInstance(ObMsgBean.CHAT_VIDEO_TIME).deleteContextObservers(this);
        if(floatingView!=null)
        {
            floatingView.destroy();
        }
        super.onDestroy();
    }

    public void onEncCallClicked(View view) {

        leaveVideoChat();
    }

    @Override
    public     int  getVideoProfile()
    {
        // Returns -1 when no custom video profile is configured. Otherwise it returns whatever the
        // configured profile's setVideoProfile returns.
        int  profile=-1;

        if( Lorrolor.getInstance().getCustomVideoProfile()!=null)
        {
            profile= Lorrolor.getInstance().getCustomVideoProfile().setVideoProfile();

        }

        return  profile;
    }

    /**
     * Selected means muted. Example: the first tap on an unselected button selects it, mutes the
     * local audio stream, shows the open-voice label and icon, and stores isOpenMicrophone as
     * false. A second tap reverses all of it.
     */
    public void onLocalAudioMuteClicked(View view) {
        TextView imageView = (TextView) view;

        if (imageView.isSelected()) {
            imageView.setSelected(false);

        } else {
            imageView.setSelected(true);

        }

        instance.muteLocalAudioStream(imageView.isSelected());
        imageView.setText(getString(!imageView.isSelected()?R.string.xn_video_close_voice:R.string.xn_video_open_voice));
        imageView.setCompoundDrawablesWithIntrinsicBounds(0,
                imageView.isSelected()? R.drawable.nt_video_chat_voice_open:R.drawable.nt_video_chat_voice_close
                , 0, 0);
        conversationManager.isOpenMicrophone=!imageView.isSelected();
    }

    public  void onLocalFlashlightClicked(View view)
    {
    }

    /**
     * 是否关闭摄像头
     * @param view
     */
    public  void onLocalVideoMuteClicked(View view) {
        TextView imageView = (TextView) view;

        if (imageView.isSelected()) {
            imageView.setSelected(false);

        } else {
            imageView.setSelected(true);

        }
        // Follows the same rule as the audio toggle: selected means the camera is off, the
        // open-camera label is shown and isOpenCamera is stored as false.
        VideoChatProxy.getInstance().muteLocalVideoStream(imageView.isSelected());
        imageView.setText(getString(imageView.isSelected()?R.string.xn_video_open_camera:R.string.xn_video_close_camera));

        imageView.setCompoundDrawablesWithIntrinsicBounds(0,
                imageView.isSelected()? R.drawable.nt_video_chat_video_open:R.drawable.nt_video_chat_video_close
                , 0, 0);
        // Besides muting the stream, this hides every SurfaceView child of the local preview while
        // the camera is off and shows them again when it is back on.
        for (int i = 0; i < localContainer.getChildCount(); i++) {
            View v = localContainer.getChildAt(i);
            if (v instanceof SurfaceView) {
                v.setVisibility( imageView.isSelected() ? View.GONE : View.VISIBLE);
            }
        }
        conversationManager.isOpenCamera=!imageView.isSelected();
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapse) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The remote surface is set up on the UI thread once the first remote frame has
                // been decoded.
                instance.setupRemoteVideo(getBaseContext(),remoteContainer);
            }
        });
    }

    @Override
    public void onNext(int what, Object... args) {
        switch (what) {

            case 2:

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The time is read from the proxy rather than from the observer arguments.
                        // A value of 0 leaves the label unchanged.
                        int   time= VideoChatProxy.getInstance().getChatVideoTime();
                        if(time!=0){
                            String s =TimeFormatter.formatDuration(time);
                            NLogger.t("声网").i("NtChatAgora   视频时间"+s+time);
                            timeTv.setText(s);
                        }

                    }
                });
                break;

            default:

                break;

        }
    }

    public void onSwitchCameraClicked(View view) {
        instance.switchCamera();
        // Tracks the camera facing as a flag that is flipped on every switch. It is not read back
        // from the camera itself.
        conversationManager.isReversalCamra=!conversationManager.isReversalCamra;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down reveals both control bars and up restarts the 5-second hide timer. Returning false
        // leaves the event available to other handlers.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                bottomParent.setVisibility(View.VISIBLE);
                bottomParent2.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                hideBottomButton();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onUserMuteVideo(final int uid, final boolean muted) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Treats the remote container's first child as the SurfaceView, with the uid it
                // shows stored as an Integer tag. With no child yet, the remote view is set up
                // instead of toggling visibility. A null tag, or a tag for a different uid, leaves
                // the view as it is.
                SurfaceView surfaceView = (SurfaceView) remoteContainer.getChildAt(0);
                if (surfaceView == null) {

                    instance.setupRemoteVideo(getBaseContext(),remoteContainer);
                } else {

                    Object tag = surfaceView.getTag();
                    if(tag!=null) {
                        int id = (Integer) tag;
                        if (id == uid)
                            surfaceView.setVisibility(muted ? View.GONE : View.VISIBLE);
                    }

                }

            }
        });

    }

    @Override
    public void onUserOffline(final int uid, int reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A remote user going offline ends the call: the remote views are cleared, the
                // channel is left and the screen closes.
                remoteContainer.removeAllViews();
                leaveVideoChat();
            }
        });
    }

    private void permissionFail() {

        ToastUtil.getInstance().showMessage(context, context.getResources().getString(R.string.xn_toast_videoauthority));

        finish();
    }

    /**
     * 开关闪光灯
     */
    private   void lightSwitch(boolean isClose)
    {
        // isClose false turns the torch on. Below API 23, the legacy Camera is opened once and set
        // to torch mode with its preview started, for each camera-flash entry the device lists.
        // From API 23, the CameraManager torch for camera id "0" is switched and any exception is
        // printed.
        if(!isClose)
        {
            //open
            if(Build.VERSION.SDK_INT<23)
            {

                FeatureInfo[] list = getPackageManager().getSystemAvailableFeatures();
                for (FeatureInfo f : list) {
                    if (PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {

                        if (m_Camera == null) {
                            m_Camera = Camera.open();
                        }
                        Camera.Parameters mParameters = m_Camera.getParameters();
                        mParameters.setFlashMode("torch");
                        m_Camera.setParameters(mParameters);
                        m_Camera.startPreview();
                    }
                }


            }
            else
            {
                try {
                    manager.setTorchMode( "0",true);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
        else
        {

            if(Build.VERSION.SDK_INT<23)
            {
                // Closing on old APIs stops the preview and releases the camera, then clears the
                // field so a later open acquires it again.
                if (m_Camera != null) {
                    m_Camera.stopPreview();
                    m_Camera.release();
                    m_Camera = null;
                }
       }
            else
            {
                try {
                    manager.setTorchMode( "0",false);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //close
        }
    }
}
