/*
 * Item view for the nt_chatting_item_msg_left_file layout; construction, inflation and tagging all
 * happen in BaseView.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;

import cn.lorrolor.newchatwindow.adapter.MsgTools;

import com.lorrolor.xnchatui.R;

public class LeftFileView extends BaseView {
    public LeftFileView(Context context) {
        super(context);
    }

    public LeftFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftFileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LeftFileView(Context context, MsgTools msgTools) {
        super(context, msgTools);
    }

    @Override
    protected int initLayout() {
        return R.layout.nt_chatting_item_msg_left_file;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }
}
