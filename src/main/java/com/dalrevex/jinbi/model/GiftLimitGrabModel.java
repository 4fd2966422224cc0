/*
 * Holds one limited-time grab gift as read by Gson, with its id, name, explanation, picture, gold
 * and money price, stock, back gold, JD SKU and a buyable flag. The giftClass, currentTime, sTime
 * and eTime fields have no annotation, so Gson fills them from keys that match the field names
 * under its naming policy; they can also be set directly. Times are kept as raw strings and
 * nothing here parses or compares them.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

public class GiftLimitGrabModel extends BaseModel{

    @SerializedName(value = "GiftID")
    private int giftId;
    @SerializedName(value = "GiftName")
    private String giftName;
    @SerializedName(value = "GiftExplain")
    private String giftExplain;
    @SerializedName(value = "GiftPic")
    private String giftPic;
    @SerializedName(value = "Gold")
    private int gold;
    @SerializedName(value = "Stock")
    private int stock;
    @SerializedName(value = "BackGold")
    private int backGold;
    /**
     * Held as an int, so it can only store SKUs that fit in 32 bits.
     */
    @SerializedName(value = "JDSku")
    private int jDSKu;
    @SerializedName(value = "Money")
    private float money;
    /**
     * Kept as the raw int from the "buyable" key; this class does not turn it into a boolean.
     */
    @SerializedName(value = "buyable")
    private int buyAble;
    private int giftClass;
    /**
     * The current, start and end times are plain strings, read under the keys "currentTime",
     * "sTime" and "eTime".
     */
    private String currentTime;
    private String sTime;
    private String eTime;

    public int getBackGold() {
        return backGold;
    }

    public int getBuyAble() {
        return buyAble;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public int getGiftClass() {
        return giftClass;
    }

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

    public float getMoney() {
        return money;
    }

    public int getStock() {
        return stock;
    }

    /**
     * The getter and setter names follow the field names eTime, jDSKu and sTime as written.
     */
    public String geteTime() {
        return eTime;
    }

    public int getjDSKu() {
        return jDSKu;
    }

    public String getsTime() {
        return sTime;
    }

    public void setBackGold(int backGold) {
        this.backGold = backGold;
    }

    public void setBuyAble(int buyAble) {
        this.buyAble = buyAble;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setGiftClass(int giftClass) {
        this.giftClass = giftClass;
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

    public void setMoney(float money) {
        this.money = money;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void seteTime(String eTime) {
        this.eTime = eTime;
    }

    public void setjDSKu(int jDSKu) {
        this.jDSKu = jDSKu;
    }

    public void setsTime(String sTime) {
        this.sTime = sTime;
    }
}
