/*
 * A text bubble for left-side rows. setText stores the holder, makes `content` the view to resize
 * and fills the text through MsgTools. startAnimal then grows that view toward the size of the
 * holder's tvContent.
 */
package cn.lorrolor.newchatwindow.adapter.bubble;

import android.content.Context;
import android.widget.TextView;

import cn.lorrolor.newchatwindow.adapter.MsgTools;
import cn.lorrolor.newchatwindow.adapter.itemholder.LeftTextHolder;
import cn.lorrolor.utils.entity.NMsg;

public class LeftBubble extends Bubble {


    private LeftTextHolder textHolder;


    public void setText(MsgTools msgTools, LeftTextHolder textHolder, NMsg entity, int position, TextView content) {
        this.textHolder = textHolder;
        view = content;
        msgTools.setTextContent(textHolder, entity, position);
    }


    public LeftBubble(Context context) {
        super(context);
    }

    public void startAnimal() {
        try {
            // Returns without animating when setText has not run yet.
            if (textHolder == null)
                return;
            hint_content = textHolder.tvContent;
            startAnimal2();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }
}
