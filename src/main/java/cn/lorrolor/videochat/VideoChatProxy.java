package cn.lorrolor.videochat;

import android.content.Context;
import android.widget.FrameLayout;

import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.imfsm.NBusinessConditionQuerier;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.entity.ObMsgBean;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A video call with an agent, in the channel named by the call's task id. The call runs here: its
 * time is told every second on {@link ObMsgBean#CHAT_VIDEO_TIME} (2, with the seconds), and
 * leaving it tells the agent over IM (with the call's length), the screens (3) and the call screen
 * that the other side is gone, as the engine tells it when the agent leaves (his hang-up comes
 * over IM and leaves the call here). The real-time audio/video engine its media would go through
 * cannot be had here, so no media flows: the video containers stay empty, the camera and
 * microphone switches change nothing and the engine never reports the agent's video.
 */
public class VideoChatProxy {
    private static final VideoChatProxy INSTANCE = new VideoChatProxy();
    private String channel;
    private long startMillis;
    private Timer ticker;
    private IChatVideoStatusChangeListener listener;

    public static VideoChatProxy getInstance() {
        return INSTANCE;
    }

    /** The call screen, told when the call ends. */
    public synchronized void init(Context context, IChatVideoStatusChangeListener listener) {
        this.listener = listener;
    }

    public synchronized void joinChannel(String channelKey) {
        if (channel == null) {
            channel = channelKey;
            startMillis = System.currentTimeMillis();
            NBusinessConditionQuerier.updateVideoChattingStatus(true);
            ticker = new Timer(true);
            ticker.schedule(new TimerTask() {
                @Override
                public void run() {
                    ObserverTools.getInstance(ObMsgBean.CHAT_VIDEO_TIME).setMsg(2, getChatVideoTime());
                }
            }, 1000, 1000);
        }
    }

    /** Leaves the call running, if any. */
    public void levelChannel() {
        int seconds;
        IChatVideoStatusChangeListener screen;
        synchronized (this) {
            if (channel == null) {
                return;
            }
            seconds = getChatVideoTime();
            ticker.cancel();
            channel = null;
            startMillis = 0;
            NBusinessConditionQuerier.updateVideoChattingStatus(false);
            screen = listener;
        }
        NSDKMsgUtils.getInstance().leaveVideoChat(SDKCoreManager.getInstance().getNtid(), seconds);
        ObserverTools.getInstance(ObMsgBean.CHAT_VIDEO_TIME).setMsg(3);
        if (screen != null) {
            screen.onUserOffline(0, 0);
        }
    }

    public synchronized boolean isStarting() {
        return channel != null;
    }

    /** Seconds since the call started, 0 when none runs. */
    public synchronized int getChatVideoTime() {
        return channel == null ? 0 : (int) ((System.currentTimeMillis() - startMillis) / 1000);
    }

    public void setupLocalVideo(Context context, FrameLayout container) {
    }

    public void setupRemoteVideo(Context context, FrameLayout container) {
    }

    public void muteLocalAudioStream(boolean muted) {
    }

    public void muteLocalVideoStream(boolean muted) {
    }

    public void switchCamera() {
    }

    public synchronized void destroyIChatVideoStatusChangeListener() {
        listener = null;
    }
}
