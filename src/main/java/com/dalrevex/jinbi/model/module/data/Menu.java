/*
 * Gson model for a menu entry: an id, name, ordering index, picture, link and a hot flag. Values
 * are set only by parsing.
 */
package com.dalrevex.jinbi.model.module.data;

import com.google.gson.annotations.SerializedName;

public class Menu {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("index")
    private int index;
    @SerializedName("pic")
    private String imageUrl;
    @SerializedName("url")
    private String url;
    /**
     * Like index, this is returned as the payload's integer unchanged. Callers decide which values
     * mean hot.
     */
    @SerializedName("ishot")
    private int isHot;

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIndex() {
        return index;
    }

    public int getIsHot() {
        return isHot;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
