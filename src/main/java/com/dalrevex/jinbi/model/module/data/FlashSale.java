/*
 * Gson model for one flash-sale gift: its id, name, picture, explanation and sale window. The
 * class has no setters, so values come only from JSON parsing.
 */
package com.dalrevex.jinbi.model.module.data;

import com.google.gson.annotations.SerializedName;

public class FlashSale {
    @SerializedName("GiftID")
    private int    giftId;
    @SerializedName("GiftName")
    private String giftName;
    @SerializedName("GiftPic")
    private String giftImage;
    @SerializedName("GiftExplain")
    private String description;
    /**
     * The start, end and current times stay as raw strings from the payload. Any comparison needs
     * the caller to parse them, and each one is null when its key is absent.
     */
    @SerializedName("sTime")
    private String startTime;
    @SerializedName("eTime")
    private String endTime;
    @SerializedName("currentTime")
    private String currentTime;

    public String getCurrentTime() {
        return currentTime;
    }

    public String getDescription() {
        return description;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getStartTime() {
        return startTime;
    }
}
