/*
 * Item view backed by nt_chatting_item_msg_voice_right; all setup comes from BaseView.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.content.Context;
import android.util.AttributeSet;

import cn.lorrolor.newchatwindow.adapter.MsgTools;

import com.lorrolor.xnchatui.R;

public class RightVoiceView extends BaseView {
    public RightVoiceView(Context context) {
        super(context);
    }

    public RightVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RightVoiceView(Context context, MsgTools msgTools) {
        super(context, msgTools);
    }

    @Override
    protected int initLayout() {
        // Called twice during BaseView.onCreate, once to inflate and once to tag, so it must
        // return the same id each time.
        return R.layout.nt_chatting_item_msg_voice_right;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }
}
