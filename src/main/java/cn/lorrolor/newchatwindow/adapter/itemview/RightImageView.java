/*
 * Item view for nt_chatting_item_msg_image_right, inflated into this view by the BaseView
 * constructors.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;

import cn.lorrolor.newchatwindow.adapter.MsgTools;

import com.lorrolor.xnchatui.R;

/**
 * 描述：右侧发送的图片
 */

public class RightImageView extends BaseView {
    public RightImageView(Context context) {
        super(context);
    }

    public RightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor gives the view a MsgTools, stored before onCreate runs; the other
     * constructors leave it null.
     */
    public RightImageView(Context context, MsgTools msgTools) {
        super(context, msgTools);
    }

    @Override
    protected int initLayout() {
        return R.layout.nt_chatting_item_msg_image_right;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }
}
