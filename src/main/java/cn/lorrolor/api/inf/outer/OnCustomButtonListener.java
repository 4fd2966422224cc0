package cn.lorrolor.api.inf.outer;

import android.view.View;

/** Host hook: a button of its own in the chat window's title bar. */
public interface OnCustomButtonListener {
    /** the image of the button, 0 for the default */
    int setButtonSrc();

    View.OnClickListener setOnButtonClickListener();

    boolean isHideExitButton();
}
