package cn.lorrolor.api.inf.outer;

/** Host hook: a hyper-media message carries data for the host. */
public interface OnHyperUrlListener {
    void OnOpenHyperUrl(String json);
}
