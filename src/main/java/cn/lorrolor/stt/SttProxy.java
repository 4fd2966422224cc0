package cn.lorrolor.stt;

/**
 * The speech recogniser of the input bar. The third-party recognition service it would wrap cannot
 * be had here, so there is none: callers hide their speech-to-text entries.
 */
public class SttProxy {

    /** The recogniser, or null when none is present. */
    public static ISttPresenter kernal() {
        return null;
    }
}
