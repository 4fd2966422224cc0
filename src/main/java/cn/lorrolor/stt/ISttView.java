package cn.lorrolor.stt;

/** What a speech recogniser tells the view listening to it. */
public interface ISttView {
    void onInit(int code);

    void onBeginOfSpeech();

    void onVolumeChanged(int volume);

    void onResult(String result, boolean isLast);

    void onEndOfSpeech();

    void onError(int errorCode);

    void onLost();

    /** the recogniser was destroyed */
    void onIFlyDestroy();
}
