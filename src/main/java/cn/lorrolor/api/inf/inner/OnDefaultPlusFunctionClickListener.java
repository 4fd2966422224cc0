package cn.lorrolor.api.inf.inner;

/** The input bar's handler of the built-in plus-panel functions (album, camera, video...). */
public interface OnDefaultPlusFunctionClickListener {
    void onDefaultPlusFunctionClick(String functionName);
}
