/*
 * Base RecyclerView holder for chat rows: it keeps MsgTools, the layout and its context, links the
 * layout view back to this holder, then calls initView. initView runs inside this constructor,
 * before a subclass's field initializers, so a subclass field that initView assigns and that also
 * has an initializer is overwritten.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.newchatwindow.adapter.itemview.BaseView;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

public abstract class BaseHolder extends RecyclerView.ViewHolder {
    public Context context;
    public MsgTools msgTools;
    public View layout;
    public GlobalUtil globalUtil;


    public BaseHolder(View layout, MsgTools msgTools) {
        super(layout);
        this.msgTools = msgTools;
        this.context = layout.getContext();
        this.layout = layout;
        globalUtil = GlobalUtilFactory.getGlobalUtil();

        // 让布局持有当前holder
        ((BaseView) layout).setBaseHolder(this);

        // msgTools and context are assigned before this call, so an overriding initView can
        // already use them.
        initView(layout);
    }




    /*
    * 获得layout
    * */
    public View getLayout() {
        return this.layout;
    }

    protected void initView(View holderView) {
        layout = holderView;
    }

    public void setMsgTools(MsgTools msgTools) {
        this.msgTools = msgTools;
    }


}
