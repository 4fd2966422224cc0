package cn.lorrolor.manager.io;

/** A change of the IM life-cycle state, with whether the link is up. */
public interface OnImStatusChangeListener {
    void onImStatus(boolean connect, int status);
}
