/*
 * Item view backed by nt_chatting_item_msg_system; all construction work is done by BaseView.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;

import cn.lorrolor.newchatwindow.adapter.MsgTools;

import com.lorrolor.xnchatui.R;

/**
 * 描述：系统消息样式布局
 */

public class NSystemMsgView extends BaseView {
    public NSystemMsgView(Context context) {
        super(context);
    }

    /**
     * The attributes go only to LinearLayout; the inflated layout is the same for every
     * constructor.
     */
    public NSystemMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NSystemMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NSystemMsgView(Context context, MsgTools msgTools) {
        super(context, msgTools);
    }

    @Override
    protected int initLayout() {
        return R.layout.nt_chatting_item_msg_system;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }
}
