/*
 * Keeps a registry of hypermedia bubble views added to one RelativeLayout, keyed by message id,
 * together with the layout listener attached to each view. addView records every message id, but
 * it builds a view only for message type 15 at position 0. Each later layout of that view is
 * published to CHAT_BUBBLE observers as tag 1005 with the id and the view. setContent must run
 * before addView or deleteRelationView, and clean empties the registry and drops the layout and
 * context.
 */
package cn.lorrolor.newchatwindow.adapter.bubble;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import cn.lorrolor.newchatwindow.adapter.itemview.BaseView;
import cn.lorrolor.newchatwindow.adapter.itemview.CenterHyperMediaView;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftHyperMediaView;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.entity.ObMsgBean;

import java.util.ArrayList;
import java.util.HashMap;

public class BubbleTool {

    private Context context;
    private RelativeLayout content;
    private HashMap<String, BaseView> bubbleViews = new HashMap<>();
    private HashMap<String, View.OnLayoutChangeListener> bubbleListeners = new HashMap<>();
    private ArrayList<String> msgIds = new ArrayList<>();


    /**
     * Reverse lookup from a view to its message id: a linear scan of the map using equals. Returns
     * null once the view has been deleted from the map.
     */
    private String containsValue(View bubble) {
        for (String msgID : bubbleViews.keySet()) {
            if (bubbleViews.get(msgID).equals(bubble)) {
                return msgID;
            }
        }
        return null;
    }


    public BaseView addView(NMsg entity) {

        // The entity's position is used as the bubble kind; 0 is the only value that produces a
        // view.
        int chatBubbleType = entity.position;
        // Recorded before any check, so hasMsgB is true even when no view is built. The list
        // allows duplicates.
        msgIds.add(entity.msgID);
        BaseView bubble = null;
        if (entity.msgType == 15) {

            // The method returns here with no view, but the id stays in msgIds.
            if (chatBubbleType != 0)
                return null;

            View.OnLayoutChangeListener listener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // A layout whose right edge is exactly 1 is not published; every other layout
                    // pass is.
                    if (right != 1) {
                        // The id is looked up from the view at event time, so a view already
                        // removed through deleteRelationView stops posting.
                        String msgID = containsValue(view);
                        if (msgID != null) {
                            ObserverTools.getInstance(ObMsgBean.CHAT_BUBBLE).setMsg(1005,
                                    msgID, bubbleViews.get(msgID));
                        }
                    }
                }
            };

            if (entity.msgType == 15) {
                if (chatBubbleType == 0) {
                    bubble = new LeftHyperMediaView(context);
                } else {
                    bubble = new CenterHyperMediaView(context);
                }
            }

            // The listener is attached before the view joins the layout, so the first layout pass
            // is already reported.
            bubble.addOnLayoutChangeListener(listener);
            content.addView(bubble);
            bubbleViews.put(entity.msgID, bubble);
            bubbleListeners.put(entity.msgID, listener);
        }
        return bubble;
    }

    public void removeMsg(String msgID) {
        // ArrayList.remove drops only the first equal entry; bubble views and listeners are not
        // touched.
        msgIds.remove(msgID);
    }

    /**
     * Checks only the recorded id list, not whether a view exists.
     */
    public boolean hasMsgB(NMsg entity) {
        return msgIds.contains(entity.msgID);
    }

    public void deleteRelationView(String id) {
        try {
            // A missing id throws here and the exception is swallowed. The listener entry is
            // dropped together with the view.
            bubbleViews.get(id).removeOnLayoutChangeListener(bubbleListeners.get(id));
            content.removeView(bubbleViews.get(id));
            bubbleViews.remove(id);
            bubbleListeners.remove(id);
        } catch (Exception e) {
        }
    }

    public void deleteRelation(Context context, ObserverTools.OnObserverToolListener observerToolListener, String id) {
        // Unregisters the given listener from the CHAT_BUBBLE channel for this context.
        ObserverTools.getInstance(ObMsgBean.CHAT_BUBBLE).disposeObserver(context, observerToolListener);
    }

    /**
     * Returns the view already built for this message, or null if none was built.
     */
    public BaseView checkNewMsg(NMsg entity) {
        if (bubbleViews.containsKey(entity.msgID)) {
            return bubbleViews.get(entity.msgID);
        }
        return null;
    }

    /**
     * content becomes null, so setContent is needed again before any further addView or delete.
     * bubbleListeners is cleared here as well.
     */
    public void clean() {
        content.removeAllViews();
        content = null;
        bubbleViews.clear();
        bubbleListeners.clear();
        msgIds.clear();
        context = null;
    }

    public void setContent(Context context, RelativeLayout content) {
        this.content = content;
        this.context = context;
    }
}
