package cn.lorrolor.api.inf.outer;

/** Host hook: the chat window's back button was pressed. */
public interface OnBackBtnClickListener {
    void OnBackBtnClick();
}
