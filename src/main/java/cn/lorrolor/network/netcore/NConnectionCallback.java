package cn.lorrolor.network.netcore;

/** Result of opening a connection. */
public interface NConnectionCallback {
    void onSuccessed();

    void onFailed();
}
