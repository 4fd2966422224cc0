/*
 * One extra entry for the share panel: an icon bitmap, a label and the click handler to run when
 * it is chosen.
 */
package com.dalrevex.jinbi.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class ShareItem {
    public Bitmap             image;
    public String             text;
    public View.OnClickListener clickListener;
}
