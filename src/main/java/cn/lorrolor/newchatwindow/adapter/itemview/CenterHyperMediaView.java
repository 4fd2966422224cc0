/*
 * Chat item view built from the nt_chatting_item_msg_centerhyper layout; every constructor defers
 * to BaseView, which inflates that layout into this view and tags it with the same id.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;

import cn.lorrolor.newchatwindow.adapter.MsgTools;

import com.lorrolor.xnchatui.R;

public class CenterHyperMediaView extends BaseView {
    public CenterHyperMediaView(Context context) {
        super(context);
    }
    public CenterHyperMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterHyperMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CenterHyperMediaView(Context context, MsgTools msgTools) {
        super(context, msgTools);
    }

    @Override
    protected int initLayout() {
        // BaseView.onCreate calls this twice, once for inflate and once for setTag, so it must
        // keep returning the same id.
        return R.layout.nt_chatting_item_msg_centerhyper;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }
}
