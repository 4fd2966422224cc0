/*
 * Holds the detail record for one lucky-gold entry as read from JSON: gift data, start and end
 * times, join counts, the user's state and two nested lists. Most fields bind to lowercase keys
 * through @SerializedName, while details, id and intros carry no annotation and so bind to keys
 * spelled exactly like the field names. Each element of details becomes a DetailsModel and each
 * element of intros an IntrosModel, both inner classes tied to the enclosing instance. Every
 * member is a plain getter or setter, with no checks or derived values.
 */
package com.dalrevex.jinbi.model;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.model.base.BaseModel;

import java.util.List;

public class LuckyGoldDetailModel extends BaseModel {

    private List<DetailsModel> details;
    private int id;
    private List<IntrosModel> intros;
    @SerializedName("codegold")
    private int codeGold;
    @SerializedName("desc")
    private String desc;
    @SerializedName("endtime")
    private String endTime;
    @SerializedName("expirestatus")
    private int expireStatus;
    @SerializedName("giftgold")
    private int giftGold;
    @SerializedName("giftid")
    private int giftID;
    @SerializedName("giftname")
    private String giftName;
    @SerializedName("gifttype")
    private int giftType;
    /**
     * havejoin and needjoin arrive as separate ints; this class does not compare them or derive
     * any progress from them.
     */
    @SerializedName("havejoin")
    private int haveJoin;
    /**
     * islogin is a boolean, unlike the int status fields here; its accessors are isLogin and
     * setLogin, so a search for getIsLogin finds nothing.
     */
    @SerializedName("islogin")
    private boolean isLogin;
    @SerializedName("limitbuy")
    private int limitBuy;
    @SerializedName("luckcode")
    private String luckCode;
    @SerializedName("needjoin")
    private int needJoin;
    @SerializedName("overstatus")
    private int overStatus;
    /**
     * Both percent and user_rate are held as strings, so any arithmetic on them needs parsing
     * first; user_rate is the only key here with an underscore.
     */
    @SerializedName("percent")
    private String percent;
    /**
     * Bound to the key pic, not photoUrl, so JSON that uses a photoUrl key would leave this field
     * null.
     */
    @SerializedName("pic")
    private String photoUrl;
    /**
     * stagenum is kept as a string, so ordering entries by it compares text rather than numbers.
     */
    @SerializedName("stagenum")
    private String stageNum;
    @SerializedName("starttime")
    private String startTime;
    @SerializedName("user_rate")
    private String userRate;

    public int getCodeGold() {
        return codeGold;
    }

    public String getDesc() {
        return desc;
    }

    public List<DetailsModel> getDetails() {
        return details;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getExpireStatus() {
        return expireStatus;
    }

    public int getGiftGold() {
        return giftGold;
    }

    public int getGiftID() {
        return giftID;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftType() {
        return giftType;
    }

    public int getHaveJoin() {
        return haveJoin;
    }

    public int getId() {
        return id;
    }

    public List<IntrosModel> getIntros() {
        return intros;
    }

    public int getLimitBuy() {
        return limitBuy;
    }

    public String getLuckCode() {
        return luckCode;
    }

    public int getNeedJoin() {
        return needJoin;
    }

    public int getOverStatus() {
        return overStatus;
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

    public String getUserRate() {
        return userRate;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setCodeGold(int codeGold) {
        this.codeGold = codeGold;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetails(List<DetailsModel> details) {
        this.details = details;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExpireStatus(int expireStatus) {
        this.expireStatus = expireStatus;
    }

    public void setGiftGold(int giftGold) {
        this.giftGold = giftGold;
    }

    public void setGiftID(int giftID) {
        this.giftID = giftID;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public void setHaveJoin(int haveJoin) {
        this.haveJoin = haveJoin;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntros(List<IntrosModel> intros) {
        this.intros = intros;
    }

    public void setLimitBuy(int limitBuy) {
        this.limitBuy = limitBuy;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void setLuckCode(String luckCode) {
        this.luckCode = luckCode;
    }

    public void setNeedJoin(int needJoin) {
        this.needJoin = needJoin;
    }

    public void setOverStatus(int overStatus) {
        this.overStatus = overStatus;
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

    public void setUserRate(String userRate) {
        this.userRate = userRate;
    }

    /**
     * Non-static inner class filled from each element of the intros array; giftid is annotated,
     * while info and attri bind to keys of the same name.
     */
    public class IntrosModel {

        @SerializedName("giftid")
        private int giftId;
        private String info;
        private String attri;

        public String getAttri() {
            return attri;
        }

        public int getGiftId() {
            return giftId;
        }

        public String getInfo() {
            return info;
        }

        public void setAttri(String attri) {
            this.attri = attri;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }

    /**
     * Non-static inner class filled from each element of the details array; isluck is an int
     * rather than a boolean, so callers test its numeric value.
     */
    public class DetailsModel {

        private int id;
        @SerializedName("dbcode")
        private String dbCode;
        @SerializedName("isluck")
        private int isLuck;

        public String getDbCode() {
            return dbCode;
        }

        public int getId() {
            return id;
        }

        public int getIsLuck() {
            return isLuck;
        }

        public void setDbCode(String dbCode) {
            this.dbCode = dbCode;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsLuck(int isLuck) {
            this.isLuck = isLuck;
        }
    }
}
