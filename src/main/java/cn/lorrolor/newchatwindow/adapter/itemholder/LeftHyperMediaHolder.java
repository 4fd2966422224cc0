/*
 * Holds a left-side hypermedia row. setData places a new SafeWebView in ll_left_webview, loads the
 * entity through NHyperMsg when hyperhtml is non-empty, and watches the container's layout. Layout
 * changes whose right edge is not RIGHT_TEXT restart a 1000 ms timer. A CHAT_BUBBLE tag 1005 event
 * for this message restarts a 500 ms timer, but only when the bubble size has changed. When either
 * timer fires, onTimeEnd posts tag 1002 with the message id to CHAT_ADAPTER and detaches the
 * layout listener. Bubble's onNext posts the same message. setData must run before any of these
 * callbacks, since each reads leftHyperEntity.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lorrolor.hypermedia.NHyperMsg;
import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.newchatwindow.adapter.bubble.Bubble;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftHyperMediaView;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftPreviewView;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.entity.ObMsgBean;

import com.baidu.security.api.webview.SafeWebView;
import com.lorrolor.nttools.CountdownTimer;
import com.lorrolor.xnchatui.R;

public class LeftHyperMediaHolder extends BaseHolder implements View.OnLayoutChangeListener, Bubble.OnNextListener, ObserverTools.OnObserverToolListener, CountdownTimer.TimeEndListener {

    /**
     * Layout changes are compared with this right-edge value; a right edge of 1 does not restart
     * the timer.
     */
    private static final int RIGHT_TEXT = 1;

    public LinearLayout ll_left_webview;
    public SafeWebView wv_left;
    /**
     * Set from the entity in setData and cleared by addWebView; nothing shown here reads it.
     */
    boolean isNewMsg;
    private NMsg leftHyperEntity;
    private CountdownTimer xnTimer;
    private Bubble bubble;
    public TextView tvUname;
    /**
     * The last size seen from a 1005 event, starting at 0. For example, 0×0 then 600×300 restarts
     * the timer, and a second 600×300 event is ignored.
     */
    private int lastW;
    private int lastH;
    private LeftPreviewView preview;
    private LeftPreviewHolder leftPreviewHolder;

    public LeftHyperMediaHolder(View layout, MsgTools msgTools) {
        super(layout, msgTools);
    }

    /*
*添加超媒体view
* */
    public void addWebView(WebView webView) {
        // The supplied view replaces the current content, and the preview is hidden.
        isNewMsg = false;
        preview.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // A View can have only one parent, so the web view is taken out of its old container
        // first.
        ViewGroup viewGroup = ((ViewGroup) webView.getParent());
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        ll_left_webview.removeAllViews();
        ll_left_webview.addView(webView);
    }

    /*
* layout初始化
* */
    @Override
    public void initView(View view) {
        tvUname = (TextView) view.findViewById(R.id.l_text_uname);
        preview = (LeftPreviewView) view.findViewById(R.id.preview);
        leftPreviewHolder = new LeftPreviewHolder(preview, msgTools);
        ll_left_webview = (LinearLayout) view.findViewById(R.id.ll_left_webview);
        bubble = new Bubble(context);
        xnTimer = new CountdownTimer();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right != RIGHT_TEXT) {
            xnTimer.restart(1000, this);
        }
    }

    @Override
    public void onTimeEnd() {
        // The timer is stopped before the message is posted, so one countdown yields one post.
        xnTimer.stop();
        // The listener was added to ll_left_webview, so it is detached from there.
        ll_left_webview.removeOnLayoutChangeListener(this);
        ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER).setMsg(1002, leftHyperEntity.msgID);
    }

    /**
     * Each call discards the previous web view and builds a new one on the application context, so
     * the web view does not hold the activity.
     */
    public WebView setData(NMsg entity) {
        leftHyperEntity = entity;
        isNewMsg = entity.isNewMsg;
        ll_left_webview.removeAllViews();
        wv_left = new SafeWebView(context.getApplicationContext());
        ll_left_webview.addView(wv_left);
        // The listener is attached on every bind because onTimeEnd removes it.
        ll_left_webview.addOnLayoutChangeListener(this);
        ll_left_webview.setVisibility(View.VISIBLE);
        preview.setVisibility(View.GONE);
        // With empty hyperhtml, the returned web view stays blank.
        if (!TextUtils.isEmpty(entity.hyperhtml)) {
            new NHyperMsg(wv_left, entity);
        }
        return wv_left;

    }

    @Override
    public void onNext() {
        ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER).setMsg(1002, leftHyperEntity.msgID);
    }

    @Override
    public void onNext(int tag, Object... objects) {
        switch (tag) {
            case 1005:
                // BubbleTool's listener posts the message id first and its LeftHyperMediaView
                // second. Events for other messages fall through.
                if (objects[0].equals(leftHyperEntity.msgID)) {
                    LeftHyperMediaView hyperView = (LeftHyperMediaView) objects[1];
                    int tempW = hyperView.getWidth();
                    int tempH = hyperView.getHeight();
                    if (tempW == lastW && tempH == lastH)
                        return;
                    lastW = tempW;
                    lastH = tempH;
                    // This restart uses a shorter 500 ms delay than the layout path and shares the
                    // same timer.
                    xnTimer.restart(500, this);
                }
                break;
        }
    }

}
