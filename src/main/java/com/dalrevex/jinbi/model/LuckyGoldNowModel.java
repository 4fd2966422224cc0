/*
 * Holds one lucky-gold entry read from JSON, with gift id and name, join counts, purchase limit,
 * start time and picture URL. Fields bind either to lowercase keys through @SerializedName or, for
 * id, days and percent, to keys named like the field. One flag, isAddRemind, is kept alongside the
 * server data and is changed through its own setter.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

public class LuckyGoldNowModel extends BaseModel {

    private int id;
    private int days;
    @SerializedName("giftid")
    private int giftId;
    @SerializedName("giftname")
    private String giftName;
    @SerializedName("havejoin")
    private int haveJoin;
    /**
     * isstart is an int, not a boolean, so callers compare it against numbers; limitbuy, havejoin
     * and needjoin are ints as well.
     */
    @SerializedName("isstart")
    private int isStart;
    @SerializedName("limitbuy")
    private int limitBuy;
    @SerializedName("needjoin")
    private int needJoin;
    /**
     * No annotation, so it reads the key percent directly and keeps the value as a string.
     */
    private String percent;
    /**
     * Bound to the key pic; the getter and setter use the name photoUrl.
     */
    @SerializedName("pic")
    private String photoUrl;
    @SerializedName("stagenum")
    private String stageNum;
    @SerializedName("starttime")
    private String startTime;
    private boolean isAddRemind = false;

    public int getDays() {
        return days;
    }

    public int getGiftId() {
        return giftId;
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

    public boolean getIsAddRemind() {
        return isAddRemind;
    }

    public int getIsStart() {
        return isStart;
    }

    public int getLimitBuy() {
        return limitBuy;
    }

    public int getNeedJoin() {
        return needJoin;
    }

    public String getPercent() {
        return percent;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getStageNum() {
        return stageNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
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

    public void setIsAddRemind(boolean isAddRemind) {
        this.isAddRemind = isAddRemind;
    }

    public void setIsStart(int isStart) {
        this.isStart = isStart;
    }

    public void setLimitBuy(int limitBuy) {
        this.limitBuy = limitBuy;
    }

    public void setNeedJoin(int needJoin) {
        this.needJoin = needJoin;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setStageNum(String stageNum) {
        this.stageNum = stageNum;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
