/*
 * Gson model for one lucky-gold record: its id, the user name, the gift id and name, the gold
 * amount and a luck flag. All fields are read-only after parsing.
 */
package com.dalrevex.jinbi.model.module.data;

import com.google.gson.annotations.SerializedName;

public class LuckyGold {
    @SerializedName("ID")
    private int id;
    @SerializedName("UserName")
    private String userName;
    @SerializedName("GiftID")
    private int giftId;
    @SerializedName("GiftName")
    private String giftName;
    @SerializedName("Gold")
    private int gold;
    /**
     * The flag is exposed as the raw integer from the payload. No mapping to a boolean is done
     * here, and a missing key leaves 0.
     */
    @SerializedName("isLuck")
    private int isLuck;

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGold() {
        return gold;
    }

    public int getId() {
        return id;
    }

    public int getIsLuck() {
        return isLuck;
    }

    public String getUserName() {
        return userName;
    }
}
