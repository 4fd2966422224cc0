/*
 * Gift record that maps capitalised JSON keys such as GiftID, Gold and Money through
 * @SerializedName and binds its other fields by their own names. It can also be built field by
 * field through the all-arguments constructor and the setters. Every field is a boxed type, so a
 * missing value stays null. Each getter then either passes that null on or replaces it with a
 * fixed default. getGiftPriceString builds on the gold and money getters and picks one of three
 * string resources.
 */
package com.dalrevex.jinbi.model.db;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.jinbi.R;
import com.dalrevex.jinbi.model.base.BaseModel;

/**
 * Explain 礼物信息实体表
 */
public class GiftInfoModel extends BaseModel {
    private String attrid;
    private String color;

    @SerializedName("DetailPic")
    private String detailPic;

    @SerializedName("GiftDesc")
    private String giftDesc;

    @SerializedName("GiftName")
    private String giftName;

    @SerializedName("GiftPic")
    private String giftPic;
    private String marketPrice;
    private String produnit;
    private String size;

    /**
     * Boxed so a missing key can be told apart from 0; the matching getter decides whether null is
     * passed on or replaced.
     */
    private Integer areaid;

    private Integer attributeId;

    private Integer backGold;

    @SerializedName("CanEMSToRemote")
    private Integer canEMSToRemote;

    private Integer cityid;

    @SerializedName("ExchangeCount")
    private Integer exchangeCount;

    @SerializedName("GiftClass")
    private Integer giftClass;

    @SerializedName("GiftID")
    private Integer giftID;

    @SerializedName("GiftNum")
    private Integer giftNum;

    @SerializedName("Gold")
    private Integer gold;

    private Boolean hasStorage;
    private Long id;

    private Integer is88Gift;

    @SerializedName("IsCommend")
    private Integer isCommend;

    private Integer isCrossBorder;

    @SerializedName("IsDisplay")
    private Integer isDisplay;

    @SerializedName("IsHot")
    private Integer isHot;

    private Integer isJD;

    @SerializedName("IsNewGift")
    private Integer isNewGift;

    private Boolean isSelected;

    @SerializedName("IsSpecial")
    private Integer isSpecial;
    private Integer maxNum;

    @SerializedName("Money")
    private Float money;
    private Integer oneflag;
    private Integer priceid;
    private Integer provid;

    @SerializedName("RemoteFree")
    private Integer remoteFree;

    @SerializedName("Status")
    private Integer status;

    private Float taxes;

    private Float taxRate;

    private Integer type;

    @SerializedName("Type1ID")
    private Integer type1Id;
    @SerializedName("Type2ID")
    private Integer type2Id;
    private Integer villageid;

    public GiftInfoModel() {
    }

    /**
     * Sets only id and leaves every other field null, so the getters' null defaults apply until
     * setters run.
     */
    public GiftInfoModel(Long id) {
        this.id = id;
    }

    /**
     * Assigns each parameter to the field of the same name. Many neighbouring parameters share a
     * type, so swapping two arguments still compiles but stores the values in the wrong fields.
     */
    public GiftInfoModel(Long id, Integer giftID, String giftName, Integer gold, Float money, Integer type1Id, Integer type2Id,
                         String giftPic, Integer giftClass, Integer canEMSToRemote, Integer remoteFree, Integer exchangeCount,
                         String giftDesc, String detailPic, Integer giftNum, Integer status, Integer isDisplay, Integer isCommend,
                         Integer isNewGift, Integer isSpecial, Integer isHot, Boolean isSelected, Integer oneflag, Integer type,
                         Integer maxNum, String color, String size, Integer attributeId, String attrid, Integer priceid,
                         Integer backGold, String marketPrice, Integer provid, Integer cityid, Integer areaid, Integer villageid,
                         String produnit, Integer isJD, Boolean hasStorage, Integer is88Gift, Integer isCrossBorder,
                         Float taxRate, Float taxes) {
        this.id = id;
        this.giftID = giftID;
        this.giftName = giftName;
        this.gold = gold;
        this.money = money;
        this.type1Id = type1Id;
        this.type2Id = type2Id;
        this.giftPic = giftPic;
        this.giftClass = giftClass;
        this.canEMSToRemote = canEMSToRemote;
        this.remoteFree = remoteFree;
        this.exchangeCount = exchangeCount;
        this.giftDesc = giftDesc;
        this.detailPic = detailPic;
        this.giftNum = giftNum;
        this.status = status;
        this.isDisplay = isDisplay;
        this.isCommend = isCommend;
        this.isNewGift = isNewGift;
        this.isSpecial = isSpecial;
        this.isHot = isHot;
        this.isSelected = isSelected;
        this.oneflag = oneflag;
        this.type = type;
        this.maxNum = maxNum;
        this.color = color;
        this.size = size;
        this.attributeId = attributeId;
        this.attrid = attrid;
        this.priceid = priceid;
        this.backGold = backGold;
        this.marketPrice = marketPrice;
        this.provid = provid;
        this.cityid = cityid;
        this.areaid = areaid;
        this.villageid = villageid;
        this.produnit = produnit;
        this.isJD = isJD;
        this.hasStorage = hasStorage;
        this.is88Gift = is88Gift;
        this.isCrossBorder = isCrossBorder;
        this.taxRate = taxRate;
        this.taxes = taxes;
    }

    public Integer getAreaid() {
        return areaid;
    }

    public Integer getAttributeId() {
        // A null attributeId reads as -1, unlike the 0 used by the other numeric getters; callers
        // that compare it must expect -1.
        return attributeId == null ? -1 : attributeId;
    }

    public String getAttrid() {
        return attrid;
    }

    public Integer getBackGold() {
        // A null backGold reads as 0.
        return backGold == null ? 0 : backGold;
    }

    public Integer getCanEMSToRemote() {
        // Returns the raw Integer; unboxing it to int in a caller throws NullPointerException when
        // the key was absent.
        return canEMSToRemote;
    }

    public Integer getCityid() {
        return cityid;
    }

    public String getColor() {
        return color;
    }

    public String getDetailPic() {
        return detailPic;
    }

    public Integer getExchangeCount() {
        return exchangeCount;
    }

    public Integer getGiftClass() {
        return giftClass;
    }

    public String getGiftDesc() {
        return giftDesc;
    }

    public Integer getGiftID() {
        return giftID;
    }

    public String getGiftName() {
        return giftName;
    }

    /**
     * A null giftNum reads as 0.
     */
    public Integer getGiftNum() {
        return giftNum == null ? 0 : giftNum;
    }

    public String getGiftPic() {
        return giftPic;
    }

    /**
     * 获取商品价格
     */
    public String getGiftPriceString(Context context) {
        // Reads through getGold and getMoney, so null fields count as 0. Example: gold 100 and
        // money 9.9 give the mixed string; gold 0 and money 9.9 give the money-only string; gold
        // 100 and money 0 fall to the gold string. With both at 0, or with a negative money, the
        // gold string is used, showing 0 in the first case.
        if (getGold() > 0 && getMoney() > 0) {// 金币现金混合
            // Both values are passed as format arguments to the resource, in the order gold, then
            // money.
            return context.getResources().getString(R.string.gift_item_price_money_and_gold, getGold(), getMoney());
        } else if (getMoney() > 0) {// ￥$xx
            return context.getResources().getString(R.string.gift_item_price_money, getMoney());
        } else {// xx金币
            return context.getResources().getString(R.string.gift_item_price_gold, getGold());
        }
    }

    /**
     * A null gold reads as 0, which the price checks above depend on.
     */
    public Integer getGold() {
        return gold == null ? 0 : gold;
    }

    public Boolean getHasStorage() {
        // A missing value reads as true, not false, unlike isSelected below.
        return hasStorage == null ? true : hasStorage;
    }

    public Long getId() {
        return id;
    }

    public Integer getIs88Gift() {
        // Returns the stored number with null as 0; is88Gift() gives the boolean view of the same
        // field.
        return is88Gift == null ? 0 : is88Gift;
    }

    public Integer getIsCommend() {
        // Returns null when the key was absent; only the getters that substitute a default are
        // safe to unbox directly.
        return isCommend;
    }

    public Integer getIsCrossBorder() {
        return isCrossBorder;
    }

    public Integer getIsDisplay() {
        return isDisplay;
    }

    public Integer getIsHot() {
        return isHot;
    }

    public Integer getIsJD() {
        // A null isJD reads as 0.
        return isJD == null ? 0 : isJD;
    }

    public Integer getIsNewGift() {
        return isNewGift;
    }

    public Boolean getIsSelected() {
        // A null isSelected reads as false.
        return isSelected == null ? false : isSelected;
    }

    public Integer getIsSpecial() {
        return isSpecial;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public Integer getMaxNum() {
        // A null maxNum reads as 0.
        return maxNum == null ? 0 : maxNum;
    }

    public Float getMoney() {
        // A null money reads as 0f, so getGiftPriceString can compare with > 0 without a null
        // check.
        return money == null ? 0f : money;
    }

    public Integer getOneflag() {
        return oneflag;
    }

    public Integer getPriceid() {
        // A null priceid reads as 0.
        return priceid == null ? 0 : priceid;
    }

    public String getProdunit() {
        return produnit;
    }

    public Integer getProvid() {
        return provid;
    }

    public Integer getRemoteFree() {
        return remoteFree;
    }

    public String getSize() {
        return size;
    }

    public Integer getStatus() {
        return status;
    }

    public Float getTaxRate() {
        // A null taxRate reads as 0f.
        return taxRate == null ? 0f : taxRate;
    }

    public Float getTaxes() {
        // A null taxes reads as 0f.
        return taxes == null ? 0f : taxes;
    }

    public Integer getType() {
        // A null type reads as 0.
        return type == null ? 0 : type;
    }

    public Integer getType1Id() {
        return type1Id;
    }

    public Integer getType2Id() {
        return type2Id;
    }

    public Integer getVillageid() {
        return villageid;
    }

    /**
     * The Integer is unboxed for the comparison with the literal, so values are compared, not
     * references. Only exactly 1 is true; null, 0, 2 or any other value gives false.
     */
    public boolean is88Gift() {
        return is88Gift != null && is88Gift == 1;
    }

    /**
     * Same rule as is88Gift: true only when isCrossBorder holds exactly 1.
     */
    public boolean isCrossBorder() {
        return isCrossBorder != null && isCrossBorder == 1;
    }

    public void setAreaid(Integer areaid) {
        this.areaid = areaid;
    }

    public void setAttributeId(Integer attributeId) {
        this.attributeId = attributeId;
    }

    public void setAttrid(String attrid) {
        this.attrid = attrid;
    }

    /**
     * Storing null here makes getBackGold report 0 again.
     */
    public void setBackGold(Integer backGold) {
        this.backGold = backGold;
    }

    public void setCanEMSToRemote(Integer canEMSToRemote) {
        this.canEMSToRemote = canEMSToRemote;
    }

    public void setCityid(Integer cityid) {
        this.cityid = cityid;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDetailPic(String detailPic) {
        this.detailPic = detailPic;
    }

    public void setExchangeCount(Integer exchangeCount) {
        this.exchangeCount = exchangeCount;
    }

    public void setGiftClass(Integer giftClass) {
        this.giftClass = giftClass;
    }

    public void setGiftDesc(String giftDesc) {
        this.giftDesc = giftDesc;
    }

    public void setGiftID(Integer giftID) {
        this.giftID = giftID;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftNum(Integer giftNum) {
        this.giftNum = giftNum;
    }

    public void setGiftPic(String giftPic) {
        this.giftPic = giftPic;
    }

    /**
     * Accepts null; getGold then reports 0, and the price string falls back to the money or gold
     * branch accordingly.
     */
    public void setGold(Integer gold) {
        this.gold = gold;
    }

    /**
     * Passing null restores the default, and getHasStorage reports true.
     */
    public void setHasStorage(Boolean hasStorage) {
        this.hasStorage = hasStorage;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIs88Gift(Integer is88Gift) {
        this.is88Gift = is88Gift;
    }

    public void setIsCommend(Integer isCommend) {
        this.isCommend = isCommend;
    }

    public void setIsCrossBorder(Integer isCrossBorder) {
        this.isCrossBorder = isCrossBorder;
    }

    public void setIsDisplay(Integer isDisplay) {
        this.isDisplay = isDisplay;
    }

    public void setIsHot(Integer isHot) {
        this.isHot = isHot;
    }

    public void setIsJD(Integer isJD) {
        this.isJD = isJD;
    }

    public void setIsNewGift(Integer isNewGift) {
        this.isNewGift = isNewGift;
    }

    /**
     * Passing null makes getIsSelected report false.
     */
    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setIsSpecial(Integer isSpecial) {
        this.isSpecial = isSpecial;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setMaxNum(Integer maxNum) {
        this.maxNum = maxNum;
    }

    /**
     * Setting money to 0 or null with gold above 0 switches getGiftPriceString to the gold-only
     * string.
     */
    public void setMoney(Float money) {
        this.money = money;
    }

    public void setOneflag(Integer oneflag) {
        this.oneflag = oneflag;
    }

    public void setPriceid(Integer priceid) {
        this.priceid = priceid;
    }

    public void setProdunit(String produnit) {
        this.produnit = produnit;
    }

    public void setProvid(Integer provid) {
        this.provid = provid;
    }

    public void setRemoteFree(Integer remoteFree) {
        this.remoteFree = remoteFree;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Null is stored as given, and getTaxRate reports 0f for it.
     */
    public void setTaxRate(Float taxRate) {
        this.taxRate = taxRate;
    }

    public void setTaxes(Float taxes) {
        this.taxes = taxes;
    }

    /**
     * Null is stored as given, and getType reports 0 for it.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public void setType1Id(Integer type1Id) {
        this.type1Id = type1Id;
    }

    public void setType2Id(Integer type2Id) {
        this.type2Id = type2Id;
    }

    /**
     * No default is applied for villageid; getVillageid returns whatever is stored, null included.
     */
    public void setVillageid(Integer villageid) {
        this.villageid = villageid;
    }
}
