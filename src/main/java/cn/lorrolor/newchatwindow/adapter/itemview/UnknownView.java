/*
 * Item view for the nt_chatting_item_msg_unknown layout; construction and inflation are inherited
 * from BaseView.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;

import cn.lorrolor.newchatwindow.adapter.MsgTools;

import com.lorrolor.xnchatui.R;

/**
 * 未知类型的布局
 */

public class UnknownView extends BaseView {

    public UnknownView(Context context) {
        super(context);
    }

    public UnknownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnknownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UnknownView(Context context, MsgTools msgTools) {
        super(context, msgTools);
    }

    @Override
    protected int initLayout() {
        return R.layout.nt_chatting_item_msg_unknown;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }
}
