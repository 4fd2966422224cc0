package cn.lorrolor.manager.inf.outer;

/** Result of an SDK call that finishes later (init, login, IM login). */
public interface LorrolorCoreCallback {
    void successed();

    void failed(int errorcode);
}
