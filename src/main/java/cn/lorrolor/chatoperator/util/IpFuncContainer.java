package cn.lorrolor.chatoperator.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The input bar's extension area: as high as it is told (the keyboard's height, or 0 when closed). */
public class IpFuncContainer extends FrameLayout {

    public IpFuncContainer(Context context) {
        super(context);
    }

    public IpFuncContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTargetHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            setLayoutParams(params);
        }
    }
}
