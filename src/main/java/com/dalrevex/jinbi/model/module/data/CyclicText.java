/*
 * Read-only Gson entry for one scrolling text item, whose fields are filled from the JSON keys
 * title and url.
 */
package com.dalrevex.jinbi.model.module.data;

import com.google.gson.annotations.SerializedName;

public class CyclicText {
    @SerializedName("title")
    private String title;// 滚动文字
    @SerializedName("url")
    private String url;// 链接

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
