/*
 * Holds a guide image entry (id, image URL and target URL), filled by Gson from the id, img_url
 * and url keys or copied from a Banner through setGuideShow. It implements Serializable.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.module.data.Banner;

import java.io.Serializable;

public class GuideShowModel implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("img_url")
    private String imgUrl;
    @SerializedName("url")
    private String url;

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Overwrites all three fields with the banner's values; a null banner throws
     * NullPointerException on the first getter call.
     */
    public void setGuideShow(Banner guideShow) {
        this.id = guideShow.getId();
        this.imgUrl = guideShow.getImgUrl();
        this.url = guideShow.getUrl();
    }
}
