/*
 * A text bubble for right-side rows. setText keeps the holder and the view to resize, and
 * startAnimal grows that view toward the size of the holder's sdk_tvContent using
 * Bubble.startAnimal2.
 */
package cn.lorrolor.newchatwindow.adapter.bubble;

import android.content.Context;
import android.widget.TextView;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.newchatwindow.adapter.itemholder.RightTextHolder;
import cn.lorrolor.utils.entity.NMsg;

public class RightBubble extends Bubble {

    private RightTextHolder textHolder;


    public void setText(MsgTools msgTools, RightTextHolder textHolder, NMsg entity, int position, TextView content) {
        this.textHolder = textHolder;
        view = content;
        msgTools.setTextContent(textHolder, entity, position);
    }


    public RightBubble(Context context) {
        super(context);

    }


    public void startAnimal() {
        try {
            // If setText has not run, textHolder is null, and the exception is caught below and
            // printed.
            hint_content = textHolder.sdk_tvContent;
            startAnimal2();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }
}
