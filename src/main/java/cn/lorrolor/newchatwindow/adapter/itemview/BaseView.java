/*
 * Base for chat message item views. Each subclass supplies a layout resource through initLayout,
 * and every constructor calls onCreate, which inflates that layout into this LinearLayout, tags
 * the view with the same id and fetches the shared GlobalUtil. The owning holder is attached
 * afterwards through setBaseHolder.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.newchatwindow.adapter.itemholder.BaseHolder;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import com.lorrolor.nttools.DensityAdapter;

public abstract class BaseView extends LinearLayout {

    public Context context;
    private BaseHolder baseHolder;

    protected abstract int initLayout();

    public MsgTools msgTools;

    public void onCreate(Context context) {
        this.context = context;
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) context;
        DensityAdapter.adaptDensity(activity, activity.getApplication());
        LayoutInflater.from(context).inflate(initLayout(), this);
        // The tag holds the same resource id passed to inflate, boxed as an Integer.
        setTag(initLayout());
        globalUtil = GlobalUtilFactory.getGlobalUtil();
    }

    public GlobalUtil globalUtil;

    public BaseView(Context context) {
        super(context);
        onCreate(context);
    }

    public BaseHolder getBaseHolder() {
        return baseHolder;
    }

    public void setBaseHolder(BaseHolder baseHolder) {
        this.baseHolder = baseHolder;
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(context);
    }

    public BaseView(Context context, MsgTools msgTools) {
        super(context);
        // msgTools is assigned before onCreate, so it is already set while onCreate runs; the
        // other three constructors leave it null.
        this.msgTools = msgTools;
        onCreate(context);
    }
}
