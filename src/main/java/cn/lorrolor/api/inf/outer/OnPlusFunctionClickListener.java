package cn.lorrolor.api.inf.outer;

/** Host hook: a function of the plus panel was chosen. */
public interface OnPlusFunctionClickListener {
    void onPlusFunctionClick(String functionName);
}
