package cn.lorrolor.chatoperator.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/** What the chat window asks of its input bar. */
public interface IChatControl {
    void init(FragmentActivity activity, View viewOfEditTalk);

    boolean hasFinishedInit();

    void updateConfig();

    void refreshRobotStatus();

    void refreshEvaluateFunction(boolean isFromEvaluate);

    void setNavigationbar(String title, String subtitlte);

    String getTextFromEdit();

    void setTextToEdit(String lastText);

    boolean isHide();

    boolean hide();

    /** a touch outside the input bar */
    void onOutClick();

    void destroy();
}
