package cn.lorrolor.api.inf.outer;

/** Host hook: a link in a message was tapped; true when the host has handled it. */
public interface OnUrlClickListener {
    boolean onUrlClick(String url);
}
