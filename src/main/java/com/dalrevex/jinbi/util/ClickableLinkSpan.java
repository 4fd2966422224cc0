/*
 * Turns plain text into a SpannableString in which each configured key substring is underlined,
 * tinted with the app's primary colour and made clickable. Clicking a marked range hands that
 * item's value to AppUtil.openUrl.
 */
package com.dalrevex.jinbi.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.dalrevex.jinbi.App;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.view.WelfareDialog;

import java.util.List;

/**
 * 可点击文字
 */
public class ClickableLinkSpan extends ClickableSpan {

    private Context context;
    /**
     * The key is the text matched in the string; the value is what a click opens.
     */
    private WelfareDialog.UrlItem urlItem;

    public ClickableLinkSpan(Context context, WelfareDialog.UrlItem urlItem) {
        this.context = context;
        this.urlItem = urlItem;
    }

    //构造可点击的超链接
    public static SpannableString buildLinkText(String text, List<WelfareDialog.UrlItem> urlItems) {
        SpannableString result = new SpannableString(text);
        // A null or empty list returns the text with no spans.
        if (urlItems != null && urlItems.size() > 0) {
            for (WelfareDialog.UrlItem urlItem : urlItems) {
                String linkAddr = urlItem.getKey();
                // Only the first occurrence of each key is marked, because indexOf finds the
                // earliest match. For example, text "read terms and terms" with key "terms" gives
                // a span from 5 to 10. Keys that are absent are skipped.
                if (text.contains(linkAddr)) {
                    int startIndex = text.indexOf(linkAddr);
                    int endIndex = startIndex + linkAddr.length();
                    //设置下划线
                    result.setSpan(new UnderlineSpan(), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The colour is looked up from the application's resources, not from any
                    // caller's context.
                    int color = App.getInstance().getResources().getColor(R.color.colorPrimary);
                    //设置颜色
                    result.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //这部分为超链接
                    result.setSpan(new ClickableLinkSpan(App.getInstance(), urlItem), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        // The context is the one given at construction; buildLinkText always passes the
        // application instance.
        AppUtil.openUrl(context, urlItem.getValue());
    }
}
