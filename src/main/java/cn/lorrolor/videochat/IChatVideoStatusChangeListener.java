package cn.lorrolor.videochat;

/** What a video call tells its screen. */
public interface IChatVideoStatusChangeListener {
    /** the video profile to call with, -1 for the default */
    int getVideoProfile();

    void netError();

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapse);

    void onUserMuteVideo(int uid, boolean muted);

    void onUserOffline(int uid, int reason);
}
