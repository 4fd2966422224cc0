/*
 * Item view backed by nt_chatting_item_msg_text_right; inflation, tagging and GlobalUtil lookup
 * happen in BaseView.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;

import cn.lorrolor.newchatwindow.adapter.MsgTools;

import com.lorrolor.xnchatui.R;

/**
 * 描述：右侧发送的文字
 */

public class RightTextView extends BaseView {

    public RightTextView(Context context) {
        super(context);
    }

    public RightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RightTextView(Context context, MsgTools msgTools) {
        super(context, msgTools);

    }

    @Override
    protected int initLayout() {
        return R.layout.nt_chatting_item_msg_text_right;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }
}
