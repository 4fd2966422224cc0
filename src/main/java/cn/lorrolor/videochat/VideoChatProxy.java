package cn.lorrolor.videochat;

import android.content.Context;
import android.widget.FrameLayout;

import cn.lorrolor.imfsm.NBusinessConditionQuerier;

/**
 * A video call with an agent, in the channel named by the call's task id: whether a call runs,
 * since when. The real-time audio/video engine the
 * call's media would go through cannot be had here, so no media flows: the video containers stay
 * empty, the camera and microphone switches change nothing and the agent is never seen joining.
 */
public class VideoChatProxy {
    private static final VideoChatProxy INSTANCE = new VideoChatProxy();
    private String channel;
    private long startMillis;

    public static VideoChatProxy getInstance() {
        return INSTANCE;
    }

    /** No engine reports to the listener here. */
    public void init(Context context, IChatVideoStatusChangeListener listener) {
    }

    public synchronized void joinChannel(String channelKey) {
        if (channel == null) {
            channel = channelKey;
            startMillis = System.currentTimeMillis();
            NBusinessConditionQuerier.updateVideoChattingStatus(true);
        }
    }

    public synchronized void levelChannel() {
        channel = null;
        startMillis = 0;
        NBusinessConditionQuerier.updateVideoChattingStatus(false);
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

    public void destroyIChatVideoStatusChangeListener() {
    }
}
