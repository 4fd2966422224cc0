/*
 * Turns a list of NMsg into chat rows. getItemViewType picks a row kind from the message's msgType
 * and its superMsgType (0 for system, 2 for the agent's left side, anything else for the visitor's
 * side), and for pictures from whether a path ends in .gif. createHolder builds the matching view
 * and holder, all sharing one MsgTools, and onBindViewHolder hands the message to that holder. The
 * data list belongs to the adapter and is given to MsgTools once, so it is changed in place and
 * never replaced. Bubble templates, the pull list and BubbleTool are optional and used only when
 * set.
 */
package cn.lorrolor.newchatwindow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.lorrolor.newchatwindow.adapter.bubble.BubbleTool;
import cn.lorrolor.newchatwindow.adapter.itemholder.BaseHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.CenterHyperMediaHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftFileHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftHyperMediaHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftImageHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftPicTextHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftPreviewHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftTextHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftVoiceHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.NSystemMsgHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.RightFileHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.RightGifHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.RightImageHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.RightTextHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.RightVideoHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.RightVoiceHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.UnknownHolder;
import cn.lorrolor.newchatwindow.adapter.itemview.BaseView;
import cn.lorrolor.newchatwindow.adapter.itemview.CenterHyperMediaView;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftFileView;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftHyperMediaView;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftImageView;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftPicTextView;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftPreviewView;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftTextView;
import cn.lorrolor.newchatwindow.adapter.itemview.LeftVoiceView;
import cn.lorrolor.newchatwindow.adapter.itemview.NSystemMsgView;
import cn.lorrolor.newchatwindow.adapter.itemview.RightFileView;
import cn.lorrolor.newchatwindow.adapter.itemview.RightGifView;
import cn.lorrolor.newchatwindow.adapter.itemview.RightImageView;
import cn.lorrolor.newchatwindow.adapter.itemview.RightTextView;
import cn.lorrolor.newchatwindow.adapter.itemview.RightVideoView;
import cn.lorrolor.newchatwindow.adapter.itemview.RightVoiceView;
import cn.lorrolor.newchatwindow.adapter.itemview.UnknownView;
import cn.lorrolor.uiview.recyclerview.XNPullRecyclerView;
import cn.lorrolor.utils.entity.NMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the chat window: one row kind per message kind and side (text, picture and text,
 * picture, GIF, voice, video, file, hyper-media, system rows, the typing preview), each made of its
 * item view and holder and filled by the holder.
 */
public class ChatRecyclerAdapter extends RecyclerView.Adapter<BaseHolder> {
    /**
     * Row kinds returned by getItemViewType and built by createHolder. They are this adapter's own
     * numbers, not msgType values; msgType 11 to 17 are mapped onto them below.
     */
    private static final int SYSTEM = 0, LEFT_TEXT = 1, RIGHT_TEXT = 2, LEFT_PIC_TEXT = 3, LEFT_IMAGE = 4,
            RIGHT_IMAGE = 5, RIGHT_GIF = 7, LEFT_VOICE = 8, RIGHT_VOICE = 9, RIGHT_VIDEO = 10,
            LEFT_FILE = 11, RIGHT_FILE = 12, LEFT_HYPER = 13, CENTER_HYPER = 14, PREVIEW = 15, UNKNOWN = 16;
    /** msgType of the typing preview row */
    private static final int PREDICT = 10086;

    private final Context context;
    /**
     * One MsgTools for the whole list, and every view and holder is built with it.
     */
    private final MsgTools msgTools;
    /**
     * Final and handed to MsgTools in the constructor, so setData refills it instead of assigning
     * a new list.
     */
    private final List<NMsg> data = new ArrayList<>();
    /**
     * Passed to the text and picture-text holders on bind; it stays null until
     * setXNPullRecyclerView is called.
     */
    private XNPullRecyclerView pullRecyclerView;
    /**
     * Template bubbles; while they are null, text rows are bound without setLeftBubble or
     * setRightBubble.
     */
    private LeftTextView leftBubble;
    private RightTextView rightBubble;
    /**
     * Optional; while it is null, every left hyper-media row is bound directly.
     */
    private BubbleTool bubbleTool;

    public ChatRecyclerAdapter(Context context) {
        this.context = context;
        msgTools = new MsgTools(context);
        msgTools.setData(data);
    }

    public void setXNPullRecyclerView(XNPullRecyclerView view) {
        pullRecyclerView = view;
    }

    public void setLeftBubble(LeftTextView bubble) {
        leftBubble = bubble;
    }

    public void setRightBubble(RightTextView bubble) {
        rightBubble = bubble;
    }

    public void setBubbleTool(BubbleTool tool) {
        bubbleTool = tool;
    }

    /**
     * The given messages are copied into the adapter's own list, so later changes to the caller's
     * list do not show. The whole list is redrawn.
     */
    public void setData(List<NMsg> msgs) {
        data.clear();
        data.addAll(msgs);
        notifyDataSetChanged();
    }

    /** Adds the message, or redraws its row in place when a message of that id is shown (a status change). */
    public void addData(NMsg msg) {
        // Example: with rows [a, b, c], adding a new b replaces row 1 and redraws only that row,
        // while adding d appends it as row 3. A message with a null msgID never matches, so it is
        // always appended; a null msg throws here.
        int at = getItemPosition(msg.msgID);
        if (at >= 0) {
            data.set(at, msg);
            notifyItemChanged(at);
            return;
        }
        data.add(msg);
        notifyItemInserted(data.size() - 1);
    }

    public void removeData(int position) {
        // Positions out of range are ignored, so a stale position cannot throw.
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            notifyItemRemoved(position);
        }
    }

    /** The row of the message, -1 when it is not in the list. */
    public int getItemPosition(String msgId) {
        // A linear scan that returns the first match. Rows with a null msgID are skipped, and a
        // null msgId finds nothing.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).msgID != null && data.get(i).msgID.equals(msgId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Delegates to the shared MsgTools that the voice rows were built with.
     */
    public void stopVoice() {
        msgTools.stopVoice();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Order matters: the typing preview (msgType 10086) wins over every other field, and
        // superMsgType 0 then gives a system row whatever the msgType is.
        NMsg msg = data.get(position);
        if (msg.msgType == PREDICT) {
            return PREVIEW;
        }
        if (msg.superMsgType == 0) {
            return SYSTEM;
        }
        // Only superMsgType 2 is the left side; any other non-zero value is drawn on the visitor's
        // side.
        boolean left = msg.superMsgType == 2;
        // Only the picture case reads this. Example: a visitor picture (superMsgType 1, msgType
        // 12) whose thumbUrl is "a.GIF" gives RIGHT_GIF, while an agent's picture gets LEFT_IMAGE
        // either way.
        boolean gif = isGif(msg);
        switch (msg.msgType) {
            case 11:
                return left ? (msg.isPicText ? LEFT_PIC_TEXT : LEFT_TEXT) : RIGHT_TEXT;
            case 12:
                // the agent's GIF too: LeftImageHolder loads it, LeftGifHolder fills no picture
                return left ? LEFT_IMAGE : (gif ? RIGHT_GIF : RIGHT_IMAGE);
            case 13:
                return left ? LEFT_VOICE : RIGHT_VOICE;
            case 14:
                // Video has only a visitor row, so an agent's video falls to the unknown row.
                return left ? UNKNOWN : RIGHT_VIDEO;
            case 15:
                // Hyper-media ignores the side and goes by msg.position: 0 gives the left row, and
                // any other value gives the centred one.
                return msg.position == 0 ? LEFT_HYPER : CENTER_HYPER;
            case 17:
                return left ? LEFT_FILE : RIGHT_FILE;
            // msgType 16 and any value not listed here get the unknown row.
            default:
                return UNKNOWN;
        }
    }

    private static boolean isGif(NMsg msg) {
        // True if any one of the three paths ends in .gif, in any letter case; if all three are
        // null, the result is false.
        return endsWithGif(msg.thumbUrl) || endsWithGif(msg.sourceUrl) || endsWithGif(msg.filePath);
    }

    private static boolean endsWithGif(String path) {
        return path != null && path.toLowerCase().endsWith(".gif");
    }

    /** A row as wide as the list, so that the visitor's rows lie on the right. */
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = createHolder(viewType);
        // Set here for every row kind, and it replaces whatever layout params the item view
        // brought.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    private BaseHolder createHolder(int viewType) {
        // UNKNOWN and any value not listed fall to the default and get UnknownHolder.
        switch (viewType) {
            case SYSTEM:
                return new NSystemMsgHolder(new NSystemMsgView(context, msgTools), msgTools);
            case LEFT_TEXT:
                return new LeftTextHolder(new LeftTextView(context, msgTools), msgTools);
            case RIGHT_TEXT:
                return new RightTextHolder(new RightTextView(context, msgTools), msgTools);
            case LEFT_PIC_TEXT:
                return new LeftPicTextHolder(new LeftPicTextView(context, msgTools), msgTools);
            case LEFT_IMAGE:
                return new LeftImageHolder(new LeftImageView(context, msgTools), msgTools);
            case RIGHT_IMAGE:
                return new RightImageHolder(new RightImageView(context, msgTools), msgTools);
            case RIGHT_GIF:
                return new RightGifHolder(new RightGifView(context, msgTools), msgTools);
            case LEFT_VOICE:
                return new LeftVoiceHolder(new LeftVoiceView(context, msgTools), msgTools);
            case RIGHT_VOICE:
                return new RightVoiceHolder(new RightVoiceView(context, msgTools), msgTools);
            case RIGHT_VIDEO:
                return new RightVideoHolder(new RightVideoView(context, msgTools), msgTools);
            case LEFT_FILE:
                return new LeftFileHolder(new LeftFileView(context, msgTools), msgTools);
            case RIGHT_FILE:
                return new RightFileHolder(new RightFileView(context, msgTools), msgTools);
            case LEFT_HYPER:
                return new LeftHyperMediaHolder(new LeftHyperMediaView(context, msgTools), msgTools);
            case CENTER_HYPER:
                return new CenterHyperMediaHolder(new CenterHyperMediaView(context, msgTools), msgTools);
            case PREVIEW:
                return new LeftPreviewHolder(new LeftPreviewView(context, msgTools), msgTools);
            default:
                return new UnknownHolder(new UnknownView(context, msgTools), msgTools);
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Each holder class has its own setData signature, so binding dispatches on the holder's
        // class rather than on the view type.
        NMsg msg = data.get(position);
        if (holder instanceof LeftTextHolder) {
            // Only the text rows take the template bubbles, together with isNewMsg. On the left
            // side, refreshKFName runs after setData.
            if (leftBubble != null) {
                ((LeftTextHolder) holder).setLeftBubble(leftBubble, msg.isNewMsg);
            }
            ((LeftTextHolder) holder).setData(pullRecyclerView, position, msg);
            ((LeftTextHolder) holder).refreshKFName();
        } else if (holder instanceof RightTextHolder) {
            if (rightBubble != null) {
                ((RightTextHolder) holder).setRightBubble(rightBubble, msg.isNewMsg);
            }
            ((RightTextHolder) holder).setData(pullRecyclerView, position, msg);
        } else if (holder instanceof LeftPicTextHolder) {
            ((LeftPicTextHolder) holder).setData(pullRecyclerView, position, msg);
            ((LeftPicTextHolder) holder).refreshKFName();
        } else if (holder instanceof NSystemMsgHolder) {
            ((NSystemMsgHolder) holder).setData(position, msg);
        } else if (holder instanceof LeftImageHolder) {
            ((LeftImageHolder) holder).setData(position, msg);
        } else if (holder instanceof RightImageHolder) {
            ((RightImageHolder) holder).setData(position, msg);
        } else if (holder instanceof RightGifHolder) {
            ((RightGifHolder) holder).setData(position, msg);
        } else if (holder instanceof LeftVoiceHolder) {
            ((LeftVoiceHolder) holder).setData(position, msg);
        } else if (holder instanceof RightVoiceHolder) {
            ((RightVoiceHolder) holder).setData(position, msg);
        } else if (holder instanceof RightVideoHolder) {
            ((RightVideoHolder) holder).setData(position, msg);
        } else if (holder instanceof LeftFileHolder) {
            ((LeftFileHolder) holder).setData(position, msg);
        } else if (holder instanceof RightFileHolder) {
            ((RightFileHolder) holder).setData(position, msg);
        } else if (holder instanceof LeftHyperMediaHolder) {
            // checkNewMsg decides whether this message gets a prepared bubble; null means the row
            // is bound directly.
            BaseView bubble = bubbleTool == null ? null : bubbleTool.checkNewMsg(msg);
            if (bubble == null) {
                ((LeftHyperMediaHolder) holder).setData(msg);
            } else {
                // a new card's page is drawn in its bubble behind the list, then moved into the row
                ((LeftHyperMediaHolder) holder).addWebView(new LeftHyperMediaHolder(bubble, msgTools).setData(msg));
            }
        } else if (holder instanceof CenterHyperMediaHolder) {
            ((CenterHyperMediaHolder) holder).setData(msg);
        } else if (holder instanceof LeftPreviewHolder) {
            ((LeftPreviewHolder) holder).setData();
        } else if (holder instanceof UnknownHolder) {
            ((UnknownHolder) holder).setData(position, msg);
        }
    }

    @Override
    public void onViewRecycled(BaseHolder holder) {
        // The layout is fetched before super.onViewRecycled, and its animation is cleared
        // afterwards, so a reused row does not carry a running animation into its next message.
        View layout = holder.getLayout();
        super.onViewRecycled(holder);
        if (layout != null) {
            layout.clearAnimation();
        }
    }
}
