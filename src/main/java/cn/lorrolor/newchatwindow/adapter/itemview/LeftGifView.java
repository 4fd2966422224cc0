/*
 * Item view whose children come from nt_chatting_item_msg_gif_left, inflated by BaseView whichever
 * constructor is used.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;

import cn.lorrolor.newchatwindow.adapter.MsgTools;

import com.lorrolor.xnchatui.R;

public class LeftGifView extends BaseView {
    public LeftGifView(Context context) {
        super(context);
    }
    public LeftGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LeftGifView(Context context, MsgTools msgTools) {
        super(context, msgTools);
    }

    @Override
    protected int initLayout() {
        return R.layout.nt_chatting_item_msg_gif_left;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }
}
