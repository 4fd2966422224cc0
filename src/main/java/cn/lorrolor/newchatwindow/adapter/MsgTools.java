/*
 * Binds the parts that chat-list rows share. Holders pass a message and its position, and the code
 * reads the list installed by setData to decide time stamps and to collect the pictures handed to
 * the viewer. Received text is parsed from a JSON array of rich-text segments into spanned text;
 * content that is not such an array falls back to emoji text. Voice playback keeps one
 * MediaPlayer, the playing message id and its animated view, so any new voice first stops the
 * previous one through stopVoice. Resending, from the long-press menu or from the failure mark,
 * resets the send status and hands the message back to NSDKMsgUtils.
 */
package cn.lorrolor.newchatwindow.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorrolor.api.inf.outer.OnUrlClickListener;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.emoji.XNEmotion;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftPicTextHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftTextHolder;
import cn.lorrolor.newchatwindow.adapter.itemholder.RightTextHolder;
import cn.lorrolor.uiview.ImgListBean;
import cn.lorrolor.uiview.XNCustomImageView;
import cn.lorrolor.uiview.recyclerview.XNPullRecyclerView;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.ObserverTools;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.entity.ObMsgBean;
import cn.lorrolor.utils.imageutil.ImageShow;
import cn.lorrolor.video.XNVideoPlayer;

import com.lorrolor.xnchatui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the rows of the message list share: time stamps, text with emoji and links, pictures, voice
 * playback, video playback, send status and resending, the long-press menu (copy, resend), and the
 * list's pictures for the viewer.
 */
public class MsgTools {
    /** a time stamp is shown when a message comes this long after the one before */
    private static final long TIME_STAMP_GAP = 3 * 60 * 1000;
    /**
     * Frames of the voice animation, shown for 300 ms each while a voice plays; stopVoice puts the
     * last one back as the still image.
     */
    private static final int[] VOICE_FRAMES = {R.drawable.nt_img_voice_indicator_1, R.drawable.nt_img_voice_indicator_2,
            R.drawable.nt_img_voice_indicator_3};

    private final Context context;
    /**
     * setData replaces this reference rather than copying the list. Positions passed to
     * initTimeStampShow index into whatever list was set last, and getImgList walks that same
     * list.
     */
    private List<NMsg> data = new ArrayList<>();
    /**
     * Replaced on every long press. The menu items' listeners dismiss whichever window is current
     * when they are tapped.
     */
    public PopupWindow menuWindow;
    /**
     * At most one player exists at a time. playVoice creates it, and stopVoice releases it and
     * sets it back to null.
     */
    private MediaPlayer voicePlayer;
    /**
     * Null when nothing plays. clickToPlayVoice compares against it so that a tap on the playing
     * message stops it instead of restarting it.
     */
    private String playingMsgId;
    private ImageView playingAnim;

    public MsgTools(Context context) {
        this.context = context;
    }

    void setData(List<NMsg> data) {
        this.data = data;
    }

    /** Shows the time over a message that starts the list or comes 3 minutes after the previous one. */
    public void initTimeStampShow(TextView timeView, NMsg msg, int position) {
        if (timeView == null) {
            return;
        }
        // The bounds check keeps a position past the end of data from throwing. That row is then
        // treated like the first one and gets a time stamp.
        NMsg previous = position > 0 && position - 1 < data.size() ? data.get(position - 1) : null;
        // Example: a previous message at 10:00:00 and this one at 10:03:00 differ by exactly
        // 180000 ms, which is not greater than the gap, so the stamp is hidden. One more
        // millisecond would show it.
        if (previous == null || msg.msgTime - previous.msgTime > TIME_STAMP_GAP) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(DateFormat.format("MM-dd HH:mm", msg.msgTime));
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

    public void setTextContent(LeftTextHolder holder, NMsg msg, int type) {
        // Received text keeps its picture segments as tappable links.
        holder.tvContent.setText(richText(msg.msgContent, true));
    }

    /** The card's text, its first picture shown beneath it. */
    public void setTextContent(LeftPicTextHolder holder, NMsg msg, int type) {
        // Picture segments are left out of the text because the first picture is drawn in iv_child
        // below it.
        holder.tvContent.setText(richText(msg.msgContent, false));
        String image = firstImage(msg.msgContent);
        if (holder.iv_child != null && image != null) {
            loadPicture(ImageShow.IMAGE_NORMAL, null, image, holder.iv_child, R.drawable.nt_pic_download_default);
        }
    }

    public void setTextContent(RightTextHolder holder, NMsg msg, int type) {
        // Sent text is not parsed as segments; it only goes through XNEmotion's expression
        // conversion.
        holder.sdk_tvContent.setText(XNEmotion.getInstance().getExpressionString(context, msg.msgContent));
    }

    /** Received text: the segments of its rich-text array (text, links, pictures as links or left out). */
    private CharSequence richText(String content, boolean pictures) {
        // Null content shows as empty text.
        if (content == null) {
            return "";
        }
        try {
            // Content that is not a JSON array, or a segment that is not an object, throws here.
            // The catch then shows the whole raw content as emoji text.
            JSONArray segments = new JSONArray(content);
            SpannableStringBuilder sb = new SpannableStringBuilder();
            for (int i = 0; i < segments.length(); i++) {
                JSONObject segment = segments.getJSONObject(i);
                String richType = segment.optString("richType");
                String text = segment.optString("text");
                // When pictures is false, an image segment adds nothing, not even its caption.
                if ("image".equals(richType) && !pictures) {
                    continue;
                }
                if ("link".equals(richType) || "image".equals(richType)) {
                    String url = segment.optString("data");
                    int start = sb.length();
                    // An empty caption puts the URL itself in the text. For example, a link
                    // segment with text "" and data U appends U and spans it.
                    sb.append(TextUtils.isEmpty(text) ? url : text);
                    // EXCLUSIVE_EXCLUSIVE keeps text appended after the link out of its span.
                    sb.setSpan(new LinkSpan(url), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // Plain segments, and segments of any other richType, get emoji conversion and
                    // are appended in array order.
                    sb.append(XNEmotion.getInstance().getExpressionString(context, text));
                }
            }
            return sb;
        } catch (Exception e) {
            // Plain messages that are not JSON end here.
            return XNEmotion.getInstance().getExpressionString(context, content);
        }
    }

    /** A link of a message: the host's OnUrlClickListener may take the tap, else the link opens. */
    private static class LinkSpan extends URLSpan {
        LinkSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            // The listener is read when the tap happens, so one set after the text was bound still
            // applies.
            OnUrlClickListener listener = NSDKMsgUtils.getInstance().onUrlMsgClickListener;
            // A listener returning true takes the tap. Returning false, or having no listener,
            // falls back to URLSpan's own opening of the link.
            if (listener == null || !listener.onUrlClick(getURL())) {
                super.onClick(widget);
            }
        }
    }

    /**
     * Null content or content that is not an array throws inside the try and yields null. Callers
     * check for null before loading a picture.
     */
    private static String firstImage(String content) {
        try {
            JSONArray segments = new JSONArray(content);
            for (int i = 0; i < segments.length(); i++) {
                JSONObject segment = segments.getJSONObject(i);
                if ("image".equals(segment.optString("richType"))) {
                    return segment.optString("data");
                }
            }
        } catch (Exception e) {
            // not rich text
        }
        return null;
    }

    /** Long press: a menu to copy the text and, for an own failed message, to send it again. */
    public void initCopyFunction(XNPullRecyclerView recyclerView, final View view, int type, int position, final NMsg msg) {
        // The listener captures this msg. Binding a recycled view again replaces the listener, so
        // a long press acts on the row's current message.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu(v, msg);
                // Returning true consumes the press, so no click follows it.
                return true;
            }
        });
    }

    private void showMenu(View anchor, final NMsg msg) {
        // The host's listener gets the raw content before the menu is built, and the menu still
        // appears afterwards.
        if (NSDKMsgUtils.getInstance()._OnMsgLongClickListener != null) {
            NSDKMsgUtils.getInstance()._OnMsgLongClickListener.onMsgLongClick(msg.msgContent);
        }
        LinearLayout menu = new LinearLayout(context);
        menu.setBackgroundColor(Color.DKGRAY);
        menu.addView(menuItem("复制", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Own messages (superMsgType 1) are copied as stored. Others are copied as the
                // plain text of their segments, with link and picture captions or URLs in place of
                // the spans.
                CharSequence text = msg.superMsgType == 1 ? msg.msgContent : richText(msg.msgContent, true).toString();
                clipboard.setPrimaryClip(ClipData.newPlainText("msg", text));
                menuWindow.dismiss();
            }
        }));
        // Resend is offered only for superMsgType 1 with sendStatus 2, the same failed state that
        // showSendStatus marks.
        if (msg.superMsgType == 1 && msg.sendStatus == 2) {
            menu.addView(menuItem("重发", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuWindow.dismiss();
                    sendFailed(msg);
                }
            }));
        }
        menuWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuWindow.showAsDropDown(anchor);
    }

    private TextView menuItem(String text, View.OnClickListener listener) {
        TextView item = new TextView(context);
        // 10 dp converted to pixels; at density 3 this is 30 px on each side.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setTextColor(Color.WHITE);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setOnClickListener(listener);
        return item;
    }

    /** The spinner while sending, the failure mark (tap to resend) when it failed. */
    public void showSendStatus(final NMsg msg, ProgressBar sending, LinearLayout failed) {
        if (sending != null) {
            // Status 0 shows the spinner. Any other status hides it but keeps its space, because
            // INVISIBLE is used rather than GONE.
            sending.setVisibility(msg.sendStatus == 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (failed != null) {
            // Only status 2 shows the mark. The click listener is set whatever the status, but a
            // hidden view takes no taps.
            failed.setVisibility(msg.sendStatus == 2 ? View.VISIBLE : View.INVISIBLE);
            failed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendFailed(msg);
                }
            });
        }
    }

    /** Sends a failed own message again, under its id. */
    public void sendFailed(NMsg msg) {
        // The status goes back to 0 first, so binding the row again shows the spinner. In the
        // default case below nothing is sent.
        msg.sendStatus = 0;
        NSDKMsgUtils utils = NSDKMsgUtils.getInstance();
        // msgType picks the send call: 11 text, 12 picture, 13 voice, 14 video. Each call gets the
        // stored paths, duration or emotion flag, and the message's msgID.
        switch (msg.msgType) {
            case 11:
                utils.sendTextMsg(msg.msgContent, msg.msgID);
                break;
            case 12:
                utils.sendPicMsg(msg.filePath, msg.thumbPath, msg.isemotion, msg.msgID);
                break;
            case 13:
                utils.sendVoiceMsg(msg.filePath, msg.duration, msg.msgID);
                break;
            case 14:
                utils.sendVideoMsg(msg.picPath, msg.videoPath, msg.duration, msg.msgID);
                break;
            default:
                break;
        }
    }

    /** The visitor's own avatar, when the host gave one. */
    public void setUserIconClickListener(XNCustomImageView icon) {
        GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
        // A zero resource means none was given, and the view keeps its current image.
        if (icon != null && globalUtil != null && globalUtil.vistorIcon != 0) {
            icon.setImageResource(globalUtil.vistorIcon);
        }
    }

    public void loadPicture(int imageType, String localPath, String remoteUrl, ImageView view, int defaultRes) {
        // The same default resource fills both resource arguments of DisplayImage.
        ImageShow.getInstance(context).DisplayImage(imageType, localPath, remoteUrl, view, null, defaultRes, defaultRes, null);
    }

    /** Keeps a picture within 120 x 160 dp, its sides in proportion. */
    public void limitWidthHeight(int w, int h, ViewGroup.LayoutParams params) {
        float density = context.getResources().getDisplayMetrics().density;
        float maxW = 120 * density;
        float maxH = 160 * density;
        // The scale never exceeds 1, so small pictures keep their size. Example at density 2: a
        // 600 x 400 picture gives min(240/600, 320/400) = 0.4, so the result is 240 x 160 px.
        float scale = Math.min(1f, Math.min(maxW / w, maxH / h));
        params.width = (int) (w * scale);
        params.height = (int) (h * scale);
    }

    public void showBigPicture(final View picture, final NMsg msg) {
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picture set is built when the tap happens, so pictures added after binding
                // are included. The tapped message's msgID is passed along with it.
                cn.lorrolor.picture.ShowPictureListActivity.startActivity(v, context, getImgList(), msg.msgID);
            }
        });
    }

    /** The pictures of the list, in order. */
    public LinkedHashSet<ImgListBean> getImgList() {
        // LinkedHashSet keeps the list order. Entries are dropped as duplicates only as far as
        // ImgListBean's equals decides.
        LinkedHashSet<ImgListBean> pictures = new LinkedHashSet<>();
        for (NMsg msg : data) {
            if (msg.msgType == 12) {
                // Own pictures use the sent file and others use the downloaded thumbnail;
                // sourceUrl is passed as the remote copy.
                String local = msg.superMsgType == 1 ? msg.filePath : msg.thumbPath;
                pictures.add(new ImgListBean(msg.msgID, local, msg.sourceUrl));
            }
        }
        return pictures;
    }

    /** The voice's length shown, and its bubble wider the longer it is. */
    public void setVoiceLength2UI(RelativeLayout voiceLayout, TextView lengthView, NMsg msg) {
        // Rounded to whole seconds with a floor of 1, so 0.4 s shows as 1".
        int seconds = Math.max(1, Math.round(msg.duration));
        lengthView.setText(seconds + "\"");
        ViewGroup.LayoutParams params = voiceLayout.getLayoutParams();
        if (params != null) {
            float density = context.getResources().getDisplayMetrics().density;
            // The width grows 2 dp per second from a 60 dp base, capped at 60 s. For example, 10 s
            // gives 80 dp and 90 s gives 180 dp.
            params.width = (int) ((60 + Math.min(seconds, 60) * 2) * density);
            voiceLayout.setLayoutParams(params);
        }
    }

    /** Plays the voice message on a tap (a second tap stops it). */
    public void clickToPlayVoice(int type, RelativeLayout voiceLayout, final ImageView anim, final NMsg msg, int position) {
        voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is checked before stopVoice, which clears playingMsgId. With the steps in
                // the other order, a second tap would restart the voice instead of stopping it.
                boolean same = msg.msgID != null && msg.msgID.equals(playingMsgId);
                // Whatever is playing, this row or another one, stops first, so only one voice
                // plays at a time.
                stopVoice();
                if (!same) {
                    playVoice(anim, msg);
                }
            }
        });
    }

    private void playVoice(ImageView anim, NMsg msg) {
        // Own voices use filePath and others use thumbPath, as in getImgList. A missing or absent
        // local file falls back to the matching URL.
        String source = msg.superMsgType == 1 ? msg.filePath : msg.thumbPath;
        if (source == null || !new File(source).exists()) {
            source = msg.superMsgType == 1 ? msg.sourceUrl : msg.thumbUrl;
        }
        if (TextUtils.isEmpty(source)) {
            return;
        }
        // Observers of START_PLAY_VOICE are notified even if setting up the player fails below.
        ObserverTools.getInstance(ObMsgBean.START_PLAY_VOICE).setMsg(ObMsgBean.START_PLAY_VOICE);
        voicePlayer = new MediaPlayer();
        try {
            voicePlayer.setDataSource(source);
            voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopVoice();
                }
            });
            // start is called from onPrepared rather than here, because the player is not ready
            // until preparing finishes.
            voicePlayer.prepareAsync();
            voicePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A data source that fails releases the player and leaves no id or animation recorded.
            stopVoice();
            return;
        }
        // Recorded only after setup did not throw.
        playingMsgId = msg.msgID;
        playingAnim = anim;
        AnimationDrawable frames = new AnimationDrawable();
        for (int frame : VOICE_FRAMES) {
            // 300 ms per frame, looping until stopVoice replaces the drawable.
            frames.addFrame(context.getResources().getDrawable(frame), 300);
        }
        frames.setOneShot(false);
        anim.setImageDrawable(frames);
        frames.start();
    }

    public void stopVoice() {
        if (voicePlayer != null) {
            try {
                // release runs whether or not stop threw, and the null that follows marks that no
                // player exists.
                voicePlayer.stop();
            } catch (IllegalStateException e) {
                // not prepared yet
            }
            voicePlayer.release();
            voicePlayer = null;
        }
        if (playingAnim != null) {
            // Replacing the running AnimationDrawable with the last frame leaves the bubble
            // showing the still icon.
            playingAnim.setImageResource(VOICE_FRAMES[VOICE_FRAMES.length - 1]);
            playingAnim = null;
        }
        // Cleared on every path, including the completion callback, so the next tap on that
        // message plays it again.
        playingMsgId = null;
    }

    /** Opens the video player for the clip: the local file when there is one, else its URL. */
    public void playVideo(Context context, String url, String localPath) {
        // The context argument, not the field, starts the player activity.
        Intent intent = new Intent(context, XNVideoPlayer.class);
        intent.putExtra("videourl", url);
        intent.putExtra("localpath", localPath);
        context.startActivity(intent);
    }
}
