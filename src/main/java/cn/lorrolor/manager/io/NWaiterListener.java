package cn.lorrolor.manager.io;

/** Callbacks of the agent app: IM link state and every raw incoming message. */
public interface NWaiterListener {
    void onIMConnectStatus(boolean connected, int status);

    void onReceiveMsg(String msg);
}
