/*
 * Holds one past limited-time grab gift read by Gson: id, name, picture, explanation, gold price,
 * the OverallSellerNum count and the time string stored under the "eTime" key. Every field has a
 * getter and a setter, and no value is derived.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

public class GiftLimitGrabPastModel extends BaseModel{

    @SerializedName("GiftID")
    private int giftId;
    @SerializedName("GiftName")
    private String giftName;
    @SerializedName("GiftPic")
    private String giftPic;
    @SerializedName("GiftExplain")
    private String giftExplain;
    @SerializedName("Gold")
    private int gold;
    /**
     * Read from the OverallSellerNum key as an int and returned unchanged.
     */
    @SerializedName("OverallSellerNum")
    private int overallSellerNum;
    /**
     * The JSON key is "eTime" but the field and its accessors are named time, so getTime returns
     * that string as received.
     */
    @SerializedName("eTime")
    private String time;

    public String getGiftExplain() {
        return giftExplain;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public int getGold() {
        return gold;
    }

    public int getOverallSellerNum() {
        return overallSellerNum;
    }

    public String getTime() {
        return time;
    }

    public void setGiftExplain(String giftExplain) {
        this.giftExplain = giftExplain;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftPic(String giftPic) {
        this.giftPic = giftPic;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setOverallSellerNum(int overallSellerNum) {
        this.overallSellerNum = overallSellerNum;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
