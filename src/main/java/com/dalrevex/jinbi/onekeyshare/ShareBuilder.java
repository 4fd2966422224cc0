/*
 * Setters collect share parameters under fixed string keys. show then copies them, keeps only one
 * of imagePath or imageUrl, and hands the copy and the SSO flag to the chosen theme's provider,
 * which displays the platform page. The theme defaults to CLASSIC.
 */
package com.dalrevex.jinbi.onekeyshare;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

/**
 * 一键分享：收集分享参数，用所选主题显示分享页面
 */
public class ShareBuilder {
    private final HashMap<String, Object> params = new HashMap<String, Object>();
    private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;
    private boolean disableSSO;

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setTheme(OnekeyShareTheme theme) {
        this.theme = theme;
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    /**
     * A local image that exists is shared in place of the image URL.
     */
    public void show(Context context) {
        // show works on a copy and leaves params untouched, so it can be called again, for example
        // after the local file appears or disappears.
        HashMap<String, Object> shareParams = new HashMap<String, Object>(params);
        String imagePath = (String) shareParams.get("imagePath");
        // Example: when imagePath names an existing file, imageUrl is dropped. When the path is
        // null or the file is missing, imagePath is dropped and imageUrl is kept, even if it was
        // never set.
        if (imagePath != null && new File(imagePath).exists()) {
            shareParams.remove("imageUrl");
        } else {
            shareParams.remove("imagePath");
        }

        OnekeyShareThemeImpl impl = theme.getProvider();
        impl.shareParamsMap = shareParams;
        impl.disableSSO = disableSSO;
        impl.showPlatformPage(context);
    }
}
