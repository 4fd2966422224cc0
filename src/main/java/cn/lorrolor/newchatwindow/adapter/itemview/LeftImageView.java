/*
 * Item view backed by nt_chatting_item_msg_image_left, inflated into this view by the BaseView
 * constructors.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;

import cn.lorrolor.newchatwindow.adapter.MsgTools;

import com.lorrolor.xnchatui.R;

/**
 * 左侧接收的图片
 */

public class LeftImageView extends BaseView {

    public LeftImageView(Context context) {
        super(context);
    }

    /**
     * The AttributeSet and style arguments reach only LinearLayout; onCreate inflates the same
     * layout whatever attributes are given.
     */
    public LeftImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LeftImageView(Context context, MsgTools msgTools) {
        super(context, msgTools);
    }

    @Override
    protected int initLayout() {
        return R.layout.nt_chatting_item_msg_image_left;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }
}
