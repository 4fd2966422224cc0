package cn.lorrolor.api.inf.outer;

import android.view.View;

/** Host hook: its own view for the goods card of the chat window. */
public interface CustomGoodsUICallback {
    View setCustomUI();
}
