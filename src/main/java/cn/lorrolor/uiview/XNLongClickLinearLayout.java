package cn.lorrolor.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The content area of a picture-and-text message, which takes long presses. */
public class XNLongClickLinearLayout extends LinearLayout {

    public XNLongClickLinearLayout(Context context) {
        super(context);
    }

    public XNLongClickLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLongClickable(true);
    }
}
