/*
 * Item view backed by nt_chatting_item_msg_pic_text_left; all setup is inherited from BaseView.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;

import cn.lorrolor.newchatwindow.adapter.MsgTools;

import com.lorrolor.xnchatui.R;

public class LeftPicTextView extends BaseView {
    public LeftPicTextView(Context context) {
        super(context);
    }

    public LeftPicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftPicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LeftPicTextView(Context context, MsgTools msgTools) {
        super(context, msgTools);
    }

    @Override
    protected int initLayout() {
        // Read twice by BaseView.onCreate, for inflation and for the view tag, so the returned id
        // must not change between calls.
        return R.layout.nt_chatting_item_msg_pic_text_left;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }
}
