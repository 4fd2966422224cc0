/*
 * Item view backed by nt_chatting_item_msg_gif_right; every constructor hands off to BaseView to
 * inflate it.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;

import cn.lorrolor.newchatwindow.adapter.MsgTools;

import com.lorrolor.xnchatui.R;

public class RightGifView extends BaseView {
    public RightGifView(Context context) {
        super(context);
    }

    public RightGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RightGifView(Context context, MsgTools msgTools) {
        super(context, msgTools);
    }

    @Override
    protected int initLayout() {
        return R.layout.nt_chatting_item_msg_gif_right;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }
}
