/*
 * ImageView subclass adding no behaviour; its two constructors let it be built in code or inflated
 * from XML.
 */
package cn.lorrolor.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The avatar beside a message. */
public class XNCustomImageView extends ImageView {

    public XNCustomImageView(Context context) {
        super(context);
    }

    public XNCustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
