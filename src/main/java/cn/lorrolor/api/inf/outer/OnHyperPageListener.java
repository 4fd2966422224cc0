package cn.lorrolor.api.inf.outer;

/** Host hook: a hyper-media page asks to open one of the host's pages. */
public interface OnHyperPageListener {
    void OnOpenHyperPage(String message);
}
