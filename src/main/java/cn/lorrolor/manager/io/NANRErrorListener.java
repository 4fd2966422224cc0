package cn.lorrolor.manager.io;

/** Told when the agent app's watchdog sees the main thread stuck. */
public interface NANRErrorListener {
    void handleAnrError();
}
