/*
 * Holds a center chat row whose hypermedia content is shown in a new SafeWebView created by each
 * setData. For a new message, the web view starts invisible and a preview is shown. Every layout
 * change of the web view, except one with a right edge of 1, restarts a 1000 ms timer. When the
 * timer fires, onTimeEnd stops the preview and slides the web view in unless addWebView already
 * marked it rendered. It then posts tag 1002 to CHAT_ADAPTER for new messages and detaches the
 * layout listener.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.lorrolor.hypermedia.NHyperMsg;
import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftPreviewView;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.entity.ObMsgBean;

import com.baidu.security.api.webview.SafeWebView;
import com.lorrolor.nttools.CountdownTimer;
import com.lorrolor.xnchatui.R;

public class CenterHyperMediaHolder extends BaseHolder implements View.OnLayoutChangeListener, CountdownTimer.TimeEndListener {

    /**
     * Per holder, so each center row tracks its own render state. A setData on this holder resets
     * it.
     */
    private volatile boolean isRender = false;
    public LinearLayout ll_center_webview;
    private SafeWebView wv_center;
    private CountdownTimer xnTimer;
    private NMsg centerHyperEntity;
    private NHyperMsg nHyperMsg;
    /**
     * Copied from the entity in setData and cleared by addWebView, so a supplied web view
     * suppresses the 1002 post.
     */
    boolean isNewMsg;
    private LeftPreviewView preview;
    private LeftPreviewHolder leftPreviewHolder;


    public CenterHyperMediaHolder(View layout, MsgTools msgTools) {
        super(layout, msgTools);
    }

    private void startAnimal() {
        //  alpha(透明度)、scaleX、scaleY、translationY和rotation
        PropertyValuesHolder pro1 = PropertyValuesHolder.ofFloat("translationY", wv_center.getHeight() / 4, 0);
        // Four alpha keyframes that are spread evenly over the 400 ms.
        PropertyValuesHolder pro2 = PropertyValuesHolder.ofFloat("alpha", 0f, 0.2f, 0.4f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(wv_center, pro1, pro2);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // setData left a new message's web view INVISIBLE, so it is shown once the slide
                // begins.
                wv_center.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setDuration(400).start();
    }


    /*
*添加超媒体view
* */
    public void addWebView(WebView webView) {
        // Marks the row as rendered so that a pending onTimeEnd skips the entry animation.
        isRender = true;
        isNewMsg = false;
        preview.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // A View can have only one parent, and addView on a view that still has a parent throws
        // IllegalStateException. All children of the old parent are removed, not only this one.
        ViewGroup viewGroup = ((ViewGroup) webView.getParent());
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        ll_center_webview.addView(webView);
    }


    @Override
    public void initView(View view) {
        ll_center_webview = (LinearLayout) view.findViewById(R.id.ll_center_webview);
        preview = (LeftPreviewView) view.findViewById(R.id.preview);
        // The preview holder is built here because BaseHolder has already stored msgTools.
        leftPreviewHolder = new LeftPreviewHolder(preview, msgTools);
        xnTimer = new CountdownTimer();

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right != 1) {
            // The timer is restarted with this holder as the listener on each qualifying change,
            // so onTimeEnd follows the latest layout.
            xnTimer.restart(1000, this);
        }
    }

    @Override
    public void onTimeEnd() {
        // Failures are printed. Before any setData, wv_center is null and the rest is skipped.
        try {
            if (leftPreviewHolder != null) {
                leftPreviewHolder.stop();
            }
            if (!isRender) {
                startAnimal();
            }
            if (isNewMsg)
                ObserverTools.getInstance(ObMsgBean.CHAT_ADAPTER).setMsg(1002, true);

            // The listener detaches itself so that later layouts of the same web view do not rearm
            // the timer.
            wv_center.removeOnLayoutChangeListener(this);

            xnTimer.stop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public WebView setData(NMsg entity) {
        // Holders are reused, so the flag is reset for each entity that is bound.
        isRender = false;
        centerHyperEntity = entity;
        // Uses the application context, so the WebView does not hold the activity. A new WebView
        // replaces the previous one on every call.
        ll_center_webview.removeAllViews();
        wv_center = new SafeWebView(context.getApplicationContext());
        ll_center_webview.addView(wv_center);
        isNewMsg = entity.isNewMsg;
        if (isNewMsg) {
            // INVISIBLE keeps the web view in layout, so its layout changes still fire while the
            // preview is shown.
            wv_center.setVisibility(View.INVISIBLE);
            wv_center.addOnLayoutChangeListener(this);
            leftPreviewHolder.setData();
            preview.setVisibility(View.VISIBLE);
        } else {
            wv_center.setVisibility(View.VISIBLE);
            preview.setVisibility(View.GONE);
        }
        try {
            // If NHyperMsg cannot be built, the error is printed and the empty web view is still
            // returned.
            nHyperMsg = new NHyperMsg(wv_center, entity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return wv_center;
    }

}
