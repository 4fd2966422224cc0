/*
 * Gson model for one banner entry: a numeric id, an image address and a link, read from the "id",
 * "img_url" and "url" keys and exposed through read-only getters.
 */
package com.dalrevex.jinbi.model.module.data;

import com.google.gson.annotations.SerializedName;

public class Banner {
    @SerializedName("id")
    private int id;//banner id
    @SerializedName("img_url")
    private String imgUrl;//图片地址
    @SerializedName("url")
    private String url;// 链接

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }
}
