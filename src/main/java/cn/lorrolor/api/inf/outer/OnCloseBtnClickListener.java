package cn.lorrolor.api.inf.outer;

/** Host hook: the chat window's close button was pressed. */
public interface OnCloseBtnClickListener {
    void OnCloseBtnClick();
}
