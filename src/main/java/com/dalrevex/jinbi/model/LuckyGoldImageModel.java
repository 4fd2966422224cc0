/*
 * Gson fills imgURL from the JSON key of the same name; the class exposes only a getter.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;

/**
 * 夺宝页顶部图片
 */
public class LuckyGoldImageModel {
    @SerializedName("imgURL")
    private String imgURL;

    public String getImgURL() {
        return imgURL;
    }
}
