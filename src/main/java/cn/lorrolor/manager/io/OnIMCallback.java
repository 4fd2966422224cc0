package cn.lorrolor.manager.io;

/** Login state of the IM client (see NIMLogicManager's STATUS_ constants). */
public interface OnIMCallback {
    void onLoginStatus(String siteid, int status);
}
