/*
 * Item view for the nt_chatting_item_msg_preview layout, inflated and tagged by BaseView at
 * construction.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;

import cn.lorrolor.newchatwindow.adapter.MsgTools;

import com.lorrolor.xnchatui.R;

public class LeftPreviewView extends BaseView {
    public LeftPreviewView(Context context) {
        super(context);
    }

    public LeftPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LeftPreviewView(Context context, MsgTools msgTools) {
        super(context, msgTools);
    }

    @Override
    protected int initLayout() {
        return R.layout.nt_chatting_item_msg_preview;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }
}
