/*
 * Holds one past lucky-gold entry read from JSON: the gift name, its stage number and picture, how
 * many joined, the luck code, and the luckuser name and id. Fields bind to lowercase keys through
 * @SerializedName, except id and cost, which read keys spelled like the fields. Every member is a
 * plain getter or setter.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

public class LuckyGoldPastModel extends BaseModel {

    private int id;
    /**
     * cost has no annotation, so it binds to the JSON key cost and is held as an int.
     */
    private int cost;
    @SerializedName("giftname")
    private String giftName;
    @SerializedName("havejoin")
    private int haveJoin;
    @SerializedName("pic")
    private String photoUrl;
    @SerializedName("stagenum")
    private String stageNum;
    @SerializedName("luckcode")
    private String luckCode;
    /**
     * luckuser and luckuserid are stored apart, and nothing here checks that they describe the
     * same user.
     */
    @SerializedName("luckuser")
    private String luckUser;
    @SerializedName("luckuserid")
    private int luckUserId;

    public int getCost() {
        return cost;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getHaveJoin() {
        return haveJoin;
    }

    public int getId() {
        return id;
    }

    public String getLuckCode() {
        return luckCode;
    }

    public String getLuckUser() {
        return luckUser;
    }

    public int getLuckUserId() {
        return luckUserId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getStageNum() {
        return stageNum;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setHaveJoin(int haveJoin) {
        this.haveJoin = haveJoin;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLuckCode(String luckCode) {
        this.luckCode = luckCode;
    }

    public void setLuckUser(String luckUser) {
        this.luckUser = luckUser;
    }

    public void setLuckUserId(int luckUserId) {
        this.luckUserId = luckUserId;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setStageNum(String stageNum) {
        this.stageNum = stageNum;
    }
}
