/*
 * Item view backed by nt_chatting_item_msg_text_left; BaseView inflates it and tags the view with
 * its id.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;

import cn.lorrolor.newchatwindow.adapter.MsgTools;

import com.lorrolor.xnchatui.R;

/**
 * 描述：左侧文字布局
 */

public class LeftTextView extends BaseView {
    public LeftTextView(Context context) {
        super(context);
    }

    public LeftTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * msgTools is set by BaseView before inflation only through this constructor; views built any
     * other way keep it null.
     */
    public LeftTextView(Context context, MsgTools msgTools) {
        super(context, msgTools);
    }

    @Override
    protected int initLayout() {
        return R.layout.nt_chatting_item_msg_text_left;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }
}
