/*
 * Binds one system-type chat row, picking what to show from the message's msgID and filling it
 * from msgContent. setData first resets the views that every branch shares, then a single branch
 * turns on only what it needs: plain notice text, a tappable logo image, text with blue tappable
 * words for leaving a message or leaving the queue, the history marker, or a goods card. The goods
 * card is built from JSON or supplied by an app callback. Any exception during binding is logged,
 * and a view is still returned.
 */
package cn.lorrolor.newchatwindow.adapter.itemholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.leavemsg.LeaveMsgActivity;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.newchatwindow.ChatActivity;
import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.newchatwindow.adapter.itemview.LinkMovementClickMethod;
import cn.lorrolor.picture.ShowPictureActivity;
import cn.lorrolor.utils.entity.NMsg;
import cn.lorrolor.utils.imageutil.ImageShow;

import com.lorrolor.nttools.Md5Util;
import com.lorrolor.xnchatui.R;

import org.json.JSONObject;

/**
 * Views are found once in initView and rebound by setData for each message, so whatever setData
 * does not set again keeps its state from the previous message shown in this row.
 */
public class NSystemMsgHolder extends BaseHolder {
    private LinearLayout new_msg;

    public TextView tv_systemmsg;
    public ImageView iv_logo2;

    private static final int MIN_CLICK_DELAY_TIME = 2000;

    public ImageView iv_goods;
    public TextView tv_goodsname, tv_goodsprice;
    public TextView tv_goodsInfo_send;
    public RelativeLayout showgoodslayout;

    /**
     * Holds a goods view supplied by the app's callback. It is emptied on every bind so a recycled
     * row never shows an earlier custom view.
     */
    private RelativeLayout custom_view;
    /**
     * Holds the built-in views. It is hidden whenever a custom goods view takes over the row.
     */
    private RelativeLayout defult_view;

    public NSystemMsgHolder(View itemView, MsgTools msgTools) {
        super(itemView, msgTools);
    }

    @Override
    public void initView(View itemView) {
        tv_systemmsg = (TextView) itemView.findViewById(R.id.tv_systemmsg);
        iv_logo2 = (ImageView) itemView.findViewById(R.id.iv_logo);
        showgoodslayout = (RelativeLayout) itemView.findViewById(R.id.showgoodslayout);
        new_msg = (LinearLayout) itemView.findViewById(R.id.new_msg);
        iv_goods = (ImageView) itemView.findViewById(R.id.iv_goods);
        tv_goodsname = (TextView) itemView.findViewById(R.id.tv_goodsname);
        tv_goodsprice = (TextView) itemView.findViewById(R.id.tv_goodsprice);
        tv_goodsInfo_send = (TextView) itemView.findViewById(R.id.tv_goodsInfo_send);
        custom_view = (RelativeLayout) itemView.findViewById(R.id.custom_view);
        defult_view = (RelativeLayout) itemView.findViewById(R.id.default_view);
    }

    /**
     * Returns the holder's layout in every case except a newly attached custom goods view, which
     * is returned instead. Exact msgID names are checked first, then substring matches such as
     * swiftToRobot, so a msgID that only contains that word still matches. A null entity or msgID
     * throws at the first equals and lands in the outer catch.
     */
    public View setData(int position, final NMsg systemEntity) {
        try {
            // Reset before branching. Without this, a recycled row could keep the history marker,
            // an old custom view or a hidden default container from its last message.
            new_msg.setVisibility(View.GONE);
            tv_systemmsg.setVisibility(View.GONE);
            custom_view.removeAllViews();
            defult_view.setVisibility(View.VISIBLE);
            // Connection-failure notice: the content is shown as plain text, and the goods card
            // and logo are hidden.
            if (systemEntity.msgID.equals("serverfailed")) {// 商用连接服务器失败
                showgoodslayout.setVisibility(View.GONE);
                iv_logo2.setVisibility(View.GONE);
                tv_systemmsg.setVisibility(View.VISIBLE);
                tv_systemmsg.setText(systemEntity.msgContent);
            } else if (systemEntity.msgID.equals("logo")) {
                // Logo row: msgContent is the image address, loaded into iv_logo2 with the
                // download placeholder used for both the loading and the error image.
                showgoodslayout.setVisibility(View.GONE);
                tv_systemmsg.setVisibility(View.GONE);
                iv_logo2.setVisibility(View.VISIBLE);
                int mscreenwidth = context.getResources().getDisplayMetrics().widthPixels;
                ImageShow.getInstance(context).DisplayImageNoPlace(null, systemEntity.msgContent, iv_logo2,
                        R.drawable.nt_pic_download_default, R.drawable.nt_pic_download_default, ImageShow.IMAGE_NORMAL);

                // setOnClickListener keeps one listener, so each bind replaces the previous row's
                // handler. The handler reads systemEntity when tapped.
                iv_logo2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty content gives no image to open, so the tap does nothing.
                        if (!TextUtils.isEmpty(systemEntity.msgContent)) {
                            Intent intent = new Intent(context, ShowPictureActivity.class);
                            // 传递参数
                            intent.putExtra("pictureextension", "png");
                            // The same Md5Util.md5 value names the picture and its local thumbnail, so
                            // the viewer and the cache path refer to one file.
                            intent.putExtra("picName", Md5Util.md5(systemEntity.msgContent));
                            intent.putExtra("picturesource", systemEntity.msgContent);
                            intent.putExtra("picturelocal",
                                    globalUtil.picthumbdir + Md5Util.md5(systemEntity.msgContent) + ".png");
                            context.startActivity(intent);
                        }
                    }
                });
            } else if (systemEntity.msgID.equals("offline")) {
                // Offline notice. If the text contains the localized leave-message word, the
                // message's last two characters become a blue link that opens LeaveMsgActivity.
                // Otherwise, or when the content is empty, the text is shown plainly.
                showgoodslayout.setVisibility(View.GONE);
                iv_logo2.setVisibility(View.GONE);
                tv_systemmsg.setVisibility(View.VISIBLE);

                String leaveMessage = context.getResources().getString(R.string.xn_leave_message);
                if (!TextUtils.isEmpty(systemEntity.msgContent)) {
                    if (systemEntity.msgContent.contains(leaveMessage)) {// 留言响应事件
                        SpannableString spannableString = new SpannableString(systemEntity.msgContent);
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // Uses the tapped widget's own context to start the activity, not
                                // the holder's context.
                                Context context = widget.getContext();
                                Intent intent = new Intent(context, LeaveMsgActivity.class);
                                context.startActivity(intent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.BLUE);// 设置link文字颜色
                                ds.setUnderlineText(false); // 设置link文字是否需要下划线
                            }
                        };
                        // The span's offsets come from the trimmed length. For example, content of
                        // length 12 with no surrounding spaces gets a span from index 10 to 12.
                        // The link word therefore has to end the message to be the part that is
                        // tapped.
                        spannableString.setSpan(clickableSpan, systemEntity.msgContent.trim().length() - 2,
                                systemEntity.msgContent.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // TextView only delivers taps to a ClickableSpan when a link-aware
                        // movement method is set. Without one, the span is drawn blue but cannot
                        // be clicked.
                        tv_systemmsg.setMovementMethod(LinkMovementClickMethod.getInstance());
                        tv_systemmsg.setText(spannableString);
                    } else {
                        tv_systemmsg.setText(systemEntity.msgContent);
                    }
                } else {
                    tv_systemmsg.setText(systemEntity.msgContent);
                }

            } else if (systemEntity.msgID.equals("queen")) {// 排队事件提示
                // Queue notice: msgContent must hold at least five parts separated by @@. Part 0
                // fills {$queue}, and part 4 is the template text. With fewer parts, msg[4]
                // throws, and the outer catch logs it.
                showgoodslayout.setVisibility(View.GONE);
                iv_logo2.setVisibility(View.GONE);
                tv_systemmsg.setVisibility(View.VISIBLE);
                String[] msg = systemEntity.msgContent.split("@@");
                String str = msg[4];

                // click implement
                tv_systemmsg.setMovementMethod(ScrollingMovementMethod.getInstance());
                tv_systemmsg.setMovementMethod(LinkMovementClickMethod.getInstance());

                // client msg resolve
                if (str.contains("{$queue}")) {
                    // replace substitutes every occurrence of the placeholder, not just the first.
                    str = msg[4].replace("{$queue}", msg[0]);
                }
                if (str.contains("{$giveUp}")) {
                    str = str.replace("{$giveUp}", "放弃");
                }
                if (str.contains("{$leaveMessage}")) {
                    str = str.replace("{$leaveMessage}", "留言");
                }

                // indexOf finds only the first occurrence, so at most one give-up link and one
                // leave-message link are made. A value of -1 means no link.
                int giveUpIndex = -1;
                int leaveMsgIndex = -1;
                if (str.contains("放弃")) {
                    giveUpIndex = str.indexOf("放弃");
                }
                if (str.contains("留言")) {
                    leaveMsgIndex = str.indexOf("留言");
                }

                // Example: content "3@@a@@b@@c@@Queue {$queue}, {$giveUp}" gives str "Queue 3,
                // 放弃". giveUpIndex is 9, so the span covers indices 9 to 11.
                SpannableStringBuilder spannableString = new SpannableStringBuilder(str);
                // 为spannableString设置点击事件
                if (giveUpIndex >= 0) {
                    ClickableSpan blueSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Leaves the queue, then closes the window. The cast requires the
                            // holder's context to be a ChatActivity. This click runs later,
                            // outside setData's try, so a failure here is not caught by it.
                            SDKCoreManager.getInstance().exitQueue(0);
                            ((ChatActivity) context).closeChatWindow();
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.BLUE);// 设置link文字颜色
                            ds.setUnderlineText(false); // 设置link文字是否需要下划线
                        }
                    };
                    // A span length of 2 matches the two-character label that was put in for the
                    // placeholder.
                    spannableString.setSpan(blueSpan, giveUpIndex, giveUpIndex + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (leaveMsgIndex >= 0) {
                    ClickableSpan blueSpan1 = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Also leaves the queue first, then tells the chat activity to go to
                            // leaving a message.
                            SDKCoreManager.getInstance().exitQueue(0);
                            ((ChatActivity) context).vNotifyEnterLeavmsg();
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.BLUE);// 设置link文字颜色
                            ds.setUnderlineText(false); // 设置link文字是否需要下划线
                        }
                    };
                    spannableString.setSpan(blueSpan1, leaveMsgIndex, leaveMsgIndex + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                tv_systemmsg.setText(spannableString);
            } else if (systemEntity.msgID.equals("evaluate")) {
                showgoodslayout.setVisibility(View.GONE);
                iv_logo2.setVisibility(View.GONE);
                tv_systemmsg.setVisibility(View.VISIBLE);
                // Empty content means an evaluation was just submitted. It shows a toast and
                // leaves the text view visible and empty.
                if (TextUtils.isEmpty(systemEntity.msgContent)) {
                    tv_systemmsg.setText("");
                    Toast.makeText(context, context.getResources().getString(R.string.xn_valuation_submit),
                            Toast.LENGTH_SHORT).show();
                    return layout;
                } else {
                    tv_systemmsg.setText(systemEntity.msgContent);
                    return layout;
                }

            } else if (systemEntity.msgID.equals("evaluate")) {
                showgoodslayout.setVisibility(View.GONE);
                iv_logo2.setVisibility(View.GONE);
                tv_systemmsg.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(systemEntity.msgContent)) {
                    Toast.makeText(context, context.getResources().getString(R.string.xn_valuation_submit),
                            Toast.LENGTH_SHORT).show();
                    return layout;
                } else {
                    tv_systemmsg.setText(systemEntity.msgContent);
                    return layout;
                }
            } else if (systemEntity.msgID.contains("swiftToRobot")) {
                // Transfer notice: the content is logged, then shown as plain text.
                NLogger.t("发送消息-转人工").i("转人工显示到UI上，systemEntity.msgContent=" + systemEntity.msgContent);

                showgoodslayout.setVisibility(View.GONE);
                iv_logo2.setVisibility(View.GONE);
                tv_systemmsg.setVisibility(View.VISIBLE);
                tv_systemmsg.setText(systemEntity.msgContent);
            } else if (systemEntity.msgID.contains("swiftTRobotFailed")) {
                showgoodslayout.setVisibility(View.GONE);
                iv_logo2.setVisibility(View.GONE);
                tv_systemmsg.setVisibility(View.VISIBLE);
                // Same leave-message link as the offline branch, but with the standard
                // LinkMovementMethod, and without the empty-content check.
                String leaveMessage = context.getResources().getString(R.string.xn_leave_message);

                // A null msgContent throws here. When the leave-message string is absent, the
                // content is shown as plain text.
                if (systemEntity.msgContent.contains(leaveMessage)) {// 留言响应事件
                    SpannableString spannableString = new SpannableString(systemEntity.msgContent);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Context context = widget.getContext();
                            Intent intent = new Intent(context, LeaveMsgActivity.class);
                            context.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.BLUE);// 设置link文字颜色
                            ds.setUnderlineText(false); // 设置link文字是否需要下划线
                        }
                    };
                    spannableString.setSpan(clickableSpan, systemEntity.msgContent.trim().length() - 2,
                            systemEntity.msgContent.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_systemmsg.setMovementMethod(LinkMovementMethod.getInstance());
                    tv_systemmsg.setText(spannableString);
                } else {
                    tv_systemmsg.setText(systemEntity.msgContent);
                }
            } else if ("historytip".equals(systemEntity.msgID)) {
                // The history tip shows only the new_msg marker, and msgContent is not used.
                showgoodslayout.setVisibility(View.GONE);
                iv_logo2.setVisibility(View.GONE);
                tv_systemmsg.setVisibility(View.GONE);
                new_msg.setVisibility(View.VISIBLE);
            } else if ("evaluate".equals(systemEntity.msgID)) {
                showgoodslayout.setVisibility(View.GONE);
                iv_logo2.setVisibility(View.GONE);
                tv_systemmsg.setVisibility(View.VISIBLE);
                tv_systemmsg.setText(systemEntity.msgContent);
            } else if (systemEntity.msgID.contains("conversationsum")) {
                // Conversation summary is shown as plain text, whatever the rest of the msgID
                // contains.
                showgoodslayout.setVisibility(View.GONE);
                iv_logo2.setVisibility(View.GONE);
                tv_systemmsg.setVisibility(View.VISIBLE);
                tv_systemmsg.setText(systemEntity.msgContent);
            } else if ("goodsinfo".equals(systemEntity.msgID)) {
                // Goods card: a callback registered with NSDKMsgUtils may supply its own view,
                // which replaces the built-in card.
                View customView = null;
                if (NSDKMsgUtils.getInstance()._customGoodsUICallback != null) {
                    customView = NSDKMsgUtils.getInstance()._customGoodsUICallback.setCustomUI();
                }
                if (customView != null) {
                    // A view can have only one parent, so it is added only when unattached. If it
                    // already has a parent, the default views are hidden, custom_view stays empty
                    // because it was cleared above, and layout is returned.
                    if (customView.getParent() == null) {
                        custom_view.addView(customView);
                        defult_view.setVisibility(View.GONE);
                        // The caller gets the custom view itself, not layout.
                        return customView;
                    } else {
                        defult_view.setVisibility(View.GONE);
                    }
                } else {
                    try {
                        showgoodslayout.setVisibility(View.VISIBLE);
                        iv_logo2.setVisibility(View.GONE);
                        tv_systemmsg.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(systemEntity.msgContent)) {
                            // msgContent is JSON with an id and a params object. If params is
                            // missing, getJSONObject throws, and the catch below hides the card.
                            JSONObject sss = new JSONObject(systemEntity.msgContent);
                            String goodsId = sss.optString("id", "unknow");// 商品ID
                            JSONObject params = sss.getJSONObject("params");
                            String price = params.optString("mp");// 商品价格

                            // optString returns an empty string for a missing key, so trim cannot
                            // hit null. With params {"mp":" ","sp":"9.9"}, mp trims to empty and
                            // the price shown is 9.9.
                            if (TextUtils.isEmpty(price.trim())) {
                                price = params.optString("sp");
                            }
                            String productName = params.optString("pn");// 商品名称
                            final String goodslogo = params.optString("iu");// 商品主图
                            if (!TextUtils.isEmpty(price)) {
                                tv_goodsprice.setVisibility(View.VISIBLE);
                                tv_goodsprice.setText(price);
                            } else {
                                tv_goodsprice.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(productName)) {
                                tv_goodsname.setVisibility(View.VISIBLE);
                                tv_goodsname.setText(productName);
                            } else {
                                tv_goodsname.setVisibility(View.GONE);

                            }

                            // The card stays visible only when there is a logo address. The send
                            // button then sends the goods id as a text message, or "unknow" when
                            // id is absent.
                            if (!TextUtils.isEmpty(goodslogo)) {
                                ImageShow.getInstance(context).DisplayImage(ImageShow.IMAGE_NORMAL, null, goodslogo, iv_goods, null,
                                        R.drawable.nt_chat_item_linkcard_pic_default,
                                        R.drawable.nt_chat_item_linkcard_pic_default, null);
                                tv_goodsInfo_send.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NSDKMsgUtils.getInstance().sendTextMsg(goodsId);
                                    }
                                });

                            } else {
                                showgoodslayout.setVisibility(View.GONE);
                            }
                            // The extra listener is called even when the card was hidden for
                            // lacking a logo, and it receives the name, price and logo as parsed.
                            if (NSDKMsgUtils.getInstance()._xnGoodsListener != null) {
                                NSDKMsgUtils.getInstance()._xnGoodsListener.setGoodsExtraUIListener(showgoodslayout,
                                        productName, price, goodslogo);
                            }
                        } else {
                            showgoodslayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // Any parse failure hides the whole card rather than showing partial data.
                        showgoodslayout.setVisibility(View.GONE);
                    }
                }
            }

        } catch (Exception e) {
            // Errors are only logged, and the method still returns layout below.
            e.printStackTrace();
        }
        return layout;
    }
}
