/*
 * Builds a one-key share dialog with the classic theme and SSO disabled for authorization, copies
 * each given field into it unchanged, then shows it in the given context.
 */
package com.dalrevex.jinbi.util;

import android.content.Context;

import com.dalrevex.jinbi.onekeyshare.OnekeyShareTheme;
import com.dalrevex.jinbi.onekeyshare.ShareBuilder;

/**
 * 分享工具类
 */
public class ShareUtil {

    /**
     * 分享
     */
    public static void showShare(String title, String titleUrl, String text, String imagePath, String imageUrl, String url, String site, Context context) {
        ShareBuilder builder = new ShareBuilder();
        builder.disableSSOWhenAuthorize();
        builder.setTheme(OnekeyShareTheme.CLASSIC);
        builder.setTitle(title);
        builder.setTitleUrl(titleUrl);
        builder.setText(text);
        builder.setImagePath(imagePath);
        builder.setImageUrl(imageUrl);
        builder.setUrl(url);
        builder.setSite(site);
        builder.show(context);
    }
}
